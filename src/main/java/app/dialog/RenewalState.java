package app.dialog;

/** The three variants of DialogGracePeriod; their order is the order its switch expects. */
public enum RenewalState {
    /** The renewal payment failed: update the payment. */
    RENEW,
    /** Still enjoying unlimited downloads during the grace period. */
    UNLIM,
    /** The subscription ended: reactivate it at a discount. */
    CANCELED
}

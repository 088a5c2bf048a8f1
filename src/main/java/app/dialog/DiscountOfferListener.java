package app.dialog;

/** What DialogDiscountOffer reports its activation to (app.listeners.MainActivityListener holds the main screen). */
public interface DiscountOfferListener {
}

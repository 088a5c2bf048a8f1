package moving;

/** What the moving prompt's buttons ask of its opener. */
public interface DialogActionListener {
    /**
     * Each button calls one of these; nothing is returned.
     */
    void onContinue();

    void onGetApp();

    void onClaimOffer();
}

package com.video.videodownloader_appdl.api.billing;

/** One pricing phase of a cached offer: the price as the store formatted it. */
public final class PricingPhase {
    /**
     * Display text only. The numeric amount is cached separately as priceAmountMicros.
     */
    public final String formattedPrice;

    public PricingPhase(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }
}

package com.video.videodownloader_appdl.api.billing;

import java.util.List;

/** One offer of a cached product: its offer id (null for the base plan) and its pricing phases. */
public final class SubscriptionOffer {
    public final String offerId;
    public final List<PricingPhase> phases;

    public SubscriptionOffer(String offerId, List<PricingPhase> phases) {
        this.offerId = offerId;
        this.phases = phases;
    }
}

package com.video.videodownloader_appdl.api.billing;

import java.util.List;

/** A subscription product as read back from the cached product details (KEY_CACHED_PRODUCT_DETAILS). */
public final class CachedProduct {
    public final String productId;
    public final String name;
    /**
     * Empty for a product cached without subscription offers.
     */
    public final List<SubscriptionOffer> offers;

    public CachedProduct(String productId, String name, List<SubscriptionOffer> offers) {
        this.productId = productId;
        this.name = name;
        this.offers = offers;
    }
}

/*
 * Serializes a product-details query result into a JSON string in the app settings. Each product
 * becomes an object with its id, name, title and offers, and each offer holds its ids, token and
 * pricing phases. The string and the current time are written together in one synchronous commit.
 * A null or empty result, or a JSON error while building, leaves the earlier cache untouched,
 * because the write comes only after the whole array is built.
 */
package com.video.videodownloader_appdl.api.billing;

import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppSettings;

/**
 * Keeps the last product details in the settings (KEY_CACHED_PRODUCT_DETAILS, with the time in
 * KEY_CACHED_PRODUCT_DETAILS_TS), so BillingIosStyleActivity can show the plans while billing has
 * not answered yet.
 */
public final class ProductDetailsCache {
    /**
     * Private constructor: the class has only static members.
     */
    private ProductDetailsCache() {}

    public static void save(QueryProductDetailsResult result) {
        // Returning early keeps a good cache from being overwritten with an empty array.
        if (result == null || result.getProductDetailsList().isEmpty()) return;
        try {
            JSONArray products = new JSONArray();
            for (ProductDetails details : result.getProductDetailsList()) {
                JSONArray offers = new JSONArray();
                // Products without subscription offers are still stored, with an empty offers
                // array.
                if (details.getSubscriptionOfferDetails() != null) {
                    for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
                        JSONArray phases = new JSONArray();
                        for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                            // Amounts are in micros, so a price of 4.99 is stored as 4990000 next
                            // to its currency code.
                            phases.put(new JSONObject().put("formattedPrice", phase.getFormattedPrice())
                                    .put("priceCurrencyCode", phase.getPriceCurrencyCode())
                                    .put("priceAmountMicros", phase.getPriceAmountMicros())
                                    .put("billingPeriod", phase.getBillingPeriod())
                                    .put("billingCycleCount", phase.getBillingCycleCount())
                                    .put("recurrenceMode", phase.getRecurrenceMode()));
                        }
                        offers.put(new JSONObject().put("offerId", offer.getOfferId()).put("basePlanId", offer.getBasePlanId())
                                .put("offerToken", offer.getOfferToken()).put("phases", phases));
                    }
                }
                products.put(new JSONObject().put("productId", details.getProductId()).put("name", details.getName())
                        .put("title", details.getTitle()).put("offers", offers));
            }
            // commit writes synchronously, and putting both keys in one commit keeps the timestamp
            // matched to the data it dates.
            AppSettings.getInstance().editor.putString("KEY_CACHED_PRODUCT_DETAILS", products.toString())
                    .putLong("KEY_CACHED_PRODUCT_DETAILS_TS", System.currentTimeMillis()).commit();
            Log.d("ProductDetailsCache", "saveProducts: saved " + products.length() + " products");
        } catch (JSONException e) {
            Log.e("ProductDetailsCache", "saveProducts: failed", e);
        }
    }
}

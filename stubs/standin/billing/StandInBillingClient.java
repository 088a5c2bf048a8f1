// Stand-in for Google Play's billing service, which is not on this machine. A BillingClient that
// the start command and the tests put into App.billingClient before App starts. It lists the
// app's five subscriptions from a local catalogue, owns no purchase, and ends every purchase
// flow as cancelled by the user (unpaid). Only a test's own addPurchaseForTest call adds a
// purchase. Answers arrive on the main thread, as with the real client.
package standin.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingProgramAvailabilityListener;
import com.android.billingclient.api.BillingProgramReportingDetailsListener;
import com.android.billingclient.api.BillingProgramReportingDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.LaunchExternalLinkParams;
import com.android.billingclient.api.LaunchExternalLinkResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInBillingClient extends BillingClient {
    /** id, name, base plan, billing period, price, micros, trial offer id (or null). */
    private static final String[][] CATALOGUE = {
            {"weekly_app_2025", "Weekly", "weekly", "P1W", "$1.99", "1990000", "weekly-199-trial-3d"},
            {"monthly_app_2025", "Monthly", "monthly", "P1M", "$4.99", "4990000", null},
            {"yearly_app_2025", "Yearly", "yearly", "P1Y", "$29.99", "29990000", null},
            {"weekly-199-trial-3d", "Weekly with trial", "weekly", "P1W", "$1.99", "1990000", "weekly-199-trial-3d"},
            {"weekly_discount", "Weekly discount", "weekly", "P1W", "$0.99", "990000", null},
    };

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<JSONObject> purchases = new ArrayList<>();
    /**
     * Set and cleared only by startConnection and endConnection; no query, flow or acknowledgement
     * checks it, whereas the real client answers SERVICE_DISCONNECTED when it is not connected.
     */
    private boolean connected;

    public StandInBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: the account now owns this subscription, not yet acknowledged. */
    public synchronized Purchase addPurchaseForTest(String productId, long purchaseTime, boolean autoRenewing, boolean suspended) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.standin-" + (purchases.size() + 1))
                    .put("productId", productId)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "standin-token-" + productId + "-" + purchaseTime)
                    .put("autoRenewing", autoRenewing)
                    .put("suspended", suspended)
                    .put("acknowledged", false)
                    .put("quantity", 1);
            purchases.add(json);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static JSONObject phase(String period, String price, long micros, int recurrence, int cycles) throws JSONException {
        return new JSONObject().put("billingPeriod", period).put("formattedPrice", price)
                .put("priceAmountMicros", micros).put("priceCurrencyCode", "USD")
                .put("recurrenceMode", recurrence).put("billingCycleCount", cycles);
    }

    /** Builds the product as Play describes it; the trial offer, when there is one, comes first. */
    private static ProductDetails product(String[] row) throws Exception {
        JSONArray offers = new JSONArray();
        JSONObject base = phase(row[3], row[4], Long.parseLong(row[5]), 1, 0);
        if (row[6] != null) {
            offers.put(new JSONObject().put("basePlanId", row[2]).put("offerId", row[6])
                    .put("offerIdToken", "standin-offer-" + row[0] + "-" + row[6]).put("offerTags", new JSONArray())
                    .put("pricingPhases", new JSONArray().put(phase("P3D", "Free", 0, 2, 1)).put(base)));
        }
        offers.put(new JSONObject().put("basePlanId", row[2]).put("offerIdToken", "standin-offer-" + row[0])
                .put("offerTags", new JSONArray()).put("pricingPhases", new JSONArray().put(base)));
        JSONObject json = new JSONObject().put("productId", row[0]).put("type", BillingClient.ProductType.SUBS)
                .put("title", row[1] + " (Video Downloader)").put("name", row[1])
                .put("description", row[1] + " subscription: no ads, unlimited HD downloads")
                .put("skuDetailsToken", "standin-details-" + row[0]).put("subscriptionOfferDetails", offers);
        // Play builds ProductDetails from its JSON answer; the constructor is not public.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json.toString());
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    @Override
    public int getConnectionState() {
        return connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // The requested product list and type are ignored: all five catalogue products come back
        // every time, whereas the real client answers only for the products asked for; a failure
        // to build one throws here instead of reaching the listener.
        List<ProductDetails> list = new ArrayList<>();
        try {
            for (String[] row : CATALOGUE) list.add(product(row));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        QueryProductDetailsResult details = QueryProductDetailsResult.create(list, Collections.emptyList());
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    @Override
    public synchronized void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // The requested product type is ignored, so every purchase added for a test comes back
        // whatever type is asked for, unlike the real client.
        List<Purchase> owned = new ArrayList<>();
        try {
            for (JSONObject json : purchases) owned.add(new Purchase(json.toString(), ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    /** Opens no payment sheet: the flow always ends as if the user closed it, so nothing is bought. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "No payment on this machine"), null));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public synchronized void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (JSONObject json : purchases) {
            if (json.optString("purchaseToken").equals(params.getPurchaseToken())) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                code = BillingResponseCode.OK;
            }
        }
        BillingResult answer = result(code, "");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        mainHandler.post(() -> listener.onInAppMessageResponse(
                new InAppMessageResult(InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED, null)));
        return result(BillingResponseCode.OK, "");
    }

    // The app calls none of the members below; they answer "not supported".

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature, subscriptions included, is reported unsupported even though this client
        // serves subscriptions; the real client answers OK for features that Play supports on the
        // device.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature);
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Throws instead of answering through the listener as the real client does; every member
        // from here to the end throws in the same way.
        throw new UnsupportedOperationException("consumeAsync");
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        throw new UnsupportedOperationException("createAlternativeBillingOnlyReportingDetailsAsync");
    }

    @Override
    public void createBillingProgramReportingDetailsAsync(BillingProgramReportingDetailsParams params, BillingProgramReportingDetailsListener listener) {
        throw new UnsupportedOperationException("createBillingProgramReportingDetailsAsync");
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        throw new UnsupportedOperationException("createExternalOfferReportingDetailsAsync");
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        throw new UnsupportedOperationException("getBillingConfigAsync");
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        throw new UnsupportedOperationException("isAlternativeBillingOnlyAvailableAsync");
    }

    @Override
    public void isBillingProgramAvailableAsync(int program, BillingProgramAvailabilityListener listener) {
        throw new UnsupportedOperationException("isBillingProgramAvailableAsync");
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        throw new UnsupportedOperationException("isExternalOfferAvailableAsync");
    }

    @Override
    public void launchExternalLink(Activity activity, LaunchExternalLinkParams params, LaunchExternalLinkResponseListener listener) {
        throw new UnsupportedOperationException("launchExternalLink");
    }
}

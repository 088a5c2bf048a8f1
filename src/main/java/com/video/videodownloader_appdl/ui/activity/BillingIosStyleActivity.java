/*
 * Subscription paywall screen that shows three plan rows, lets the user pick one and starts the
 * purchase for it through App.launchBillingFlow. Launch helpers set intent extras that initUi
 * reads to choose the variant (start, HD, regular screen or popup), and the variant decides the
 * analytics event names and the UI overrides. Prices come from the live ProductDetails list held
 * by App; when that list is empty, a JSON cache in AppSettings that is under 48 hours old fills
 * the rows instead, and the live product is looked up again on a row click or on Activate. The
 * regular paywall counts how often it is shown, and finish compares that count with a remote
 * threshold to set a discount-popup flag.
 */
package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.ProductDetails;
import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.api.billing.CachedProduct;
import com.video.videodownloader_appdl.api.billing.PricingPhase;
import com.video.videodownloader_appdl.api.billing.SubscriptionOffer;
import com.video.videodownloader_appdl.ui.base.BaseActivity;
import com.video.videodownloader_appdl.utils.Constants;

import app.util.AnalyticsLogger;
import app.util.AppSettings;

import config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.binding.ActivityBillingBinding;

@Keep
public class BillingIosStyleActivity extends BaseActivity {
    /**
     * Intent extra read in initUi; when true, the screen uses the start-paywall title and hides
     * the MP3 and watermark rows, unless the HD extra is also set, which wins.
     */
    public static final String KEY_START_PAYWALL = "KEY_START_PAYWALL";
    public static final String KEY_HD_PAYWALL = "KEY_HD_PAYWALL";
    /**
     * Defaults to true when absent, so every launch helper except startThisActivityForResult gets
     * the "subscription_screen" analytics names instead of the popup names.
     */
    private static final String KEY_OLD = "KEY_OLD";
    /**
     * Bundle key used to keep the purchased flag across activity recreation.
     */
    private static final String KEY_PURCHASED = "KEY_PURCHASED";
    /**
     * Snapshot of App.getProductDetailsList() taken once in initUi; findLiveProduct reads the App
     * list again instead, so it can see products that arrive after the screen opened.
     */
    private ArrayList<ProductDetails> productDetails = new ArrayList<>();
    /**
     * Product that Activate buys; initUi preselects the product matching the weekly ID, and each
     * row click replaces it. It stays null in cache mode until a live match is found.
     */
    private ProductDetails selectedProduct;
    private ActivityBillingBinding binding;

    /**
     * Set once any offer ID matches the weekly trial ID; products are scanned in list order, so
     * only rows filled after the match show trial pricing.
     */
    private boolean trialExist = false;
    private boolean oldShowBilling = true;
    /**
     * Set just before the billing flow launches; finish skips the discount check while it is true.
     */
    private boolean purchased = false;
    private boolean isStartPaywall = false;
    private boolean isHdPaywall = false;

    // Cached product data fallback
    private boolean usingCachedData = false;
    /**
     * Product ID picked in cache mode, kept so onActivateClicked can look up the live product
     * again when billing data arrives after the tap.
     */
    private String selectedCachedProductId = null;


    /**
     * Does not set KEY_OLD, so oldShowBilling stays true, but the start-paywall branches are
     * checked first for analytics.
     */
    public static void startStartPaywall(Context context) {
        Intent intent = new Intent(context, BillingIosStyleActivity.class);
        intent.putExtra(KEY_START_PAYWALL, true);
        context.startActivity(intent);
    }

    public static void startHdPaywall(Context context) {
        Intent intent = new Intent(context, BillingIosStyleActivity.class);
        intent.putExtra(KEY_HD_PAYWALL, true);
        context.startActivity(intent);
    }

    public static void startDialogBillingBinding(Context context) {
        Intent intent = new Intent(context, BillingIosStyleActivity.class);
        intent.putExtra(KEY_OLD, true);
        context.startActivity(intent);
    }

    /**
     * Only builds the intent; the caller launches it and reads RESULT_OK when a purchase flow
     * started or RESULT_CANCELED otherwise. KEY_OLD=false switches analytics to the popup event
     * names.
     */
    public static Intent startThisActivityForResult(Context context) {
        Intent intent = new Intent(context, BillingIosStyleActivity.class);
        intent.putExtra(KEY_OLD, false);
        return intent;
    }

    /**
     * Tô màu cho một đoạn text trong TextView với màu chỉ định.
     *
     * @param textView TextView cần tô màu
     * @param keyword  Đoạn text cần tô màu
     * @param color    Màu cần áp dụng
     */
    private void highlightSubstring(TextView textView, String keyword, int color) {
        // Only the first case-insensitive match is colored; for example, keyword "free" in "Start
        // your FREE trial" colors characters 11 to 15. Building the SpannableString from the
        // current CharSequence keeps any spans it already has.
        if (textView == null || keyword == null || keyword.isEmpty()) return;
        CharSequence currentText = textView.getText();
        if (currentText == null) return;
        String textStr = currentText.toString();
        int start = textStr.toLowerCase().indexOf(keyword.toLowerCase());
        if (start < 0) return;
        int end = start + keyword.length();
        SpannableString spannable = new SpannableString(currentText);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Called after setupStaticStyling, so the title text set here replaces the "free" highlight
     * applied there with the "Unlimited" one.
     */
    private void applyStartPaywallUi() {
        // Title: tô màu đỏ cho keyword "Unlimited"
        String fullTitle = getString(R.string.start_paywall_title);
        SpannableString spannableTitle = new SpannableString(fullTitle);
        String keyword = getString(R.string.start_paywall_keyword_unlimited);
        // Matching is case-insensitive, and the span length comes from the keyword; when the
        // keyword is absent, the title is shown without color.
        int startIndex = fullTitle.toLowerCase().indexOf(keyword.toLowerCase());
        if (startIndex >= 0) {
            int textColor = getColor(R.color.main_red);
            spannableTitle.setSpan(new ForegroundColorSpan(textColor), startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.tvStartYourFreeTrial.setText(spannableTitle);

        // Đổi tiêu đề mục no-ads
        binding.tvNoAdsTitle.setText(R.string.start_paywall_no_ads);

        // Ẩn mục Save MP3 và No watermark
        binding.llSaveMp3.setVisibility(View.GONE);
        binding.llNoWatermark.setVisibility(View.GONE);
    }

    /**
     * Unlike the start variant, this variant colors the whole title red through setTextColor, not
     * a span, and also hides the trial step indicators.
     */
    private void applyHdPaywallUi() {
        // Title HD paywall màu đỏ
        binding.tvStartYourFreeTrial.setText(R.string.hd_paywall_title);
        binding.tvStartYourFreeTrial.setTextColor(getColor(R.color.main_red));

        // Subtitle
        binding.tvHdPaywallSubtitle.setVisibility(View.VISIBLE);

        // Đổi tiêu đề mục no-ads
        binding.tvNoAdsTitle.setText(R.string.start_paywall_no_ads);

        // Ẩn mục Save MP3 và No watermark
        binding.llSaveMp3.setVisibility(View.GONE);
        binding.llNoWatermark.setVisibility(View.GONE);

        // Ẩn trial step indicators
        binding.llTrialSteps.setVisibility(View.GONE);
    }

    /**
     * Highlights the ivMonthly row and sets the main button to "start free trial" plus trial badge
     * and description when trialExist is true, or to "activate" with both hidden.
     */
    private void applyWeeklyTrialState() {
        binding.ivMonthly.setImageResource(R.drawable.ic_monthly_billing_active_no_trial);
        if (trialExist) {
            binding.tvStartFree.setText(R.string.start_free_trial);
            binding.tvTrialBadge.setVisibility(View.VISIBLE);
            binding.tvDescription.setVisibility(View.VISIBLE);
        } else {
            binding.tvStartFree.setText(R.string.activate);
            binding.tvTrialBadge.setVisibility(View.GONE);
            binding.tvDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to rlWeekly, which initUi fills from the product matching the monthly ID. It clears
     * all highlights, marks this row and switches the button to "activate".
     */
    private void onWeeklyClicked(ProductDetails model, View v) {
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("month_activate_tap");
        }
        setAllNoActivate();
        selectedProduct = model;
        binding.ivWeekly.setImageResource(R.drawable.ic_weekly_billing_active);
        binding.tvStartFree.setText(R.string.activate);
    }

    /**
     * Bound to rlMonthly, the row for the weekly-ID product; applyWeeklyTrialState sets the button
     * text and trial views, and the trial tap event is logged only when a trial exists.
     */
    private void onMonthlyClicked(ProductDetails model, View v) {
        setAllNoActivate();
        selectedProduct = model;
        applyWeeklyTrialState();
        if (trialExist) {
            if (oldShowBilling) {
                AnalyticsLogger.logEvent("trial_start_tap");
            }
        }
    }

    /**
     * Unlike the other rows, the yearly row also shows its badge when selected; setAllNoActivate
     * hides it again when another row is tapped.
     */
    private void onYearlyClicked(ProductDetails model, View v) {
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("year_activate_tap");
        }
        setAllNoActivate();
        selectedProduct = model;
        binding.ivYearly.setImageResource(R.drawable.ic_yearly_billing_active_no_badge);
        binding.tvStartFree.setText(R.string.activate);
        binding.tvYearlyBadge.setVisibility(View.VISIBLE);
    }

    private void onActivateClicked(View view) {
        // In cache mode, a tap on Activate before any row click has no live product yet, so the
        // lookup runs again by the cached ID in case billing data has loaded since.
        if (usingCachedData && selectedProduct == null && selectedCachedProductId != null) {
            selectedProduct = findLiveProduct(selectedCachedProductId);
        }
        if (selectedProduct != null) {
            purchased = true;
            // RESULT_OK only means the flow was launched; the purchase result itself is not seen
            // here, and purchased=true stops finish from setting the discount flag.
            App.launchBillingFlow(selectedProduct);
            if (isHdPaywall) {
                AnalyticsLogger.logEvent("hd_paywall_activate");
            } else if (isStartPaywall) {
                AnalyticsLogger.logEvent("start_paywall_activate");
            } else if (oldShowBilling) {
                AnalyticsLogger.logEvent("subscription_activate");
            } else {
                AnalyticsLogger.logEvent("subscription_popup_activate");
            }
            setResult(Activity.RESULT_OK);
        } else if (usingCachedData) {
            Toast.makeText(this, R.string.billing_connection_error, Toast.LENGTH_SHORT).show();
            return;
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    private void onCloseClicked(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void onViewAllPlansClicked(View view) {
        // Queued on the scroll view so the scroll runs after the current click handling, when the
        // child's bottom is read.
        binding.nsvPaywall.post(this::scrollToBottom);
    }

    private void scrollToBottom() {
        NestedScrollView nestedScrollView = binding.nsvPaywall;
        int scrollX = nestedScrollView.getScrollX();
        int scrollY = nestedScrollView.getScrollY();
        // Scrolls by a delta, not to a point: with scrollY 200 and a child bottom of 1500, it
        // scrolls down by 1300 and back to x 0.
        int bottomY = nestedScrollView.getChildAt(0).getBottom();
        // Cuộn mượt tới (0, bottomY)
        nestedScrollView.smoothScrollBy(0 - scrollX, bottomY - scrollY);
    }

    private void onTermsClicked(View view) {
        openWebPage(getString(R.string.link_terms_us));
    }

    private void onPrivacyClicked(View view) {
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("settings_privacy");
        }
        openWebPage(getString(R.string.link_policy));
    }

    // --- Click handlers for cached product fallback ---

    private void onCachedWeeklyClicked(CachedProduct product, View v) {
        // Cache-mode twin of onMonthlyClicked for rlMonthly; selectedProduct is null if the live
        // list is still empty, and onActivateClicked then retries.
        setAllNoActivate();
        selectedCachedProductId = product.productId;
        selectedProduct = findLiveProduct(selectedCachedProductId);
        applyWeeklyTrialState();
        if (trialExist) {
            if (oldShowBilling) AnalyticsLogger.logEvent("trial_start_tap");
        }
    }

    /**
     * Cache-mode twin of onWeeklyClicked for rlWeekly, with the same "month_activate_tap" event.
     */
    private void onCachedMonthlyClicked(CachedProduct product, View v) {
        if (oldShowBilling) AnalyticsLogger.logEvent("month_activate_tap");
        setAllNoActivate();
        selectedCachedProductId = product.productId;
        selectedProduct = findLiveProduct(selectedCachedProductId);
        binding.tvStartFree.setText(R.string.activate);
        binding.ivWeekly.setImageResource(R.drawable.ic_weekly_billing_active);
    }

    private void onCachedYearlyClicked(CachedProduct product, View v) {
        if (oldShowBilling) AnalyticsLogger.logEvent("year_activate_tap");
        setAllNoActivate();
        selectedCachedProductId = product.productId;
        selectedProduct = findLiveProduct(selectedCachedProductId);
        binding.tvStartFree.setText(R.string.activate);
        binding.ivYearly.setImageResource(R.drawable.ic_yearly_billing_active_no_badge);
        binding.tvYearlyBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first case-insensitive ID match from the current App list, or null for a null ID
     * or no match.
     */
    private ProductDetails findLiveProduct(String productId) {
        if (productId == null) return null;
        for (ProductDetails pd : App.getProductDetailsList()) {
            if (productId.equalsIgnoreCase(pd.getProductId())) return pd;
        }
        return null;
    }

    /**
     * The resolveActivity check logs instead of throwing when no app can open the link; any other
     * exception is printed and swallowed so the screen keeps running.
     */
    private void openWebPage(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setPackage(null);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Log.e("BillingIosStyleActivity", "No browser to open url: " + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View initBinding() {
        binding = ActivityBillingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initUi() {
        // Both extras default to false, so a plain launch gives the regular screen.
        oldShowBilling = getIntent().getBooleanExtra(KEY_OLD, true);
        isStartPaywall = getIntent().getBooleanExtra(KEY_START_PAYWALL, false);
        isHdPaywall = getIntent().getBooleanExtra(KEY_HD_PAYWALL, false);

        // Priority is HD, then start, then regular screen, then popup; onActivateClicked and
        // onDestroy use the same order for their event names.
        if (isHdPaywall) {
            AnalyticsLogger.logEvent("hd_paywall_shown");
        } else if (isStartPaywall) {
            // Analytics: start paywall variants
            int startPaywallShownCount = AppSettings.getInstance().prefs.getInt("KEY_START_PAYWALL_SHOW_COUNT", 0);
            if (startPaywallShownCount > 1) {
                AnalyticsLogger.logEvent("start_paywall_shown_multi");
            } else {
                AnalyticsLogger.logEvent("start_paywall_shown");
            }
        } else if (oldShowBilling) {
            AnalyticsLogger.logEvent("subscription_screen_show");
        } else {
            AnalyticsLogger.logEvent("subscription_popup_show");
        }

        // Tăng counter hiện paywall cho regular paywall path
        if (!isStartPaywall && !isHdPaywall) {
            AppSettings prefs = AppSettings.getInstance();
            int count = prefs.prefs.getInt("KEY_PAYWALL_SHOW_COUNT", 0);
            // commit writes synchronously, so finish on this same screen reads the new count; the
            // first regular show stores 1.
            prefs.editor.putInt("KEY_PAYWALL_SHOW_COUNT", count + 1).commit();
        }

        // Style tĩnh cho các TextView
        setupStaticStyling();

        // Variant overrides run after setupStaticStyling so their titles and hidden rows take
        // effect over the static styling.
        if (isHdPaywall) {
            applyHdPaywallUi();
        } else if (isStartPaywall) {
            applyStartPaywallUi();
        }
        productDetails.addAll(App.getProductDetailsList());

        // Resets all rows before either data path fills them, so no row starts highlighted apart
        // from what applyWeeklyTrialState sets.
        setAllNoActivate();

        // Cached data fallback — khi chưa có product details từ billing
        if (productDetails.isEmpty()) {
            List<CachedProduct> cachedProducts = new ArrayList<>();
            String json = AppSettings.getInstance().prefs.getString("KEY_CACHED_PRODUCT_DETAILS", null);
            if (json != null && !json.isEmpty()) {
                // A missing timestamp reads as 0, which makes the age far larger than 172,800,000
                // ms (48 × 3600 × 1000), so such a cache counts as expired.
                long ts = AppSettings.getInstance().prefs.getLong("KEY_CACHED_PRODUCT_DETAILS_TS", 0L);
                // Cache hết hạn sau 48 giờ
                if (System.currentTimeMillis() - ts >= 172800000L) {
                    Log.d("ProductDetailsCache", "loadCachedProducts: cache expired, ignoring");
                } else {
                try {
                    JSONArray arr = new JSONArray(json);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        List<SubscriptionOffer> offers = new ArrayList<>();
                        JSONArray offersArr = obj.getJSONArray("offers");
                        for (int j = 0; j < offersArr.length(); j++) {
                            JSONObject offerObj = offersArr.getJSONObject(j);
                            List<PricingPhase> phases = new ArrayList<>();
                            JSONArray pricingArr = offerObj.getJSONArray("phases");
                            for (int k = 0; k < pricingArr.length(); k++) {
                                JSONObject phaseObj = pricingArr.getJSONObject(k);
                                // Only each phase's formattedPrice is kept in PricingPhase; the
                                // rest of the cache record is not carried into the model.
                                String formattedPrice = phaseObj.optString("formattedPrice", "");
                                phaseObj.optString("priceCurrencyCode", "");
                                phaseObj.optLong("priceAmountMicros", 0);
                                phaseObj.optString("billingPeriod", "");
                                phaseObj.optInt("billingCycleCount", 0);
                                phaseObj.optInt("recurrenceMode", 0);
                                phases.add(new PricingPhase(formattedPrice));
                            }
                            String offerId = offerObj.optString("offerId", null);
                            offerObj.optString("basePlanId", "");
                            offerObj.optString("offerToken", "");
                            offers.add(new SubscriptionOffer(offerId, phases));
                        }
                        String productId = obj.optString("productId", "");
                        String name = obj.optString("name", "");
                        obj.optString("title", "");
                        cachedProducts.add(new CachedProduct(productId, name, offers));
                    }
                    Log.d("ProductDetailsCache", "loadCachedProducts: loaded " + cachedProducts.size() + " products from cache");
                } catch (JSONException e) {
                    Log.e("ProductDetailsCache", "loadCachedProducts: failed to parse cache", e);
                    // A parse error clears the products read so far, so a partly read cache never
                    // fills the rows.
                    cachedProducts.clear();
                }
                }
            }
            // Cache mode is turned on only when at least one product was read; otherwise the rows
            // keep their layout defaults.
            if (!cachedProducts.isEmpty()) {
                usingCachedData = true;
                populateFromCache(cachedProducts);
            }
        }

        for (ProductDetails model : productDetails) {
            Log.d("AppBilling_item_1", "model getName " + model.getName() +
                    "model getTitle " + model.getTitle() +
                    "model getDescription " + model.getDescription() +
                    "model.getProductId() " + model.getProductId() +
                    "model getSubscriptionOfferDetails " + model.getSubscriptionOfferDetails().size());
            // The offer scan for a product runs before its ID checks below, so a product's own
            // trial offer already counts when its row price is chosen.
            for (ProductDetails.SubscriptionOfferDetails model_1 : model.getSubscriptionOfferDetails()) {
                if (model_1.getOfferId() != null) {
                    if (model_1.getOfferId().equalsIgnoreCase(Constants.getWeekly_trial_3d_BILLING())) {
                        trialExist = true;
                    }
                }
                Log.d("AppBilling_item_2", "--------------------\n" +
                        "details getBasePlanId " + model_1.getBasePlanId() +
                        "details getOfferId " + model_1.getOfferId() +
                        "\n_details getPricingPhases getBillingPeriod size == " + model_1.getPricingPhases().getPricingPhaseList().size() +
                        "\n_details getPricingPhases getBillingPeriod== " + model_1.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod() +
                        "\n_details getPricingPhases getFormattedPrice== " + model_1.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() +
                        "\n_details getPricingPhases getPriceCurrencyCode== " + model_1.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() +
                        "\n_details getPricingPhases getPriceAmountMicros== " + model_1.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() +
                        "\n_details getPricingPhases getBillingCycleCount== " + model_1.getPricingPhases().getPricingPhaseList().get(0).getBillingCycleCount() +
                        "\n_details getPricingPhases getRecurrenceMode== " + model_1.getPricingPhases().getPricingPhaseList().get(0).getRecurrenceMode() +

                        "details getOfferToken " + model_1.getOfferToken());

                if (model_1.getPricingPhases().getPricingPhaseList().size() != 0) {
                    for (ProductDetails.PricingPhase _details : model_1.getPricingPhases().getPricingPhaseList()) {
                        Log.d("AppBilling_item_3", "===========\n" +
                                "pricingPhase getRecurrenceMode " + _details.getRecurrenceMode() +
                                "\npricingPhase getBillingCycleCount " + _details.getBillingCycleCount() +
                                "\npricingPhase getBillingPeriod " + _details.getBillingPeriod() +
                                "\npricingPhase getFormattedPrice " + _details.getFormattedPrice() +
                                "\npricingPhase getPriceAmountMicros " + _details.getPriceAmountMicros() +
                                "\npricingPhase getPriceCurrencyCode " + _details.getPriceCurrencyCode());
                    }
                }
            }

            // The monthly-ID product fills the "Weekly" row views; populateFromCache uses the same
            // mapping.
            if (model.getProductId().equalsIgnoreCase(Constants.getMonthly_app_2025_BILLING())) {
                binding.tvTitleWeekly.setText(model.getName());
                binding.tvValueWeekly.setText(setCostProduct(model));
                binding.rlWeekly.setOnClickListener(v -> onWeeklyClicked(model, v));
            }
            // The weekly-ID product is preselected, so Activate without a row tap buys it; its
            // price is the recurring phase when a trial was seen.
            if (model.getProductId().equalsIgnoreCase(Constants.getWeekly_app_2025_BILLING())) {
                selectedProduct = model;
                binding.tvTitleMonthly.setText(model.getName());
                String trialString = trialExist ? setTrialCostProduct(model) : setCostProduct(model);
                binding.tvValueMonthly.setText(trialString);
                applyWeeklyTrialState();
                binding.rlMonthly.setOnClickListener(v -> onMonthlyClicked(model, v));
            }
            if (model.getProductId().equalsIgnoreCase(Constants.getYearly_app_2025_BILLING())) {
                binding.tvTitleYearly.setText(model.getName());
                binding.tvValueYearly.setText(setCostProduct(model));
                binding.rlYearly.setOnClickListener(v -> onYearlyClicked(model, v));
            }
        }

        // Button and link listeners are set for both the live and the cached data paths.
        binding.tvStartFree.setOnClickListener(this::onActivateClicked);
        binding.ivClose.setOnClickListener(this::onCloseClicked);
        binding.tvViewAllPlans.setOnClickListener(this::onViewAllPlansClicked);
        binding.tvTermsUse.setOnClickListener(this::onTermsClicked);
        binding.tvPrivacyPolicy.setOnClickListener(this::onPrivacyClicked);

    }

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    public void showError(Throwable error, String message, String type, String duration) {

    }

    public void showErrorString(String message, String type, String duration, String button, String link) {

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Runs on every exit path, since close, back and Activate all call finish.
     */
    @Override
    public void finish() {
        // Kiểm tra discount sau regular paywall (không phải sau start/HD paywall)
        if (!isStartPaywall && !isHdPaywall && !purchased && AppSettings.getInstance().isSubscribed()) {
            // A threshold of zero or below, such as when the remote value is unset, falls back to
            // 3; with 3 stored shows and threshold 3, the flag is set.
            long threshold = RemoteConfig.getInstance().getLong("count_paywall_before_discount");
            if (threshold <= 0) {
                threshold = 3;
            }
            int count = AppSettings.getInstance().prefs.getInt("KEY_PAYWALL_SHOW_COUNT", 0);
            if (count >= threshold) {
                AppSettings.getInstance().editor
                        .putBoolean("KEY_SHOULD_SHOW_DISCOUNT_POPUP", true)
                        .commit();
            }
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (isHdPaywall) {
            AnalyticsLogger.logEvent("hd_paywall_closed");
        } else if (isStartPaywall) {
            AnalyticsLogger.logEvent("start_paywall_closed");
        } else if (oldShowBilling) {
            AnalyticsLogger.logEvent("subscription_screen_close");
        } else {
            AnalyticsLogger.logEvent("subscription_popup_close");
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag so a recreated screen after the billing flow launched still skips the
        // discount check in finish.
        purchased = savedInstanceState.getBoolean(KEY_PURCHASED, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_PURCHASED, purchased);
    }

    /**
     * Takes the first phase of the first offer and reformats it with parsePrice; if nothing can be
     * split, the price text is used unchanged.
     */
    private static String setCostProduct(ProductDetails model) {
        String formattedPrice = model.getSubscriptionOfferDetails().get(0)
                .getPricingPhases().getPricingPhaseList().get(0)
                .getFormattedPrice();
        String parsed = parsePrice(formattedPrice);
        if (parsed != null) return parsed;

        return formattedPrice;
    }

    /**
     * Any missing offer, phase list or empty list falls back to setCostProduct.
     */
    private static String setTrialCostProduct(ProductDetails model) {
        if (model.getSubscriptionOfferDetails() == null || model.getSubscriptionOfferDetails().isEmpty()) {
            return setCostProduct(model);
        }
        ProductDetails.SubscriptionOfferDetails _initItem = model.getSubscriptionOfferDetails().get(0);
        if (_initItem == null || _initItem.getPricingPhases() == null || _initItem.getPricingPhases().getPricingPhaseList() == null) {
            return setCostProduct(model);
        }
        List<ProductDetails.PricingPhase> phases = _initItem.getPricingPhases().getPricingPhaseList();
        if (phases.isEmpty()) {
            return setCostProduct(model);
        }

        for(ProductDetails.PricingPhase phase:phases){
            Log.d(
                    "PRICE",
                    "Price: " + phase.getFormattedPrice() + ", Period: " + phase.getBillingPeriod()
            );
        }

        // Phase cuối: recurring price
        ProductDetails.PricingPhase phase =
                phases.get(phases.size() - 1);
        String formattedPrice = phase.getFormattedPrice();

        Log.d("PRICE", "Recurring price: " + formattedPrice);

        String parsed = parsePrice(formattedPrice);
        if (parsed != null) return parsed;

        return formattedPrice;
    }

    /**
     * Thiết lập style tĩnh: tô màu đỏ, gạch ngang chữ và ngày bắt đầu subscription.
     */
    private void setupStaticStyling() {
        int redColor = getColor(R.color.main_red);

        // "Start your free trial" — chỉ tô màu "free"
        highlightSubstring(binding.tvStartYourFreeTrial, getString(R.string.free), redColor);

        // tvTodayGetFreeAccess — tô màu "free access"
        highlightSubstring(binding.tvTodayGetFreeAccess, getString(R.string.free_access), redColor);

        // Gạch ngang chữ tvInstallApp
        binding.tvInstallApp.setPaintFlags(binding.tvInstallApp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // "Your subscription will start on [date]" — tính từ ngày hiện tại + 3 ngày
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // The shown start date is three days from today, formatted as month abbreviation and day
        // in the current locale, so a day near month end rolls into the next month.
        cal.add(java.util.Calendar.DAY_OF_YEAR, 3);
        Locale locale = getResources().getConfiguration().locale;
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MMM dd", locale);
        String dateStr = sdf.format(cal.getTime());
        binding.tvSubscriptionStartDate.setText(getString(R.string.your_subscription_will_start_on, dateStr));
    }

    /**
     * Splits on single spaces, joins every part but the last without spaces, then puts the last
     * part on a new line; "4,99 €" becomes "4,99\n€" and "1 099,00 kr" becomes "1099,00\nkr". Text
     * with no space, or an exception such as null text, yields null.
     */
    private static String parsePrice(String text) {
        try {
            String[] sections = text.split(" ");
            if (sections.length > 1) {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < sections.length - 1; i++) {
                    result.append(sections[i]);
                }
                result.append("\n").append(sections[sections.length - 1]);
                return result.toString();
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * trialExist builds up across products in list order, as in the live path, so a trial offer in
     * a later product does not change rows already priced.
     */
    private void populateFromCache(List<CachedProduct> cachedProducts) {
        for (CachedProduct cached : cachedProducts) {
            // Detect trial
            for (SubscriptionOffer offer : cached.offers) {
                if (offer.offerId != null && offer.offerId.equalsIgnoreCase(Constants.getWeekly_trial_3d_BILLING())) {
                    trialExist = true;
                }
            }

            // Set prices and click handlers (giống product flow)
            if (cached.productId.equalsIgnoreCase(Constants.getMonthly_app_2025_BILLING())) {
                binding.tvTitleWeekly.setText(cached.name);
                binding.tvValueWeekly.setText(getCachedPrice(cached));
                binding.rlWeekly.setOnClickListener(v -> onCachedMonthlyClicked(cached, v));
            }
            if (cached.productId.equalsIgnoreCase(Constants.getWeekly_app_2025_BILLING())) {
                // Preselects the weekly-ID product by ID only; the live ProductDetails is resolved
                // later by a click or by onActivateClicked.
                selectedCachedProductId = cached.productId;
                binding.tvTitleMonthly.setText(cached.name);
                String trialString = trialExist ? getCachedTrialPrice(cached) : getCachedPrice(cached);
                binding.tvValueMonthly.setText(trialString);
                applyWeeklyTrialState();
                binding.rlMonthly.setOnClickListener(v -> onCachedWeeklyClicked(cached, v));
            }
            if (cached.productId.equalsIgnoreCase(Constants.getYearly_app_2025_BILLING())) {
                binding.tvTitleYearly.setText(cached.name);
                binding.tvValueYearly.setText(getCachedPrice(cached));
                binding.rlYearly.setOnClickListener(v -> onCachedYearlyClicked(cached, v));
            }
        }
    }

    private String getCachedPrice(CachedProduct cached) {
        // An empty string is shown when the cached product has no offer or its first offer has no
        // phases.
        if (cached.offers == null || cached.offers.isEmpty()) return "";
        SubscriptionOffer firstOffer = cached.offers.get(0);
        if (firstOffer.phases == null || firstOffer.phases.isEmpty()) return "";
        String formattedPrice = firstOffer.phases.get(0).formattedPrice;
        String parsed = parsePrice(formattedPrice);
        return parsed != null ? parsed : formattedPrice;
    }

    private String getCachedTrialPrice(CachedProduct cached) {
        // Trial → recurring phase (phase cuối), giống setTrialCostProduct()
        if (cached.offers == null || cached.offers.isEmpty()) return getCachedPrice(cached);
        SubscriptionOffer firstOffer = cached.offers.get(0);
        if (firstOffer.phases == null || firstOffer.phases.isEmpty()) return getCachedPrice(cached);
        String formattedPrice = firstOffer.phases.get(firstOffer.phases.size() - 1).formattedPrice;
        String parsed = parsePrice(formattedPrice);
        return parsed != null ? parsed : formattedPrice;
    }

    /**
     * Every row click handler calls this first, so only one row shows as selected; the main button
     * text is left for the caller to set.
     */
    private void setAllNoActivate() {
        binding.ivWeekly.setImageResource(R.drawable.ic_weekly_billing_no_active);
        binding.ivMonthly.setImageResource(R.drawable.ic_monthly_billing_no_active);
        binding.tvTrialBadge.setVisibility(View.GONE);
        binding.tvDescription.setVisibility(View.GONE);
        binding.ivYearly.setImageResource(R.drawable.ic_yearly_billing_no_active);
        binding.tvYearlyBadge.setVisibility(View.GONE);
    }
}

/*
 * Shows a subscription paywall built from product details cached on App, lets the user pick one of
 * three plans and starts the purchase through App.launchBillingFlow. initUi depends on the binding
 * that initBinding assigns, then fills the plan rows, makes the weekly plan the default choice and
 * wires click handlers that reset every plan's look through setAllNoActivate before highlighting
 * one. The KEY_OLD extra, read once in initUi, decides which analytics events fire from then on.
 * The purchased flag set by the activate button is read in onPause to decide whether a discount
 * popup is flagged for later.
 */
package com.video.videodownloader_appdl.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.video.videodownloader_appdl.App;
import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import ui.binding.DialogBillingBinding;

import app.util.AnalyticsLogger;
import app.util.AppSettings;

import config.RemoteConfig;

@Keep
public class BillingActivity extends BaseActivity {
    /**
     * Intent extra that selects the mode: true means full screen, false means popup. initUi falls
     * back to true when the extra is absent.
     */
    public static final String KEY_OLD = "KEY_OLD";
    /**
     * Plan that the activate button buys; null means no plan was matched, and activating then
     * returns RESULT_CANCELED.
     */
    private ProductDetails selectedProduct;
    private DialogBillingBinding binding;
    private ArrayList<ProductDetails> productDetails = new ArrayList<>();
    /**
     * Set in initUi when any offer carries the trial offer id; it switches the weekly plan between
     * trial and plain wording.
     */
    private boolean trialExist = false;
    private boolean oldShowBilling = true;
    /**
     * Set only after a purchase flow is launched; onPause reads it to skip the discount popup
     * flag.
     */
    private boolean purchased = false;

    /**
     * Opens the paywall in full-screen mode with a plain startActivity, so no result reaches the
     * caller.
     */
    public static void startDialogBillingBinding(Context context) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra(KEY_OLD, true);
        context.startActivity(intent);
    }

    /**
     * Builds the popup-mode intent without starting it; the caller launches it and reads the
     * RESULT_OK or RESULT_CANCELED set by the click handlers.
     */
    public static Intent startThisActivityForResult(Context context) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra(KEY_OLD, false);
        return intent;
    }

    @Override
    public View initBinding() {
        View view = getLayoutInflater().inflate(R.layout.dialog_billing, null, false);
        // Every required view is looked up in turn; the first missing one is reported by its resource name
        int id;
        // A labeled block lets each failed lookup break straight to the error below with id still
        // holding the missing view's id.
        missingId:
        {
            id = R.id.flMonthlyIcon;
            FrameLayout flMonthlyIcon = view.findViewById(id);
            if (flMonthlyIcon == null) break missingId;
            id = R.id.flYearlyIcon;
            FrameLayout flYearlyIcon = view.findViewById(id);
            if (flYearlyIcon == null) break missingId;
            id = R.id.ibBanner;
            // ibBanner, llHd, tvBannerTitle and tvYearlyBadge are only checked for presence and
            // are not passed to the binding.
            if (view.findViewById(id) == null) break missingId;
            id = R.id.ivClose;
            ImageView ivClose = view.findViewById(id);
            if (ivClose == null) break missingId;
            id = R.id.ivMonthly;
            ImageView ivMonthly = view.findViewById(id);
            if (ivMonthly == null) break missingId;
            id = R.id.ivWeekly;
            ImageView ivWeekly = view.findViewById(id);
            if (ivWeekly == null) break missingId;
            id = R.id.ivYearly;
            ImageView ivYearly = view.findViewById(id);
            if (ivYearly == null) break missingId;
            id = R.id.llHd;
            if (view.findViewById(id) == null) break missingId;
            id = R.id.rlMonthly;
            RelativeLayout rlMonthly = view.findViewById(id);
            if (rlMonthly == null) break missingId;
            id = R.id.rlWeekly;
            RelativeLayout rlWeekly = view.findViewById(id);
            if (rlWeekly == null) break missingId;
            id = R.id.rlYearly;
            RelativeLayout rlYearly = view.findViewById(id);
            if (rlYearly == null) break missingId;
            id = R.id.tvBannerTitle;
            if (view.findViewById(id) == null) break missingId;
            id = R.id.tvDescription;
            TextView tvDescription = view.findViewById(id);
            if (tvDescription == null) break missingId;
            id = R.id.tvPrivacyPolicy;
            TextView tvPrivacyPolicy = view.findViewById(id);
            if (tvPrivacyPolicy == null) break missingId;
            id = R.id.tvStartFree;
            TextView tvStartFree = view.findViewById(id);
            if (tvStartFree == null) break missingId;
            id = R.id.tvTermsUse;
            TextView tvTermsUse = view.findViewById(id);
            if (tvTermsUse == null) break missingId;
            id = R.id.tvTitleMonthly;
            TextView tvTitleMonthly = view.findViewById(id);
            if (tvTitleMonthly == null) break missingId;
            id = R.id.tvTitleWeekly;
            TextView tvTitleWeekly = view.findViewById(id);
            if (tvTitleWeekly == null) break missingId;
            id = R.id.tvTitleYearly;
            TextView tvTitleYearly = view.findViewById(id);
            if (tvTitleYearly == null) break missingId;
            id = R.id.tvTrialBadge;
            TextView tvTrialBadge = view.findViewById(id);
            if (tvTrialBadge == null) break missingId;
            id = R.id.tvValueMonthly;
            TextView tvValueMonthly = view.findViewById(id);
            if (tvValueMonthly == null) break missingId;
            id = R.id.tvValueWeekly;
            TextView tvValueWeekly = view.findViewById(id);
            if (tvValueWeekly == null) break missingId;
            id = R.id.tvValueYearly;
            TextView tvValueYearly = view.findViewById(id);
            if (tvValueYearly == null) break missingId;
            id = R.id.tvYearlyBadge;
            if (view.findViewById(id) == null) break missingId;
            id = R.id.viewCenter;
            View viewCenter = view.findViewById(id);
            if (viewCenter == null) break missingId;
            id = R.id.viewCenterMonthly;
            View viewCenterMonthly = view.findViewById(id);
            if (viewCenterMonthly == null) break missingId;
            id = R.id.viewCenterWeekly;
            View viewCenterWeekly = view.findViewById(id);
            if (viewCenterWeekly == null) break missingId;
            id = R.id.viewCenterYearly;
            View viewCenterYearly = view.findViewById(id);
            if (viewCenterYearly == null) break missingId;
            // The layout's root must be a LinearLayout, otherwise this cast throws
            // ClassCastException.
            LinearLayout root = (LinearLayout) view;
            binding = new DialogBillingBinding(root, flMonthlyIcon, flYearlyIcon,
                    ivClose, ivMonthly, ivWeekly, ivYearly, rlMonthly,
                    rlWeekly, rlYearly, tvDescription, tvPrivacyPolicy, tvStartFree,
                    tvTermsUse, tvTitleMonthly, tvTitleWeekly, tvTitleYearly, tvTrialBadge,
                    tvValueMonthly, tvValueWeekly, tvValueYearly, viewCenter, viewCenterMonthly,
                    viewCenterWeekly, viewCenterYearly);
            return root;
        }
        // Reached only through a break, so id names the first view that was not found.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }


    @Override
    public void initUi() {
        // Stored in a field because the click handlers, onDestroy and onActivateClick all branch
        // on it.
        oldShowBilling = getIntent().getBooleanExtra(KEY_OLD, true);
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("subscription_screen_show");
        } else {
            AnalyticsLogger.logEvent("subscription_popup_show");
        }
        AppSettings settings = AppSettings.getInstance();
        // Counts paywall openings across launches, for example a stored 2 becomes 3; onPause
        // compares this count with the remote discount threshold.
        int newCountShowPaywall = settings.prefs.getInt("KEY_PAYWALL_SHOW_COUNT", 0) + 1;
        settings.editor.putInt("KEY_PAYWALL_SHOW_COUNT", newCountShowPaywall).commit();
        QueryProductDetailsResult lastResult = App.lastProductDetailsResult;
        // With no cached query result the list stays empty, the loop is skipped, no plan is
        // selected and activating just cancels.
        productDetails.addAll(lastResult != null ? lastResult.getProductDetailsList() : new ArrayList<>());
        // Puts every plan icon in its inactive state before the weekly plan is highlighted as the
        // default.
        setAllNoActivate();
        for (ProductDetails model : productDetails) {
            Log.d("AppBilling_item_1", "model getName " + model.getName() + "model getTitle " + model.getTitle() + "model getDescription " + model.getDescription() + "model.getProductId() " + model.getProductId() + "model getSubscriptionOfferDetails " + model.getSubscriptionOfferDetails().size());
            for (ProductDetails.SubscriptionOfferDetails _details : model.getSubscriptionOfferDetails()) {
                // The trial check runs on each product's offers before that product's id is
                // matched, so a trial offer on the weekly product is already seen when its row is
                // filled.
                if (_details.getOfferId() != null && _details.getOfferId().equalsIgnoreCase("weekly-199-trial-3d")) {
                    trialExist = true;
                }

                Log.d("AppBilling_item_2",
                        "--------------------\n" +
                                "details getBasePlanId " + _details.getBasePlanId() +
                                "details getOfferId " + _details.getOfferId() +
                                "\n_details getPricingPhases getBillingPeriod size == " + _details.getPricingPhases().getPricingPhaseList().size() +
                                "\n_details getPricingPhases getBillingPeriod== " + _details.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod() +
                                "\n_details getPricingPhases getFormattedPrice== " + _details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() +
                                "\n_details getPricingPhases getPriceCurrencyCode== " + _details.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode() +
                                "\n_details getPricingPhases getPriceAmountMicros== " + _details.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() +
                                "\n_details getPricingPhases getBillingCycleCount== " + _details.getPricingPhases().getPricingPhaseList().get(0).getBillingCycleCount() +
                                "\n_details getPricingPhases getRecurrenceMode== " + _details.getPricingPhases().getPricingPhaseList().get(0).getRecurrenceMode() +
                                "details getOfferToken " + _details.getOfferToken());
                if (_details.getPricingPhases().getPricingPhaseList().size() > 0) {
                    for (ProductDetails.PricingPhase pricingPhase : _details.getPricingPhases().getPricingPhaseList()) {
                        Log.d("AppBilling_item_3", "===========\n" +
                                "pricingPhase getRecurrenceMode " + pricingPhase.getRecurrenceMode() + "\n" +
                                "pricingPhase getBillingCycleCount " + pricingPhase.getBillingCycleCount() + "\n" +
                                "pricingPhase getBillingPeriod " + pricingPhase.getBillingPeriod() + "\n" +
                                "pricingPhase getFormattedPrice " + pricingPhase.getFormattedPrice() + "\n" +
                                "pricingPhase getPriceAmountMicros " + pricingPhase.getPriceAmountMicros() + "\n" +
                                "pricingPhase getPriceCurrencyCode " + pricingPhase.getPriceCurrencyCode());
                    }
                }
            }
            // Product ids are compared ignoring case; a product matching none of the three ids is
            // logged and otherwise ignored.
            if (model.getProductId().equalsIgnoreCase("monthly_app_2025")) {
                binding.tvTitleMonthly.setText(model.getName());
                binding.tvValueMonthly.setText(setCostProduct(model));
                binding.rlMonthly.setOnClickListener(view -> onMonthlyClick(model, view));
            }
            if (model.getProductId().equalsIgnoreCase("weekly_app_2025")) {
                // The weekly plan becomes the default selection, so activating without a tap buys
                // it.
                selectedProduct = model;
                binding.ivWeekly.setImageResource(R.drawable.ic_monthly_billing_active_no_trial);
                if (trialExist) {
                    binding.tvStartFree.setText(R.string.start_free_trial);
                    binding.tvDescription.setVisibility(View.VISIBLE);
                    binding.tvTrialBadge.setVisibility(View.VISIBLE);
                    // With a trial, the weekly row shows the recurring price from the last pricing
                    // phase instead of the first phase's price.
                    binding.tvValueWeekly.setText(setTrialCostProduct(model));
                } else {
                    binding.tvStartFree.setText(R.string.activate);
                    binding.tvDescription.setVisibility(View.GONE);
                    binding.tvTrialBadge.setVisibility(View.GONE);
                    binding.tvValueWeekly.setText(setCostProduct(model));
                }

                binding.tvTitleWeekly.setText(model.getName());
                binding.rlWeekly.setOnClickListener(v -> onWeeklyClick(model, v));
            }

            if (model.getProductId().equalsIgnoreCase("yearly_app_2025")) {
                binding.tvTitleYearly.setText(model.getName());
                binding.tvValueYearly.setText(setCostProduct(model));
                binding.rlYearly.setOnClickListener(v -> onYearlyClick(model, v));
            }
        }
        // Shared buttons are wired after the loop, so they work even when no products were loaded.
        binding.tvStartFree.setOnClickListener(this::onActivateClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.tvPrivacyPolicy.setOnClickListener(this::onPrivacyClick);
        binding.tvTermsUse.setOnClickListener(this::onTermsClick);
    }

    @Override
    public Activity getTargetActivity() {
        return this;
    }

    public void showError(Throwable throwable, String text, String detail, String tag) {}

    public void showErrorString(String error, String text, String detail, String tag, String extra) {}

    /**
     * Static forwarders let code outside this class call the private handlers on a given activity
     * instance.
     */
    public static void onActivateClick(BillingActivity activity, View v) { activity.onActivateClick(v); }
    public static void onCloseClick(BillingActivity activity, View v) { activity.onCloseClick(v); }
    public static void onTermsClick(BillingActivity activity, View v) { activity.onTermsClick(v); }
    public static void onPrivacyClick(BillingActivity activity, View v) { activity.onPrivacyClick(v); }
    public static void onMonthlyClick(BillingActivity activity, ProductDetails model, View v) { activity.onMonthlyClick(model, v); }
    public static void onWeeklyClick(BillingActivity activity, ProductDetails model, View v) { activity.onWeeklyClick(model, v); }
    public static void onYearlyClick(BillingActivity activity, ProductDetails model, View v) { activity.onYearlyClick(model, v); }

    /**
     * Each plan handler resets all plans, records the new selection and then highlights only the
     * tapped plan.
     */
    private void onMonthlyClick(ProductDetails model, View v) {
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("month_activate_tap");
        }
        setAllNoActivate();
        selectedProduct = model;
        // Monthly has no trial, so the button always reads as a plain activation.
        binding.tvStartFree.setText(R.string.activate);
        binding.ivMonthly.setImageResource(R.drawable.ic_weekly_billing_active);
    }

    private void onWeeklyClick(ProductDetails model, View v) {
        setAllNoActivate();
        selectedProduct = model;
        binding.ivWeekly.setImageResource(R.drawable.ic_monthly_billing_active_no_trial);
        // Trial wording and the trial badge come back only if a trial offer was found in initUi,
        // because setAllNoActivate hid them.
        if (trialExist) {
            binding.tvStartFree.setText(R.string.start_free_trial);
            binding.tvDescription.setVisibility(View.VISIBLE);
            binding.tvTrialBadge.setVisibility(View.VISIBLE);
            if (oldShowBilling) {
                AnalyticsLogger.logEvent("trial_start_tap");
            }
        } else {
            binding.tvStartFree.setText(R.string.activate);
            binding.tvDescription.setVisibility(View.GONE);
            binding.tvTrialBadge.setVisibility(View.GONE);
        }
    }

    private void onYearlyClick(ProductDetails model, View v) {
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("year_activate_tap");
        }
        setAllNoActivate();
        selectedProduct = model;
        binding.tvStartFree.setText(R.string.activate);
        binding.ivYearly.setImageResource(R.drawable.ic_yearly_billing_active_no_badge);
    }

    /**
     * Logs a per-plan event, launches the purchase, records the mode for the popup logic and
     * finishes with a result.
     */
    private void onActivateClick(View v) {
        if (selectedProduct != null) {
            // Отмечаем событие с нужным идентификатором в зависимости от типа продукта
            if (selectedProduct.getProductId().equalsIgnoreCase("monthly_app_2025")) {
                if (oldShowBilling) {
                    AnalyticsLogger.logEvent("month_subscribed");
                }
            } else if (selectedProduct.getProductId().equalsIgnoreCase("yearly_app_2025")) {
                if (oldShowBilling) {
                    AnalyticsLogger.logEvent("year_subscribed");
                }
            } else {
                // Any selection that is neither monthly nor yearly is treated as weekly, and the
                // trial event fires only when a trial exists.
                if (trialExist && oldShowBilling) {
                    AnalyticsLogger.logEvent("trial_subscribed");
                }
            }

            App.launchBillingFlow(selectedProduct);
            // Set right after launching the flow, whether or not the purchase later completes.
            purchased = true;
            if (oldShowBilling) {
                AnalyticsLogger.logEvent("subscription_activate");
                // Popup mode sets the pending activation flag to true and screen mode sets it to
                // false.
                AppSettings.getInstance().setPendingPopupSubscriptionActivation(false);
            } else {
                AnalyticsLogger.logEvent("subscription_popup_activate");
                AppSettings.getInstance().setPendingPopupSubscriptionActivation(true);
            }
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Both paths close the screen after the result is set, so the caller sees exactly one
        // result.
        onBackPressed();
    }

    /**
     * Closing always reports RESULT_CANCELED, even if a plan was tapped.
     */
    private void onCloseClick(View v) {
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    private void onTermsClick(View v) {
        openWebPage(getString(R.string.link_terms_us));
    }

    private void onPrivacyClick(View v) {
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("settings_privacy");
        }
        openWebPage(getString(R.string.link_policy));
    }

    /**
     * Opens a link in an outside app; a blank or unparsable link does nothing, and start failures
     * are logged rather than thrown.
     */
    private void openWebPage(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }

        Uri webPage;
        try {
            webPage = Uri.parse(url);
        } catch (Exception e) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        // Clearing component and package keeps the intent implicit, so any app that can browse may
        // handle it.
        intent.setComponent(null);
        intent.setPackage(null);

        try {
            // When resolveActivity finds no match, a chooser is still started, and a real absence
            // of handlers surfaces as ActivityNotFoundException below.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Intent chooser = Intent.createChooser(intent, null);
                startActivity(chooser);
            }
        } catch (ActivityNotFoundException e) {
            Log.e("BillingActivity", "No Activity to open url: " + url, e);
        } catch (java.lang.SecurityException e) {
            Log.e("BillingActivity", "SecurityException opening url: " + url, e);
        } catch (Exception e) {
            Log.e("BillingActivity", "Failed to open url: " + url, e);
        }
    }

    /**
     * Reads the first pricing phase of the first offer and splits it over two lines through
     * parsePrice, or uses the raw price when it has no non-breaking space.
     */
    private static String setCostProduct(ProductDetails model) {
        String price = model.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        String resultTrial = parsePrice(price);
        if (resultTrial != null) {
            return resultTrial;
        }
        return price;
    }

    private static String parsePrice(String value){
        try {
            String[] array = value.split("\u00A0");
            if (array.length > 1) {
                String resultTrial = "";
                for (int i = 0; i < array.length - 1; i++) {
                    resultTrial = resultTrial + array[i];
                }
                resultTrial = resultTrial + "\n" + array[array.length - 1];
                return resultTrial;
            } else {
                return null;
            }
        }catch (Exception e){}
        return null;
    }

    /**
     * Pricing phases are listed in the order they apply, so the last one is the price charged
     * after any trial phase.
     */
    private static String setTrialCostProduct(ProductDetails model) {

        if (model.getSubscriptionOfferDetails() != null && !model.getSubscriptionOfferDetails().isEmpty()) {
            ProductDetails.SubscriptionOfferDetails offerDetails = model.getSubscriptionOfferDetails().get(0);
            if (offerDetails != null && offerDetails.getPricingPhases() != null && offerDetails.getPricingPhases().getPricingPhaseList() != null) {
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                if (!pricingPhases.isEmpty()) {
                    for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                        Log.d("PRICE", "Price: " + pricingPhase.getFormattedPrice() + ", Period: " + pricingPhase.getBillingPeriod());
                    }
                    int lastIndex = pricingPhases.size() - 1;
                    String recurrentPrice = pricingPhases.get(lastIndex).getFormattedPrice();
                    Log.d("PRICE", "Recurring price: " + recurrentPrice);
                    String resultTrial = parsePrice(recurrentPrice);
                    if (resultTrial != null) {
                        return resultTrial;
                    } else {
                        return recurrentPrice;
                    }
                }
            }
        }

        // Reached when there are no offers or no pricing phases, and falls back to the first-phase
        // price.
        return setCostProduct(model);
    }

    /**
     * Resets all three plan icons to inactive and hides the trial text, so each handler only has
     * to switch on its own plan.
     */
    private void setAllNoActivate() {
        binding.ivMonthly.setImageResource(R.drawable.ic_weekly_billing_no_active);
        binding.ivWeekly.setImageResource(R.drawable.ic_weekly_billing_no_active_no_trial);
        binding.tvDescription.setVisibility(View.GONE);
        binding.tvTrialBadge.setVisibility(View.GONE);
        binding.ivYearly.setImageResource(R.drawable.ic_yearly_billing_no_active);
    }

    @Override
    public void onDestroy() {
        // The close event matches the mode chosen in initUi.
        if (oldShowBilling) {
            AnalyticsLogger.logEvent("subscription_screen_close");
        } else {
            AnalyticsLogger.logEvent("subscription_popup_close");
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only acts when the activity is finishing for good, not when it is just paused behind
        // another screen.
        if (isFinishing()) {
            // The discount popup is flagged only for users with ads (no subscription) who did not start a purchase
            // here, and only once the open count reaches the remote threshold.
            if (!purchased && AppSettings.getInstance().isSubscribed()) {
                long showCountBeforeStartDiscount = RemoteConfig.getInstance().getLong("count_paywall_before_discount");
                // A count equal to the threshold already qualifies, for example threshold 3 with
                // count 3; commit writes the flag at once so the next screen can read it.
                if (AppSettings.getInstance().prefs.getInt("KEY_PAYWALL_SHOW_COUNT", 0) >= showCountBeforeStartDiscount) {
                    AppSettings.getInstance().editor.putBoolean("KEY_SHOULD_SHOW_DISCOUNT_POPUP", true).commit();
                }
            }
        }
    }
}

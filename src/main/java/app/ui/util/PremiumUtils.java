package app.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.home.workouts.professional.R;
import com.zipoapps.premiumhelper.PremiumHelper;

import java.util.Objects;

import app.log.Log2;
import app.offers.ResultEvent;
import config.Configuration;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

public class PremiumUtils {

    public static boolean isPremium() {
        return PremiumHelper.getInstance().isPremium();
    }

    public static void reloadPremium() {
        PremiumHelper.getInstance().reloadPremium();
    }

    /**
     * Emits the native ad to show as a Success, or a Failure when there is none; the result is
     * delivered on the main thread. The undelivered-exceptions handler is installed only while
     * RxJava has none, so later calls keep the first one.
     */
    public static Single<ResultEvent<NativeAd>> getPremiumStatusAsync() {
        PremiumHelper premiumHelper = PremiumHelper.getInstance();
        if (RxJavaPlugins.getErrorHandler() == null) {
            premiumHelper.getLogger().log(Log.INFO, null, "PremiumHelper set an undelivered exceptions handler");
            RxJavaPlugins.setErrorHandler(error ->
                    premiumHelper.getLogger().log(Log.ERROR, error, "Undelivered exception"));
        }
        // A purchased app gets a Failure at once and loads no ad.
        if (premiumHelper.billing.hasActivePurchase()) {
            ResultEvent<NativeAd> failure = new ResultEvent.Failure<>(new IllegalStateException("App is purchased"));
            return Single.just(failure);
        }
        return premiumHelper.loadNativeAd().observeOn(AndroidSchedulers.mainThread());
    }

    public static void contactSupport(Activity activity) {
        String email = activity.getString(R.string.zipoapps_support_email);
        String vipEmail = activity.getString(R.string.zipoapps_vip_support_email);
        Objects.requireNonNull(email, "email");

        // Premium users write to the VIP address.
        String address = isPremium() && vipEmail != null ? vipEmail : email;
        openIntent(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static void trackActivityLifecycle(Activity activity) {
        PremiumHelper.getInstance().trackActivityLifecycle(activity);
    }

    /** The paywall (premium offer), asked for by the given source. */
    public static void showInterstitialAd(Activity activity, String source) {
        Objects.requireNonNull(source, "source");
        PremiumHelper.getInstance().openPaywall(activity);
    }

    /**
     * openTerms and openPrivacyPolicy differ only in the configuration key of the URL.
     */
    public static void openTerms(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        String url = PremiumHelper.getInstance().configuration.get(Configuration.TERMS_URL);
        openIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPrivacyPolicy(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        String url = PremiumHelper.getInstance().configuration.get(Configuration.PRIVACY_URL);
        openIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A device with no app for the intent gets a log line instead. */
    private static void openIntent(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log2.error("No app to open " + intent.getData());
        }
    }
}

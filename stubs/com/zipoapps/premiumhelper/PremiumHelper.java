package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import java.util.HashMap;
import java.util.Map;

import app.offers.ResultEvent;
import config.Configuration;
import io.reactivex.Single;
import premium.startup.OfferInfo;
import rate.RateHelper;

/**
 * Stand-in for the monetization helper (premium state, paywall, ads, rate dialog and exit
 * handling), which can't be had here. It answers unpaid: there is no store, so no purchase is ever
 * active; ads load nothing, so the app's no-ad path runs; the paywall and the rate dialog open
 * nothing; the exit handler lets the activity finish.
 */
public class PremiumHelper {

    /** The one helper, created by the application at start. */
    public static PremiumHelper instance;

    /** The helper's configuration: the values the app set, by key. */
    public final Configuration configuration;

    /** The purchase side: the offers known by product id. */
    public final Billing billing = new Billing();

    /** The helper's own stored values. */
    public final SharedPreferences preferences;

    /** The rate dialog. */
    public final RateHelper rating;

    /** Decides what Back on the main screen does. */
    public final ExitHandler exitHandler = new ExitHandler();

    /** The activity that the splash opens. */
    public final Class<?> mainActivityClass;

    private final Logger logger = new Logger();

    public PremiumHelper(Application application, PremiumHelperConfiguration config) {
        this.configuration = new Configuration(config);
        this.preferences = application.getSharedPreferences("premium_helper", Context.MODE_PRIVATE);
        this.rating = new RateHelper(configuration, preferences);
        this.mainActivityClass = config.mainActivityClass;
    }

    /** Throws when the application has not created the helper yet. */
    public static PremiumHelper getInstance() {
        PremiumHelper helper = instance;
        if (helper == null) {
            throw new IllegalStateException("PremiumHelper is not created yet.");
        }
        return helper;
    }

    /** Starts the helper. There is no store or ad network to connect to here. */
    public void init() {
        logger.log(Log.INFO, null, "Started without store and ads.");
    }

    public Logger getLogger() {
        return logger;
    }

    /** True only while a purchase is active. */
    public boolean isPremium() {
        return billing.hasActivePurchase();
    }

    /** Reads the purchases again; with no store nothing changes. */
    public void reloadPremium() {
        logger.log(Log.INFO, null, "No store to reload purchases from.");
    }

    /** The paywall; nothing opens here. */
    public void openPaywall(Activity activity) {
        logger.log(Log.INFO, null, "Paywall requested by " + activity.getClass().getSimpleName() + ": nothing to open.");
    }

    /** Shows an interstitial ad; none loads here. */
    public void showInterstitialAd(Activity activity) {
        logger.log(Log.INFO, null, "Interstitial requested by " + activity.getClass().getSimpleName() + ": no ad.");
    }

    /** Loads a native ad; the result is always a Failure, as no ad loads here. */
    public Single<ResultEvent<NativeAd>> loadNativeAd() {
        ResultEvent<NativeAd> failure = new ResultEvent.Failure<>(new IllegalStateException("No ad network."));
        return Single.just(failure);
    }

    /** Watches the activity for relaunch offers and ads; there are none here. */
    public void trackActivityLifecycle(Activity activity) {
        logger.log(Log.DEBUG, null, "Not tracking " + activity.getClass().getSimpleName() + ": no offers here.");
    }

    /** The purchase side of the helper. */
    public static final class Billing {

        /** Offers by product id. */
        public final Map<String, OfferInfo> offers = new HashMap<>();

        /** The store is absent here, so no purchase is ever active. */
        public boolean hasActivePurchase() {
            return false;
        }
    }

    /** Decides whether Back on the main screen may close it. */
    public static final class ExitHandler {

        /** No exit ad or offer is shown here, so the activity may finish: always true. */
        public boolean onBackPressed(Activity activity) {
            return true;
        }
    }

    /** Writes the helper's messages to the Android log. */
    public static final class Logger {

        /** priority is an android.util.Log level; error may be null. */
        public void log(int priority, Throwable error, String message) {
            String text = error == null ? message : message + "\n" + Log.getStackTraceString(error);
            Log.println(priority, "PremiumHelper", text);
        }
    }
}

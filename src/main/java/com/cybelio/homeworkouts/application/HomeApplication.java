/*
 * Runs process-wide startup. It forces night mode, then assembles and checks a Premium Helper
 * configuration with ad units, SKUs and legal links, and creates the PremiumHelper singleton. It
 * then starts Firebase and registers the app's services in ServiceLocator, where order matters
 * because later services are built from earlier ones. After that it prepares settings and fonts,
 * syncs challenges, clears one stored preference and collects device info. Any throwable is
 * rethrown unchanged, so a failure in any step aborts application start.
 */
package com.cybelio.homeworkouts.application;

import action.ActivityAction;
import action.ActivityActionImpl;

import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import app.auth.AuthService;
import app.auth.FirebaseAuthService;

import app.challenge.ChallengeManager;
import app.challenge.ChallengeRepository;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AppFonts;
import com.cybelio.homeworkouts.activity.LoadActivity;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.home.workouts.professional.R;
import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker;

import config.Configuration;

import app.util.AssetPaths;
import app.util.ServiceLocator;

import exercise.ExerciseProvider;
import exercise.ExerciseProviderImpl;

import image.ImageRequestType;

import java.util.Collection;

import app.log.FileLogger;
import app.log.Log2;
import app.log.LogSink;

import migration.DatabaseMigrations;

import app.music3.MusicController;
import app.music3.MusicServiceBridge;

import app.notification.AppNotificationSender;
import app.notification.NotificationSender;

import premium.startup.OfferInfo;

import app.prefs.PreferenceStore;
import app.prefs.SharedPreferenceStore;

import rate.RateHelper;

import report.LoadErrorReporter;
import report.LoadErrorReporterImpl;

import session.AuthSession;
import session.AuthSessionImpl;

import app.settings.SettingsApi;
import app.settings.SettingsWrapper;

import store.ConfigStore;
import store.ConfigStoreImpl;

import usersettings.UserSettings;
import usersettings.UserSettingsImpl;

import work.WorkScheduler;

import app.ui.util.AppUtils;

public class HomeApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            // Night mode is set for the whole process before any activity exists, so every screen
            // is inflated with night resources.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            // The ad unit ids are read back out of this object into the string map below. The
            // object itself is not handed on.
            AdManagerConfiguration admobConfiguration = new AdManagerConfiguration.Builder()
                    .bannerAd("YOUR_BANNER_AD_UNIT_ID")
                    .interstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID")
                    .rewardedAd("YOUR_REWARDED_AD_UNIT_ID")
                    .nativeAd("YOUR_NATIVE_AD_UNIT_ID")
                    .exitBannerAd("YOUR_BANNER_AD_UNIT_ID")
                    .exitNativeAd("YOUR_NATIVE_AD_UNIT_ID")
                    .build();

            PremiumHelperConfiguration.a_2 builder = new PremiumHelperConfiguration.a_2(false);
            builder.i = LoadActivity.class;
            builder.j = LoadActivity.class;
            builder.d = new int[]{R.layout.activity_start_like_pro};
            builder.g = new int[]{R.layout.activity_relaunch_premium};
            builder.h = new int[]{R.layout.activity_relaunch_premium_one_time};
            // Values in this map are strings, so the rate mode is stored under its enum name,
            // VALIDATE_INTENT.
            builder.b.put(Configuration.MAIN_SKU.key, "homeworkout_premium_v1_100_trial_7d_yearly");
            builder.b.put(Configuration.RATE_US_MODE.key, RateHelper.RateMode.VALIDATE_INTENT.name());

            // Ad unit ids of the AdMob configuration, missing ones stored as empty strings
            String bannerAd = admobConfiguration.getBanner();
            builder.b.put(Configuration.ADMOB_BANNER.key, bannerAd == null ? "" : bannerAd);
            builder.b.put(Configuration.ADMOB_INTERSTITIAL.key, admobConfiguration.getInterstitial());
            String nativeAd = admobConfiguration.getNative();
            builder.b.put(Configuration.ADMOB_NATIVE.key, nativeAd == null ? "" : nativeAd);
            String rewardedAd = admobConfiguration.getRewarded();
            builder.b.put(Configuration.ADMOB_REWARDED.key, rewardedAd == null ? "" : rewardedAd);
            String exitBannerAd = admobConfiguration.getExit_banner();
            builder.b.put(Configuration.ADMOB_EXIT_BANNER.key, exitBannerAd == null ? "" : exitBannerAd);
            String exitNativeAd = admobConfiguration.getExit_native();
            builder.b.put(Configuration.ADMOB_EXIT_NATIVE.key, exitNativeAd == null ? "" : exitNativeAd);
            Collection<String> testAdvertisingIds = admobConfiguration.getTestAdvertisingIds();
            // Test advertising ids go in as a string array under test_advertising_ids, and a null
            // collection leaves that key unset.
            if (testAdvertisingIds != null) {
                builder.n.putStringArray("test_advertising_ids", testAdvertisingIds.toArray(new String[0]));
            }
            // The flag is stored as the string "true".
            builder.b.put(Configuration.ADMOB_CONFIGURED.key, String.valueOf(true));

            // Both discount cappings share the SESSION capping type, with 20 for the regular
            // discount and 120 for the one-time discount.
            Configuration.CappingType cappingType = Configuration.CappingType.SESSION;
            builder.a(Configuration.DISCOUNT_CAPPING, 20L);
            builder.a(Configuration.DISCOUNT_CAPPING_TYPE, cappingType);
            builder.a(Configuration.ONE_TIME_DISCOUNT_CAPPING, 120L);
            builder.a(Configuration.ONE_TIME_DISCOUNT_CAPPING_TYPE, cappingType);
            builder.l = false;
            // Both legal links come from string resources, and an empty resource would fail the
            // URL checks below.
            builder.b.put(Configuration.TERMS_URL.key, getString(R.string.zipoapps_terms_conditions));
            builder.b.put(Configuration.PRIVACY_URL.key, getString(R.string.zipoapps_privacy_policy));

            // Validate the Premium Helper configuration before creating it
            if (builder.i == null) {
                throw new IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.");
            }
            // Each layout check here applies only while builder.m is false. With m true, an empty
            // layout array passes.
            if (!builder.m && builder.d.length == 0) {
                throw new IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.");
            }
            if (!builder.m && builder.g.length == 0) {
                throw new IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.");
            }
            if (!builder.m && builder.h.length == 0) {
                throw new IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.");
            }
            String mainSku = builder.b.get(Configuration.MAIN_SKU.key);
            // A null or empty main SKU stops startup here. The SKU put above makes this check
            // pass.
            if (mainSku == null || mainSku.length() == 0) {
                throw new IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.");
            }
            String oneTimeSku = builder.b.get(Configuration.ONE_TIME_SKU.key);
            String strikethroughSku = builder.b.get(Configuration.ONE_TIME_STRIKETHROUGH_SKU.key);
            // The one-time SKU pair is optional, but a key that is present with an empty value
            // fails here. A non-empty one-time SKU without a strikethrough SKU fails at the next
            // check. This method puts neither key, so from what it sets both read null and pass.
            if ((oneTimeSku != null && oneTimeSku.length() == 0)
                    || (strikethroughSku != null && strikethroughSku.length() == 0)) {
                throw new IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty");
            }
            if (oneTimeSku != null && oneTimeSku.length() > 0
                    && (strikethroughSku == null || strikethroughSku.length() == 0)) {
                throw new IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.");
            }
            if (!builder.m && oneTimeSku != null && builder.h.length == 0) {
                throw new IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.");
            }
            String bannerUnit = builder.b.get(Configuration.ADMOB_BANNER.key);
            String interstitialUnit = builder.b.get(Configuration.ADMOB_INTERSTITIAL.key);
            // Ads pass if either the banner or the interstitial unit is non-empty. For example, an
            // empty banner with an interstitial id still passes.
            if ((bannerUnit == null || bannerUnit.length() == 0)
                    && (interstitialUnit == null || interstitialUnit.length() == 0)) {
                throw new IllegalArgumentException("Please provide ads configuration.");
            }
            String termsUrl = builder.b.get(Configuration.TERMS_URL.key);
            if (termsUrl == null || termsUrl.length() == 0) {
                throw new IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url");
            }
            String privacyUrl = builder.b.get(Configuration.PRIVACY_URL.key);
            if (privacyUrl == null || privacyUrl.length() == 0) {
                throw new IllegalArgumentException("PremiumHelper: You must configure Privacy url");
            }
            // The MREC check runs only when ADS_PROVIDER equals "APPLOVIN", and this method does
            // not put that key.
            if ("APPLOVIN".equals(builder.b.get(Configuration.ADS_PROVIDER.key))) {
                String mrecUnit = builder.b.get(Configuration.APPLOVIN_MREC.key);
                if (mrecUnit == null || mrecUnit.length() == 0) {
                    throw new IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined");
                }
            }

            PremiumHelperConfiguration config = new PremiumHelperConfiguration(builder.i, builder.j, builder.k,
                    builder.c, builder.d, builder.e, builder.f, builder.g, builder.h, builder.a, builder.l,
                    builder.m, builder.n, builder.b);

            // Create the Premium Helper singleton once
            if (PremiumHelper.instance == null) {
                synchronized (PremiumHelper.class) {
                    // The lock is double-checked: this second null test stops two threads that
                    // both saw null outside the lock from each creating an instance.
                    if (PremiumHelper.instance == null) {
                        StartupPerformanceTracker tracker = StartupPerformanceTracker.f;
                        if (tracker == null) {
                            tracker = new StartupPerformanceTracker();
                            StartupPerformanceTracker.f = tracker;
                        }
                        StartupPerformanceTracker.StartupData startupData = tracker.e;
                        if (startupData != null) {
                            // The timestamp is taken just before PremiumHelper is constructed and
                            // initialised, so it marks the start of that work.
                            startupData.setPhStartTimestamp(System.currentTimeMillis());
                        }
                        PremiumHelper.instance = new PremiumHelper(this, config);
                        // init runs inside the lock, so no other thread entering this block can
                        // see an instance before it is initialised.
                        PremiumHelper.instance.init();
                    }
                }
            }

            // Debug builds get a test offer in place of the main SKU
            PremiumHelper premiumHelper = PremiumHelper.getInstance();
            String mainSkuKey = Configuration.MAIN_SKU.key;
            // In debug mode the main SKU key in the debug repository is pointed at the debug id. A
            // billing offer is then registered under that same id.
            if (premiumHelper.configuration.isDebugMode()) {
                premiumHelper.configuration.debugRepository.values.put(mainSkuKey,
                        "debug_homeworkout_premium_v1_100_trial_7d_yearly");
                // The offer details are parsed from an inline JSON object whose productId matches
                // the key used for the offer on the next line.
                SkuDetails details = new SkuDetails("{\n\"title\":\"Debug offer\",\n\"price\":\"10USD\",\n\"type\":\"subs\",\n\"subscriptionPeriod\":\"P1Y\",\n\"freeTrialPeriod\":\"P1W\",\n\"description\":\"debug-offer\",\n\"price_amount_micros\":890000,\n\"price_currency_code\":\"USD\",\n\"productId\":\"debug_homeworkout_premium_v1_100_trial_7d_yearly\"\n}");
                premiumHelper.billing.offers.put("debug_homeworkout_premium_v1_100_trial_7d_yearly",
                        new OfferInfo("debug_homeworkout_premium_v1_100_trial_7d_yearly", "subs", details));
            } else {
                // Outside debug mode nothing is injected, and only this message is logged.
                premiumHelper.getLogger().log(6, null,
                        "You are using the debug-only method on the PRODUCTION build. Please make sure you remove all test code!");
            }

            // Firebase is initialised before any service is registered.
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            Context appContext = getApplicationContext();

            // The file logger is registered and its files are prepared before the first Log2 call
            // below.
            ServiceLocator.register(LogSink.class, new FileLogger(appContext));
            ServiceLocator.get(LogSink.class).prepareFiles();

            Log2.info("Start api registration...");
            ServiceLocator.register(ExerciseProvider.class, new ExerciseProviderImpl());
            ServiceLocator.register(PreferenceStore.class, new SharedPreferenceStore(appContext));
            // The Room database file home.workouts gets migrations 1 to 13. When an existing file
            // is upgraded to a version with no migration path in this list, Room throws when the
            // database is first opened.
            ServiceLocator.register(
                    HomeDatabase.class,
                    Room.databaseBuilder(appContext, HomeDatabase.class, "home.workouts")
                            .addMigrations(DatabaseMigrations.MIGRATION_1, DatabaseMigrations.MIGRATION_2,
                                    DatabaseMigrations.MIGRATION_3, DatabaseMigrations.MIGRATION_4,
                                    DatabaseMigrations.MIGRATION_5, DatabaseMigrations.MIGRATION_6,
                                    DatabaseMigrations.MIGRATION_7, DatabaseMigrations.MIGRATION_8,
                                    DatabaseMigrations.MIGRATION_9, DatabaseMigrations.MIGRATION_10,
                                    DatabaseMigrations.MIGRATION_11, DatabaseMigrations.MIGRATION_12,
                                    DatabaseMigrations.MIGRATION_13)
                            .build()
            );
            ServiceLocator.register(LoadErrorReporter.class, new LoadErrorReporterImpl());
            ServiceLocator.register(NotificationSender.class, new AppNotificationSender(appContext));
            // The session and the challenge manager are kept in locals because the auth service is
            // built from both. The challenge manager is registered under ChallengeRepository.
            AuthSessionImpl authSession = new AuthSessionImpl();
            ServiceLocator.register(AuthSession.class, authSession);
            ChallengeManager challengeManager = new ChallengeManager();
            ServiceLocator.register(ChallengeRepository.class, challengeManager);
            FirebaseAuthService authService = new FirebaseAuthService(authSession, challengeManager);
            ServiceLocator.register(AuthService.class, authService);
            ServiceLocator.register(ActivityAction.class, new ActivityActionImpl(appContext));
            ServiceLocator.register(WorkScheduler.class, new WorkScheduler(appContext));
            ServiceLocator.register(MusicController.class, new MusicServiceBridge(appContext));
            ServiceLocator.register(SettingsApi.class, new SettingsWrapper(appContext));
            // Analytics is built from the auth service created above, so it has to come after it.
            ServiceLocator.register(AnalyticsTracker.class, new FirebaseAnalyticsTracker(appContext, authService));
            // This reads the preference store registered earlier, so it must stay after that
            // registration.
            ServiceLocator.register(UserSettings.class, new UserSettingsImpl(ServiceLocator.get(PreferenceStore.class)));
            ServiceLocator.register(ConfigStore.class, new ConfigStoreImpl(appContext));
            ServiceLocator.register(ImageRequestType.class, new ImageRequestType());

            SettingsApi settings = ServiceLocator.get(SettingsApi.class);
            settings.checkLocaleChanged();
            settings.prepare(getApplicationContext());

            // A missing font file makes createFromAsset throw, and the catch below then aborts
            // startup.
            AppFonts.light = Typeface.createFromAsset(getAssets(), AssetPaths.ROOT + "font/Roboto/Roboto-Light.ttf");
            AppFonts.regular = Typeface.createFromAsset(getAssets(), AssetPaths.ROOT + "font/Roboto/Roboto-Regular.ttf");

            // Challenges are synced, silently, only after the auth and analytics services exist.
            ServiceLocator.get(ChallengeRepository.class).syncChallenges(true);

            Log2.info("Tap has been refreshed.");

            // The key is the package name joined directly to "last.tap.holder.key" with no
            // separator, and the removal runs on every start.
            ServiceLocator.get(PreferenceStore.class).remove2("com.home.workouts.professionallast.tap.holder.key");

            // The result of this call is not kept.
            AppUtils.getDeviceInfo(getApplicationContext(), true);
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw statement is never reached. It only lets
            // the catch end in a throw.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, including checked ones such as the JSONException of SkuDetails
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates with its own
        // type and stack trace.
        throw (T) thrown;
    }

}

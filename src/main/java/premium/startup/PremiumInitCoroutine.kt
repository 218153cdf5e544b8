/*
 * Runs the premium helper's startup sequence as a fixed chain of coroutine phases. Config sources
 * load in parallel on the IO dispatcher: remote config, Toto config and testy. Their completion is
 * published, and only then do ad setup and the purchase query run in parallel. A last serial phase
 * starts billing, cancels pending init work, registers lifecycle callbacks on the main thread and
 * stamps timings on the shared startup tracker. It ends by flipping the initialized flag. Each
 * nested class wraps one step and holds only the helper, so all state lives on the helper and the
 * tracker.
 */
package premium.startup

import ads.AdManager
import androidx.work.WorkManager
import com.android.billingclient.api.u0_2
import com.applovin.sdk.AppLovinSdk
import com.google.android.play.core.appupdate.s_2
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker
import config.AdsConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import remoteconfig.ConfigFetchContinuation
import util.AppStartupTask
import util.DebugScreenTrigger
import util.OperationResult
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException

class PremiumInitCoroutine(
    private val helper: PremiumHelper
) {
    /**
     * Re-resolves the shared tracker on every access instead of caching it, so each read goes
     * through startupTracker().
     */
    private val tracker get() = startupTracker()

    //region Init Coroutine
    suspend fun run(scope: CoroutineScope) {
        // Every parallel step below runs on this dispatcher; awaitAll rethrows the first failure,
        // which stops the phases that follow.
        val ioDispatcher = Dispatchers.IO

        //region >>> Init app config
        listOf(
            scope.async(ioDispatcher) { RemoteConfigFetcher(helper).run() },
            scope.async(ioDispatcher) { TotoConfigCoroutine(helper).run() },
            scope.async(ioDispatcher) { TestyInitializer(helper).run() }
        ).awaitAll()
        //endregion

        //region Configuration is ready
        logConfigurationReady()
        // Emitted only after all three config steps finish, and before the ad manager is
        // initialized in the next phase.
        helper.adManager.configurationReady.emit(true)
        //endregion

        //region >>> Ads and purchases
        listOf(
            scope.async(ioDispatcher) { AdManagerTestAdsSetter(helper).run() },
            scope.async(ioDispatcher) { PurchasesChecker(helper).run() }
        ).awaitAll()
        //endregion

        //region Finishing
        helper.billing.start()

        // Cancel pending init work
        val workMan = WorkManager.getInstance(helper.application)
        // Work tagged "InitWorker" is cancelled here, once this in-process init has got this far.
        workMan.cancelAllWorkByTag("InitWorker")

        val startupTask = AppStartupTask(helper.application)
        // The startup task is built here and its run() is passed as a lambda to u0_2.k.
        u0_2.k { startupTask.run() }

        // Register lifecycle callback
        withContext(Dispatchers.Main) {
            // Lifecycle callback registration is switched onto the main dispatcher, while every
            // other step runs on IO.
            ProcessLifecycleRegistrar(helper).run()
        }

        // Set up the mediation debugger trigger in debug mode
        if (helper.isDebug()) {
            val adManager = helper.adManager
            // The debug-screen listener is attached only when the build is in debug mode and the
            // current provider is in AdManager.debugScreenProviders.
            if (adManager.adProvider in AdManager.debugScreenProviders) {
                DebugScreenTrigger(helper.application).listener = MediationDebuggerListener(helper)
            }
        }

        // Track end timestamp
        tracker.startupData?.let {
            // A launch counts as user-initiated exactly when the splash screen was shown.
            it.launchedByUser = it.isSplashScreenShown
        }
        tracker.startupData?.phEndTimestamp = System.currentTimeMillis()
        // Set last, so anything watching this value sees it true only after every phase above has
        // completed.
        helper.initialized.value = true
        //endregion
    }
    //endregion

    private fun logConfigurationReady() = Logger.tag("PhConsentManager").log("Configuration is ready")

    class RemoteConfigFetcher(private val helper: PremiumHelper) {
        suspend fun run(): Boolean {
            val holder = helper.remoteConfig
            // Copied first, because the fetch interval chosen below depends on it.
            holder.isDebugMode = helper.configuration.isDebugMode()

            // Initialize Firebase Remote Config
            holder.firebaseRemoteConfig = try {
                FirebaseRemoteConfig.getInstance()
            } catch (e: IllegalStateException) {
                // getInstance throws IllegalStateException when the default FirebaseApp is not yet
                // set up, so the app is initialized and the lookup is retried once.
                FirebaseApp.initializeApp(helper.application)
                FirebaseRemoteConfig.getInstance()
            }

            // Track start timestamp
            startupTracker().startupData?.remoteConfigStartTimestamp = System.currentTimeMillis()

            // Wait for completion or failure
            return suspendCancellableCoroutine { continuation ->
                fun onEnd(ex: Throwable) {
                    // The end timestamp is recorded only on this error path.
                    startupTracker().startupData?.remoteConfigEndTimestamp = System.currentTimeMillis()
                    // Guards against resuming a continuation that was already cancelled or
                    // resumed.
                    if (continuation.isActive) {
                        continuation.resumeWithException(ex)
                    }
                }

                try {
                    // No fetch interval in debug mode
                    val minimumFetchInterval =
                        if (holder.isDebugMode) 0L else TimeUnit.HOURS.toSeconds(12)
                    val configSettings =
                        FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(minimumFetchInterval)
                            .build()
                    val startTime = System.currentTimeMillis()

                    // The continuation is handed to ConfigFetchContinuation along with the start
                    // time and debug flag, so resuming after the settings task rests on that
                    // class; only exceptions thrown synchronously here reach onEnd.
                    holder.firebaseRemoteConfig
                        .setConfigSettingsAsync(configSettings)
                        .continueWithTask(
                            ConfigFetchContinuation(holder, startTime, holder.isDebugMode, continuation)
                        )
                } catch (ex: Throwable) {
                    onEnd(ex)
                }
            }
        }
    }

    class TotoConfigCoroutine(private val helper: PremiumHelper) {
        suspend fun run() {
            // When Toto is disabled, no fetch is attempted and the tracker is told "disabled".
            if (helper.configuration.isTotoEnabled()) {
                // The fetch lambda and the capped-case lambda are both handed to totoCapping,
                // which runs one of them.
                helper.totoCapping.runWithCapping(
                    { TotoConfigFetcher(helper).run() },
                    { TotoConfigCappedHandler(helper).run() }
                )
            } else {
                startupTracker().onTotoConfigResult("disabled")
            }
        }
    }

    class TotoConfigFetcher(private val helper: PremiumHelper) {
        suspend fun run() {
            startupTracker().startupData?.totoConfigStartTimestamp = System.currentTimeMillis()

            val result = helper.totoFeature.getConfig()
            // The success handler and the failure handler both stamp the Toto end timestamp, so it
            // is recorded on either outcome.
            s_2.k(result, TotoConfigSuccessHandler(helper))
            s_2.j(result, TotoConfigEndHandler)
        }
    }

    class TotoConfigSuccessHandler(private val helper: PremiumHelper) : (Any) -> Unit {
        override fun invoke(it: Any) {
            startupTracker().startupData?.totoConfigEndTimestamp = System.currentTimeMillis()
            // The capping state is updated, and the fetch time is stored under
            // "toto_get_config_timestamp".
            helper.totoCapping.update()
            helper.preferences.putLong("toto_get_config_timestamp", System.currentTimeMillis())
        }
    }

    object TotoConfigEndHandler : (OperationResult.Failure) -> Unit {
        override fun invoke(failure: OperationResult.Failure) {
            startupTracker().startupData?.totoConfigEndTimestamp = System.currentTimeMillis()
        }
    }

    class TotoConfigCappedHandler(private val helper: PremiumHelper) {
        suspend fun run() {
            helper.logger().log(
                3,
                null,
                "Toto configuration skipped due to capping"
            )
            startupTracker().apply {
                startupData?.totoConfigCapped = true
                // A capped skip is reported to the tracker as "success", with totoConfigCapped set
                // to tell it apart from a real fetch.
                onTotoConfigResult("success")
            }
        }

    }

    class TestyInitializer(private val helper: PremiumHelper) {
        suspend fun run() {
            startupTracker().startupData?.testyStartTimestamp = System.currentTimeMillis()
            // Forces the IO dispatcher for initialization whatever context the caller uses, with
            // timestamps taken on either side.
            withContext(Dispatchers.IO) { helper.testy.initialize(helper.application) }
            startupTracker().startupData?.testyEndTimestamp = System.currentTimeMillis()
        }
    }

    class AdManagerTestAdsSetter(private val helper: PremiumHelper) {
        suspend fun run() {
            // Test ads turn on only when debug mode and the app config flag are both true, and the
            // flag is assigned before initialize() runs.
            helper.adManager.testAdsEnabled =
                helper.configuration.isDebugMode()
                        && helper.configuration.appConfig.getAdManagerTestAds()
            helper.adManager.initialize()
        }
    }

    class PurchasesChecker(private val helper: PremiumHelper) {
        suspend fun run(): Boolean {
            startupTracker().startupData?.purchasesStartTimestamp = System.currentTimeMillis()
            val result = helper.billing.queryActivePurchases()
            // Emits true only for a Success holding a non-empty list; a failure or an empty result
            // both emit false.
            helper.adManager.hasPurchases.emit(result is OperationResult.Success && result.value.isNotEmpty())
            helper.purchasesHandler.onPurchasesLoaded()
            startupTracker().startupData?.purchasesEndTimestamp = System.currentTimeMillis()
            // Reports whether the query succeeded, not whether any purchase was found.
            return result is OperationResult.Success
        }
    }

    class ProcessLifecycleRegistrar(private val helper: PremiumHelper) {
        suspend fun run() {
            helper.registerProcessLifecycleCallbacks()
        }
    }

    class MediationDebuggerListener(private val helper: PremiumHelper) : DebugScreenTrigger.Listener {
        override fun onTriggered() {
            val adManager = helper.adManager
            val provider = adManager.adProvider
            // The AppLovin mediation debugger opens only when AppLovin is the current provider;
            // otherwise the trigger does nothing.
            if (provider == AdsConfiguration.AdProvider.APPLOVIN) {
                when (provider) {
                    AdsConfiguration.AdProvider.APPLOVIN ->
                        AppLovinSdk.getInstance(adManager.application).showMediationDebugger()
                    else ->
                        adManager.logger().error("Current provider doesn't support debug screen. ${adManager.adProvider}")
                }
            }
        }

    }
}

/**
 * Returns the shared tracker, creating one and storing it in the static instance on first use so
 * later calls share it.
 */
private fun startupTracker() =
    StartupPerformanceTracker.instance ?: StartupPerformanceTracker().also {
        StartupPerformanceTracker.instance = it
    }

package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import app.room.DaoRegistry;
import app.units.MetricsResources;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.application.HomeApplication;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.zipoapps.premiumhelper.PremiumHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import loader.LoadJob;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import report.LoadErrorReporter;

import task.BaseJob;

import usersettings.UserSettings;

/**
 * What the tests share: waiting for the app's background jobs and main-thread posts, and the two
 * things a returning user has (the catalogue and a committed profile), made by the app's own
 * classes.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Runs the main looper, letting background jobs work, until the condition holds (20 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stored rows of a table, read on the app's executor. */
    public static <T> List<T> stored(Class<T> type) {
        final List<List<T>> read = new ArrayList<>();
        ServiceLocator.get(LoadErrorReporter.class).execute(new BaseJob() {
            @Override
            public void run() {
                read.add(DaoRegistry.getDao(type).getAll());
            }
        });
        waitUntil("the stored " + type.getSimpleName() + " rows", () -> !read.isEmpty());
        return read.get(0);
    }

    /** Loads the catalogue through the app's LoadJob on its executor and waits for it. */
    public static BaseJob loadCatalogue() {
        final boolean[] done = {false};
        LoadJob job = new LoadJob(RuntimeEnvironment.getApplication()) {
            @Override
            public void run() {
                super.run();
                done[0] = true;
            }
        };
        ServiceLocator.get(LoadErrorReporter.class).execute(job);
        waitUntil("the catalogue load", () -> done[0]);
        return job;
    }

    /**
     * Ends a test: lets the jobs still queued finish, closes the database and forgets what lives in
     * statics that outlast the test's application: the services (the first registration wins, so
     * the next test's HomeApplication registers its own), sticky events, the monetization helper
     * and the tap guard's last tap (the next test's clock starts again).
     */
    public static void reset() throws ReflectiveOperationException {
        final boolean[] drained = {false};
        ServiceLocator.get(LoadErrorReporter.class).execute(new BaseJob() {
            @Override
            public void run() {
                drained[0] = true;
            }
        });
        waitUntil("the queued jobs", () -> drained[0]);
        ServiceLocator.get(HomeDatabase.class).close();
        forgetStatics();
    }

    /**
     * Starts a test as a new process would: forgets what statics hold from an earlier test's
     * application and runs HomeApplication.onCreate again, so that it registers its services.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        forgetStatics();
        ((HomeApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    private static void forgetStatics() throws ReflectiveOperationException {
        ServiceLocator.services.clear();
        EventBus.getDefault().removeAllStickyEvents();
        PremiumHelper.instance = null;
        Field lastTap = android.support.v4.media.MultiTapGuard.class.getDeclaredField("lastTap");
        lastTap.setAccessible(true);
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    /**
     * What the process start does through the manifest's start-up provider (Robolectric starts no
     * providers) in the app's process: initializes WorkManager. The statics of the previous test's
     * WorkManager and start-up initializer are forgotten first, as a new process would.
     */
    public static void startWorkManager() throws ReflectiveOperationException {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        // The app's own process, which WorkManager runs its jobs in (Robolectric names none).
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getApplicationInfo().processName);
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.home.workouts.professional.androidx-startup");
    }

    /** Commits a profile as setup does, so that the app treats the user as returning. */
    public static UserSettings commitProfile() {
        UserSettings settings = ServiceLocator.get(UserSettings.class);
        settings.setGender(MetricsResources.MALE);
        settings.commit();
        return settings;
    }
}

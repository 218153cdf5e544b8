package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.ServiceLocator;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.greenrobot.eventbus.EventBus;
import app.units.MetricsResources;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import loader.LoadJob;

import org.robolectric.RuntimeEnvironment;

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
        ServiceLocator.services.clear();
        EventBus.getDefault().removeAllStickyEvents();
        PremiumHelper.instance = null;
        Field lastTap = android.support.v4.media.c_2.class.getDeclaredField("lastTap");
        lastTap.setAccessible(true);
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Commits a profile as setup does, so that the app treats the user as returning. */
    public static UserSettings commitProfile() {
        UserSettings settings = ServiceLocator.get(UserSettings.class);
        settings.setGender(MetricsResources.MALE);
        settings.commit();
        return settings;
    }
}

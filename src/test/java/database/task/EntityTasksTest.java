/*
 * Robolectric tests that drive the app's database jobs from end to end. Each test runs work
 * through EntityRequests or a job handed to the LoadErrorReporter executor, then polls with
 * waitUntil until an observer callback has added to a list, and reads rows back by uuid, through
 * AppFlow.stored or through a DAO. The daily-workout test loads the catalogue before adding its
 * own category, because it takes two stored sessions from it. onWorker carries a DAO call to the
 * job executor and rethrows its exception on the test thread. AppFlow.reset runs after every test.
 */
package database.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppFlow.waitUntil;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.home.DailyQueryTask;
import com.cybelio.homeworkouts.controller.home.HomeController;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.ui.EntityRequests;
import app.util.ServiceLocator;
import report.LoadErrorReporter;
import task.BaseJob;
import testing.AppFlow;
import types.CategoryType;

/**
 * The rules the jobs rest on: the generic insert/update/delete tasks reach every user table, the
 * daily workouts cycle a category's sessions over the days, NULL collection columns read back,
 * and weights are read by date range without soft-deleted entries.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityTasksTest {

    /**
     * Runs after each test; a reflective failure inside AppFlow.reset fails the test that just
     * ran.
     */
    @After
    public void forgetServices() throws ReflectiveOperationException {
        AppFlow.reset();
    }

    @Test
    public void genericTasksInsertUpdateAndDeleteEveryUserTable() {
        // Each of the eight classes goes through the same cycle, and every assertion carries the
        // simple class name as its message, so a failure shows which table broke.
        for (Class<? extends BaseEntity> type : Arrays.asList(Complete.class, Result.class, Weight.class,
                Reminder.class, Music.class, CustomWorkout.class, CustomExercise.class, Challenge.class)) {
            roundTrip(type);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseEntity> void roundTrip(Class<T> type) {
        String what = type.getSimpleName();
        // Array.newInstance makes an array whose runtime type really is T[], not Object[], so the
        // unchecked cast holds when the array reaches the typed EntityRequests calls.
        T[] entity = (T[]) Array.newInstance(type, 1);
        try {
            // A class with no public no-argument constructor fails here, as an AssertionError that
            // wraps the reflective exception.
            entity[0] = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // For Weight the uuid is "Weight-1", so each class looks up a row of its own.
        entity[0].setUuid(what + "-1");
        entity[0].setName("first");

        List<List<T>> inserted = new ArrayList<>();
        EntityRequests.insertEntitiesWithResult(inserted::add, type, entity);
        waitUntil(what + " insert", () -> !inserted.isEmpty());
        // The callback gets the stored list; an id above zero shows that the database assigned a
        // key to the inserted row.
        T stored = inserted.get(0).get(0);
        assertTrue(what, stored.getId() > 0);

        stored.setName("second");
        // The stored instance, which carries that id, replaces the unsaved one, since Room matches
        // an update on the primary key.
        entity[0] = stored;
        List<Integer> updated = new ArrayList<>();
        EntityRequests.updateEntities(updated::add, type, entity);
        waitUntil(what + " update", () -> !updated.isEmpty());
        // The update callback receives the number of rows changed, which must be exactly one.
        assertEquals(what, 1, (int) updated.get(0));
        assertEquals(what, "second", byUuid(type, what + "-1").getName());

        EntityRequests.deleteEntities(type, entity);
        // byUuid ends its wait once the observer has been called even once, so a null delivered
        // for a missing row comes back as null here.
        assertNull(what, byUuid(type, what + "-1"));
    }

    @Test
    public void dailyWorkoutsCycleACategoryWithFewerSessionsThanDays() throws Exception {
        AppFlow.loadCatalogue();
        List<Session> sessions = AppFlow.stored(Session.class);
        // The first regular category becomes a two-session one, while the home shows seven days.
        Category twoDays = new Category();
        twoDays.setUuid("two-days");
        twoDays.setName("Two days");
        twoDays.setType(CategoryType.REGULAR);
        // With order -1 the category sorts below the catalogue's categories, which lets the
        // existing comment's "first regular category" hold.
        twoDays.setOrder(-1);
        twoDays.setSessions(new CollectionWrapper(sessions.get(0).getUuid(), sessions.get(1).getUuid()));
        List<Integer> count = new ArrayList<>();
        // The insert counts as done once the count callback fires; only then does waitUntil let
        // the test go on.
        execute(new InsertFetchTask<>(Category.class, new Category[]{twoDays}, count::add));
        waitUntil("the category insert", () -> !count.isEmpty());

        HomeController home = new HomeController(RuntimeEnvironment.getApplication());
        List<Object> sections = new ArrayList<>();
        // The sections callback only signals that the task has finished; the test checks
        // home.dailyModels, which the task fills.
        execute(new DailyQueryTask(home, sections::add));
        waitUntil("the daily workouts", () -> !sections.isEmpty());

        // More than two days with two sessions means at least one session has to come back, which
        // is the cycling under test.
        assertTrue(home.dailyModels.size() > 2);
        String previous = null;
        for (DailyModel model : home.dailyModels) {
            assertEquals("two-days", model.category.getUuid());
            assertTrue(twoDays.getSessions().values.contains(model.session.getUuid()));
            // Consecutive days never share a session, so with sessions s0 and s1 the days run s0,
            // s1, s0, ...; previous starts as null, so the first day always passes.
            assertNotEquals(previous, model.session.getUuid());
            previous = model.session.getUuid();
            assertNotNull(model.secondarySession);
        }
    }

    @Test
    public void nullCollectionColumnsReadBackAsNull() throws Exception {
        Session session = new Session();
        session.setUuid("no-lists");
        // Only the easy list is set; medium and hard are left unset, to show that NULL columns
        // come back null rather than as empty wrappers.
        session.setEasy(new CollectionWrapper("a", "b"));
        List<Integer> count = new ArrayList<>();
        execute(new InsertFetchTask<>(Session.class, new Session[]{session}, count::add));
        waitUntil("the session insert", () -> !count.isEmpty());

        Session stored = byUuid(Session.class, "no-lists");
        // The values come back in the order they were written.
        assertEquals(Arrays.asList("a", "b"), stored.getEasy().values);
        assertNull(stored.getMedium());
        assertNull(stored.getHard());
    }

    @Test
    public void weightRangeIsInclusiveNewestFirstAndSkipsSoftDeleted() throws Exception {
        // Dates 100, 200, 200 (deleted) and 300: the range 100..200 holds 70 and 71, drops the
        // deleted 99 and leaves out 72 at date 300.
        Weight[] weights = {weight(100, 70, false), weight(200, 71, false), weight(200, 99, true),
                weight(300, 72, false)};
        List<Integer> count = new ArrayList<>();
        execute(new InsertFetchTask<>(Weight.class, weights, count::add));
        waitUntil("the weight insert", () -> !count.isEmpty());

        // The DAO is called on the job executor, as the app's tasks call it, rather than on the
        // test thread.
        List<Weight> range = onWorker(() -> ServiceLocator.get(HomeDatabase.class).weightDao().getByDateRange(100, 200));
        assertEquals(2, range.size());
        // Newest first, so 71 at date 200 comes before 70 at date 100.
        assertEquals(71, range.get(0).getWeight());
        assertEquals(70, range.get(1).getWeight());
        // Three of the four inserted rows are counted, so AppFlow.stored also leaves out the
        // soft-deleted row.
        assertEquals(3, AppFlow.stored(Weight.class).size());
    }

    private static Weight weight(long date, int value, boolean deleted) {
        Weight weight = new Weight.Builder().setDate(date).setWeight(value).build();
        // The deleted flag is set after build, directly on the entity.
        weight.setDeleted(deleted);
        return weight;
    }

    private static <T extends BaseEntity> T byUuid(Class<T> type, String uuid) {
        List<T> found = new ArrayList<>();
        // Each value the query delivers is added, null included, and the first one is returned.
        Observer<T> observer = found::add;
        EntityRequests.queryByUuid(observer, type, uuid);
        waitUntil(type.getSimpleName() + " " + uuid, () -> !found.isEmpty());
        return found.get(0);
    }

    private static void execute(BaseJob job) {
        // Every job in these tests runs through the same LoadErrorReporter executor that the app
        // uses.
        ServiceLocator.get(LoadErrorReporter.class).execute(job);
    }

    /** Runs a DAO call on the app's job executor, as the app's tasks do, and returns its result. */
    private static <R> R onWorker(Callable<R> call) throws Exception {
        // Single-element arrays let the anonymous job write results back, because it can only
        // capture effectively final locals.
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        boolean[] done = {false};
        execute(new BaseJob() {
            @Override
            public void run() {
                try {
                    result[0] = call.call();
                } catch (Exception e) {
                    error[0] = e;
                }
                // done is set on both the success path and the failure path, so waitUntil ends
                // even when the call throws.
                done[0] = true;
            }
        });
        waitUntil("the worker", () -> done[0]);
        // A stored exception is rethrown here, on the test thread, so it fails the test rather
        // than being lost on the worker.
        if (error[0] != null) throw error[0];
        @SuppressWarnings("unchecked") R value = (R) result[0];
        return value;
    }
}

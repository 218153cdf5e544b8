/*
 * Robolectric tests of the catalogue load at start-up: AppFlow.loadCatalogue runs LoadJob, the
 * LoadDone subscriber captures the job that the LOAD_DONE event carries, and the table row counts
 * are compared with the JSON arrays read by asset(). A failed load is produced by running LoadJob
 * with a context whose assets hold no catalogue. The app's query tasks are checked against the
 * asset's first category. A custom application class writes a version-13 SQLite file before
 * HomeApplication.onCreate opens it, so the upgrade path can be tested. After each test the
 * subscriber is unregistered and AppFlow.reset runs.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static testing.AppFlow.waitUntil;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.application.HomeApplication;
import com.cybelio.homeworkouts.model.entities.ExerciseEntity;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Metric;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.task.ExercisesByUuidTask;
import app.task.SessionQueryTask;
import app.ui.EntityRequests;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import events.SetupEvent;
import report.LoadErrorReporter;
import task.BaseJob;
import testing.AppFlow;
import types.CategoryType;
import types.Difficulty;

/**
 * The catalogue job of the start: HomeApplication's database opens, LoadJob fills it from the
 * asset and posts LOAD_DONE, an unreadable asset posts FAIL, the app's query tasks read the rows back,
 * and an install at version 13 upgrades to 14 with its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueLoadTest {

    /** What LOAD_DONE brought, as SplashActivity receives it. */
    public static class LoadDone {
        volatile BaseJob job;

        @Subscribe
        public void onEvent(SetupEvent<?> event) {
            // Other event types are ignored; the first payload of LOAD_DONE is the job that
            // finished.
            if (event.call == SetupEvent.EventType.LOAD_DONE) job = (BaseJob) event.first();
        }
    }

    private final LoadDone loadDone = new LoadDone();

    @After
    public void forgetServices() throws ReflectiveOperationException {
        EventBus.getDefault().unregister(loadDone);
        AppFlow.reset();
    }

    @Test
    public void loadFillsEveryCatalogueTableAndPostsLoadDone() throws Exception {
        // The subscriber is registered before the load starts, so that the LOAD_DONE event can't
        // be posted before anyone is listening.
        EventBus.getDefault().register(loadDone);
        BaseJob job = AppFlow.loadCatalogue();

        waitUntil("LOAD_DONE", () -> loadDone.job != null);
        // The event must carry the very job instance that loadCatalogue returned, not an equal
        // one.
        assertSame(job, loadDone.job);
        assertEquals(BaseJob.JobStatus.SUCCESS, job.status);
        JSONObject asset = asset();
        // Each catalogue table must hold exactly as many rows as the matching array in the asset.
        assertEquals(asset.getJSONArray("categories").length(), AppFlow.stored(Category.class).size());
        assertEquals(asset.getJSONArray("sessions").length(), AppFlow.stored(Session.class).size());
        assertEquals(asset.getJSONArray("exercises").length(), AppFlow.stored(Exercise.class).size());
        assertEquals(asset.getJSONArray("muscles").length(), AppFlow.stored(Muscle.class).size());
        assertEquals(asset.getJSONArray("equipment").length(), AppFlow.stored(Equipment.class).size());
        assertEquals(asset.getJSONArray("metrics").length(), AppFlow.stored(Metric.class).size());
    }

    @Test
    public void unreadableAssetPostsFailAndKeepsTheStoredCatalogue() throws Exception {
        // The first load fills the tables, so the final assertion can show that a failed load
        // leaves them as they were.
        AppFlow.loadCatalogue();
        EventBus.getDefault().register(loadDone);
        // The framework's own assets hold no catalogue: the asset can't be read.
        Context noCatalogue = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // A fresh LoadJob with the wrapped context runs on the same executor that the app uses.
        ServiceLocator.get(LoadErrorReporter.class).execute(new LoadJob(noCatalogue));

        waitUntil("LOAD_DONE", () -> loadDone.job != null);
        // LOAD_DONE is posted on failure too; only the job's status tells the two cases apart.
        assertEquals(BaseJob.JobStatus.FAIL, loadDone.job.status);
        assertEquals(asset().getJSONArray("categories").length(), AppFlow.stored(Category.class).size());
    }

    @Test
    public void queryTasksReturnTheCatalogueRows() throws Exception {
        AppFlow.loadCatalogue();
        JSONObject first = asset().getJSONArray("categories").getJSONObject(0);

        List<Category> found = new ArrayList<>();
        Observer<Category> item = found::add;
        EntityRequests.queryByUuid(item, Category.class, first.getString("uuid"));
        waitUntil("the category", () -> !found.isEmpty());
        Category category = found.get(0);
        assertEquals(first.getString("name"), category.getName());
        // The asset's first category is expected to be a regular one.
        assertEquals(CategoryType.REGULAR, category.getType());
        // The asset stores a category's sessions as one comma-separated string, so splitting it
        // must give the wrapper's values in the same order.
        assertEquals(Arrays.asList(first.getString("sessions").split(",")), category.getSessions().values);

        // The sessions grid: the category's sessions in catalogue order, no completes yet.
        List<SessionQueryTask.SessionResult> grid = new ArrayList<>();
        String[] sessionUuids = category.getSessions().toArray();
        // The task gets the session uuids, the category uuid and the difficulty, and delivers one
        // SessionResult that holds both the sessions and their completes.
        execute(new SessionQueryTask(sessionUuids, category.getUuid(), Difficulty.EASY, grid::add));
        waitUntil("the sessions", () -> !grid.isEmpty());
        List<String> gridUuids = new ArrayList<>();
        for (Session session : grid.get(0).sessions) gridUuids.add(session.getUuid());
        assertEquals(Arrays.asList(sessionUuids), gridUuids);
        // No Complete rows were inserted, so the completes list is empty.
        assertEquals(0, grid.get(0).completes.size());

        // The preview: the first session's exercises, each numbered by its place in the session.
        Session session = grid.get(0).sessions.get(0);
        List<String> easy = session.getEasy().values;
        List<List<ExerciseEntity>> preview = new ArrayList<>();
        execute(new ExercisesByUuidTask(preview::add, Difficulty.EASY, easy.toArray(new String[0])));
        waitUntil("the exercises", () -> !preview.isEmpty());
        // Exactly one exercise comes back for each uuid in the session's easy list.
        assertEquals(easy.size(), preview.get(0).size());
        for (ExerciseEntity exercise : preview.get(0)) {
            // order is the exercise's index in the easy list: the third uuid gets order 2.
            assertEquals(easy.indexOf(exercise.uuid), exercise.order);
            assertNotNull(exercise.name);
        }
    }

    /** An install of the version before: user rows in tables of an older shape. */
    public static class Version13Application extends HomeApplication {
        @Override
        public void onCreate() {
            // The file is created under the database name home.workouts before super.onCreate
            // opens it, so the app finds an existing install.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("home.workouts"), null);
            // The complete, weight, reminders and music tables have the older columns; the
            // catalogue tables are not created at all.
            db.execSQL("CREATE TABLE `complete` (`categoryUuid` TEXT, `sessionUuid` TEXT, `difficulty` TEXT, `results` TEXT, `date` INTEGER NOT NULL, `push` TEXT, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)");
            db.execSQL("CREATE TABLE `weight` (`weight` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` TEXT, `push` TEXT, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)");
            db.execSQL("CREATE TABLE `reminders` (`title` TEXT, `time` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `custom` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)");
            db.execSQL("CREATE TABLE `music` (`uri` TEXT, `artist` TEXT, `album` TEXT, `duration` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)");
            // Room keeps its identity hash in room_master_table, so the file looks like a database
            // that Room has opened before.
            db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT INTO room_master_table VALUES (42, 'version13')");
            // push is left out of the column list and results is NULL, so both columns are read
            // back as NULL.
            db.execSQL("INSERT INTO complete (categoryUuid, sessionUuid, difficulty, results, date, synced, deleted, uuid) VALUES ('c', 's', 'EASY', NULL, 1000, 0, 0, 'complete-1')");
            db.execSQL("INSERT INTO weight (weight, date, type, synced, deleted, uuid) VALUES (80, 2000, 'kg', 1, 0, 'weight-1')");
            db.execSQL("INSERT INTO reminders (title, time, enabled, addTime, custom, uuid) VALUES ('Morning', 25200000, 1, 3000, 0, 'reminder-1')");
            db.execSQL("INSERT INTO music (uri, artist, album, duration, addTime, uuid, name) VALUES ('content://media/1', 'A', 'B', 180000, 4000, 'music-1', 'Song')");
            // setVersion writes SQLite's user_version, which Room compares with its own version to
            // choose the migration from 13 to 14.
            db.setVersion(13);
            db.close();
            // The parent onCreate runs last, after the file is closed, so the app opens and
            // upgrades the database written above.
            super.onCreate();
        }
    }

    @Test
    @Config(application = Version13Application.class)
    public void version13DatabaseUpgradesTo14WithItsRows() throws Exception {
        List<Complete> completes = AppFlow.stored(Complete.class);
        assertEquals(1, completes.size());
        assertEquals("complete-1", completes.get(0).getUuid());
        assertEquals(Difficulty.EASY, completes.get(0).getDifficulty());
        List<Weight> weights = AppFlow.stored(Weight.class);
        assertEquals(80, weights.get(0).getWeight());
        Reminder reminder = AppFlow.stored(Reminder.class).get(0);
        assertEquals("Morning", reminder.getTitle());
        // The upgraded reminder must carry the weekday string that the migration gives rows which
        // had none.
        assertEquals("2,3,4,5,6", reminder.getWeekdays());
        Music music = AppFlow.stored(Music.class).get(0);
        assertEquals("Song", music.getName());
        // The upgraded music row must carry the content id that the migration assigns.
        assertEquals(-22, music.getContentId());
        // The tables the older install lacked exist now: the catalogue loads into them.
        assertEquals(BaseJob.JobStatus.SUCCESS, AppFlow.loadCatalogue().status);
        assertEquals(asset().getJSONArray("categories").length(), AppFlow.stored(Category.class).size());
    }

    private static void execute(BaseJob job) {
        // The same executor that the app's jobs use.
        ServiceLocator.get(LoadErrorReporter.class).execute(job);
    }

    private static JSONObject asset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The whole catalogue asset is read as UTF-8 and parsed, and try-with-resources closes the
        // stream even if parsing throws.
        try (InputStream in = app.getAssets().open(AssetPaths.CATALOGUE_PATH)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

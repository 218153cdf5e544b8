/*
 * Opens, builds and checks the SQLite file behind HomeDatabase, and hands out its DAOs.
 * createOpenHelper wraps a RoomOpenHelper whose delegate runs every SCHEMA statement on a fresh
 * file and drops every SCHEMA table on a destructive migration. After a migration, the delegate
 * compares the live tables with the TableInfo objects that validateSchema builds. onOpen stores
 * the database and starts the invalidation tracker, which watches the same fifteen tables that
 * clearAllTables empties. Each DAO getter builds its implementation once, under this object's
 * lock, and passes it this database.
 */
package com.cybelio.homeworkouts.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.room.dao.CategoryDao;
import app.room.dao.CategoryDaoImpl;
import app.room.dao.EquipmentDao;
import app.room.dao.EquipmentDaoImpl;
import app.room.dao.ExerciseDao;
import app.room.dao.ExerciseDaoImpl;
import app.room.dao.MetricDao;
import app.room.dao.MetricDaoImpl;
import app.room.dao.MuscleDao;
import app.room.dao.MuscleDaoImpl;
import app.room.dao.SessionDao;
import app.room.dao.SessionDaoImpl;
import app.room.dao2.BillingDao;
import app.room.dao2.BillingDaoImpl;
import app.room.dao2.ChallengeDao;
import app.room.dao2.ChallengeDaoImpl;
import app.room.dao2.CompleteDao;
import app.room.dao2.CompleteDaoImpl;
import app.room.dao2.CustomExerciseDao;
import app.room.dao2.CustomExerciseDaoImpl;
import app.room.dao2.CustomWorkoutDao;
import app.room.dao2.CustomWorkoutDaoImpl;
import app.room.dao2.MusicDao;
import app.room.dao2.MusicDaoImpl;
import app.room.dao2.ReminderDao;
import app.room.dao2.ReminderDaoImpl;
import app.room.dao2.ResultDao;
import app.room.dao2.ResultDaoImpl;
import app.room.dao2.WeightDao;
import app.room.dao2.WeightDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder loads for HomeDatabase (by the name HomeDatabase_Impl),
 * written in the form Room's annotation processor gives: the version-14 tables, the schema check
 * Room runs after migrations, and one DAO of each kind, made on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeDatabase_Impl extends HomeDatabase {

    /**
     * The version-14 schema, one row per entity table: its name, its CREATE TABLE statement, then
     * its indices. createAllTables runs these; DatabaseMigrations brings older databases up to them.
     */
    public static final String[][] SCHEMA = {
            {"exercises",
                    "CREATE TABLE IF NOT EXISTS `exercises` (`type` TEXT, `description` TEXT, `met` REAL NOT NULL, `resource` TEXT, `folder` TEXT, `muscle` TEXT, `muscleUuid` TEXT, `equipment` TEXT, `equipmentUuid` TEXT, `difficulty` TEXT, `rest` TEXT, `speed` TEXT, `order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"categories",
                    "CREATE TABLE IF NOT EXISTS `categories` (`description` TEXT, `sessions` TEXT, `poster` TEXT, `type` TEXT, `session` TEXT, `order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"sessions",
                    "CREATE TABLE IF NOT EXISTS `sessions` (`easy` TEXT, `medium` TEXT, `hard` TEXT, `order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"equipment",
                    "CREATE TABLE IF NOT EXISTS `equipment` (`overview` TEXT, `image` TEXT, `order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"muscles",
                    "CREATE TABLE IF NOT EXISTS `muscles` (`image` TEXT, `basics` TEXT, `parent` TEXT, `order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"metrics",
                    "CREATE TABLE IF NOT EXISTS `metrics` (`info` TEXT, `type` TEXT, `dimension` TEXT, `additional` TEXT, `intro` TEXT, `order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"complete",
                    "CREATE TABLE IF NOT EXISTS `complete` (`categoryUuid` TEXT, `sessionUuid` TEXT, `difficulty` TEXT, `results` TEXT, `date` INTEGER NOT NULL, `push` TEXT, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)",
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_complete_uuid` ON `complete` (`uuid`)"},
            {"reminders",
                    "CREATE TABLE IF NOT EXISTS `reminders` (`title` TEXT, `time` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `weekdays` TEXT NOT NULL DEFAULT '2,3,4,5,6', `custom` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"music",
                    "CREATE TABLE IF NOT EXISTS `music` (`uri` TEXT, `artist` TEXT, `album` TEXT, `duration` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `contentId` INTEGER NOT NULL DEFAULT -22, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"results",
                    "CREATE TABLE IF NOT EXISTS `results` (`difficulty` TEXT, `categoryUuid` TEXT, `sessionUuid` TEXT, `exerciseUuid` TEXT, `completed` INTEGER NOT NULL, `calories` REAL NOT NULL, `duration` INTEGER NOT NULL, `date` INTEGER NOT NULL, `push` TEXT, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)",
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_results_uuid` ON `results` (`uuid`)"},
            {"weight",
                    "CREATE TABLE IF NOT EXISTS `weight` (`weight` INTEGER NOT NULL, `date` INTEGER NOT NULL, `type` TEXT, `push` TEXT, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)",
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_weight_uuid` ON `weight` (`uuid`)"},
            {"billing",
                    "CREATE TABLE IF NOT EXISTS `billing` (`packageName` TEXT, `orderId` TEXT, `sku` TEXT, `purchaseToken` TEXT, `signature` TEXT, `isAutoRenewing` INTEGER NOT NULL, `purchaseTime` INTEGER NOT NULL, `isVerified` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"challenges",
                    "CREATE TABLE IF NOT EXISTS `challenges` (`value` TEXT, `date` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)",
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_challenges_uuid` ON `challenges` (`uuid`)"},
            {"customWorkouts",
                    "CREATE TABLE IF NOT EXISTS `customWorkouts` (`reminderUuid` TEXT, `addTime` INTEGER NOT NULL, `shuffle` INTEGER NOT NULL, `poster` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
            {"customExercises",
                    "CREATE TABLE IF NOT EXISTS `customExercises` (`workoutUuid` TEXT, `exerciseUuid` TEXT, `target` INTEGER NOT NULL, `rest` INTEGER NOT NULL, `speed` REAL NOT NULL, `addTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `name` TEXT)"},
    };

    /** Room keeps this in room_master_table and refuses to open a database that holds another. */
    private static final String IDENTITY_HASH = "e213799d143f8c6f0aace2d95879f520";

    // Each DAO field is volatile because its getter reads it outside the lock; without volatile,
    // another thread could see the reference before the DaoImpl constructor's writes are visible.
    // A field is null until its getter's first call, and nothing in this class sets it back to
    // null, so one instance lasts as long as this database object.
    private volatile ExerciseDao _exerciseDao;

    private volatile CompleteDao _completeDao;

    private volatile ReminderDao _reminderDao;

    private volatile ResultDao _resultDao;

    private volatile CategoryDao _categoryDao;

    private volatile SessionDao _sessionDao;

    private volatile MuscleDao _muscleDao;

    private volatile EquipmentDao _equipmentDao;

    private volatile MetricDao _metricDao;

    private volatile WeightDao _weightDao;

    private volatile BillingDao _billingDao;

    private volatile MusicDao _musicDao;

    private volatile ChallengeDao _challengeDao;

    private volatile CustomWorkoutDao _customWorkoutDao;

    private volatile CustomExerciseDao _customExerciseDao;

    // Called with the builder's configuration. The helper it returns opens nothing until a
    // readable or writable database is first requested; the delegate callbacks below run at that
    // point.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 14 is the version RoomOpenHelper compares with the file's stored version. For a lower
        // version it runs the configured migrations up to 14 and then onValidateSchema. With no
        // migration path and destructive fallback allowed, it calls dropAllTables and then
        // createAllTables. IDENTITY_HASH is passed as both the current and the legacy hash, so a
        // file holding any other hash is refused.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
            // Runs on a file without tables, and after dropAllTables on a destructive migration.
            // Each row's CREATE TABLE precedes its index, so the complete row runs its table
            // statement before index_complete_uuid. Because every statement says IF NOT EXISTS,
            // running it over a partly built file skips what already exists instead of failing.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                for (String[] _table : SCHEMA) {
                    // Index 0 of each row is the bare table name, not SQL, so the loop starts at
                    // 1. A row holding only a name would run nothing and leave its table
                    // uncreated.
                    for (int _i = 1; _i < _table.length; _i++) {
                        _db.execSQL(_table[_i]);
                    }
                }
                // room_master_table stores the identity hash on one fixed row. dropAllTables
                // leaves this table in place, so IF NOT EXISTS and INSERT OR REPLACE keep it at a
                // single row when createAllTables runs again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal must equal IDENTITY_HASH. On each open RoomOpenHelper compares the
                // stored value with the hash given to its constructor, and a mismatch stops the
                // open with an error.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e213799d143f8c6f0aace2d95879f520')");
            }

            // Drops each table by the name at index 0 of its SCHEMA row. SQLite removes a table's
            // indices along with it, so the uuid indices need no DROP INDEX of their own.
            // room_master_table is not in SCHEMA and survives the drop.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                for (String[] _table : SCHEMA) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
                }
                // mCallbacks holds the RoomDatabase.Callback objects added on the builder and is
                // null when none were added, hence the check. Each callback receives
                // onDestructiveMigration after all tables are gone, in the order it was added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs when the file is first created, after createAllTables and after the identity
            // row is written. Callbacks here therefore see every table empty but present, and can
            // insert seed rows.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after any create or migration and after the identity check has
            // passed.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker starts, since the tracker's setup below
                // runs its statements through this database.
                mDatabase = _db;
                // Prepares change tracking for the tables named in createInvalidationTracker, so
                // writes from here on reach observers. Callbacks run afterwards, so they see a
                // database that is already tracked.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Before any migration step, drops the triggers Room uses to keep full-text tables in
            // sync, so a migration's table changes cannot fire them. SCHEMA declares no full-text
            // tables, which is why onPostMigrate has nothing to rebuild.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Called after migrations. A result of false makes RoomOpenHelper fail the open with
            // the result's message, which names the first table that differs.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                return validateSchema(_db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the builder. A null name, as an in-memory builder gives, keeps
        // the database in memory. The callback built above is the only hook through which
        // creation, migration and validation run.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory also comes from the builder; the helper it creates is what getOpenHelper()
        // later returns, including to clearAllTables.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Compares each table of the open database with the one its entity describes: the columns
     * (type, NOT NULL, primary key, declared default) and the indices.
     */
    private static RoomOpenHelper.ValidationResult validateSchema(SupportSQLiteDatabase _db) {
        // Expected columns of exercises, keyed by name; the capacity of 16 is the column count.
        // Each Column gives name, declared type, NOT NULL flag, primary-key position (0 for none)
        // and default. For example, met is REAL with the flag true, matching `met` REAL NOT NULL
        // in SCHEMA. A column present in the file but absent here, or the reverse, makes the two
        // TableInfo objects unequal.
        final HashMap<String, TableInfo.Column> _columnsExercise = new HashMap<String, TableInfo.Column>(16);
        _columnsExercise.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("met", new TableInfo.Column("met", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("folder", new TableInfo.Column("folder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("muscle", new TableInfo.Column("muscle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("muscleUuid", new TableInfo.Column("muscleUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("equipment", new TableInfo.Column("equipment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("equipmentUuid", new TableInfo.Column("equipmentUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("difficulty", new TableInfo.Column("difficulty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("rest", new TableInfo.Column("rest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the only key column, at position 1. An INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
        // column reads back from the file as INTEGER, not null, key position 1, which is exactly
        // this entry. All fifteen tables end with id, uuid and name defined this way.
        _columnsExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExercise.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table declares foreign keys, so every foreign-key set in this method is empty. A file
        // table carrying a REFERENCES clause would read back with one and fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExercise = new HashSet<TableInfo.ForeignKey>(0);
        // Empty because SCHEMA creates no index on exercises. TableInfo.read also reports any
        // index it finds, so an index added to this table by a migration would make the comparison
        // fail.
        final HashSet<TableInfo.Index> _indicesExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExercise = new TableInfo("exercises", _columnsExercise, _foreignKeysExercise, _indicesExercise);
        // Reads the named table's columns, foreign keys and indices from the open file. A table
        // that does not exist reads back with no columns, which also fails the comparison.
        final TableInfo _existingExercise = TableInfo.read(_db, "exercises");
        // Checks stop at the first mismatch, so a file with several wrong tables reports only the
        // earliest one in this order, from exercises through customExercises.
        if (!_infoExercise.equals(_existingExercise)) {
            // The message gives the table, then its entity class in parentheses, then both
            // descriptions with the expected one first, so the differing column or index can be
            // found by comparing the two printouts.
            return new RoomOpenHelper.ValidationResult(false, "exercises(com.cybelio.homeworkouts.room.entity.core.Exercise).\n"
                    + " Expected:\n" + _infoExercise + "\n"
                    + " Found:\n" + _existingExercise);
        }
        // categories: nine columns. Five are nullable TEXT, and order and id are the only NOT NULL
        // columns. No index is expected, matching its single CREATE statement in SCHEMA.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(9);
        _columnsCategory.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("sessions", new TableInfo.Column("sessions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("session", new TableInfo.Column("session", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("categories", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "categories");
        if (!_infoCategory.equals(_existingCategory)) {
            return new RoomOpenHelper.ValidationResult(false, "categories(com.cybelio.homeworkouts.room.entity.core.Category).\n"
                    + " Expected:\n" + _infoCategory + "\n"
                    + " Found:\n" + _existingCategory);
        }
        // sessions: seven columns, with easy, medium and hard all nullable TEXT, and the shared
        // order, id, uuid and name columns.
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(7);
        _columnsSession.put("easy", new TableInfo.Column("easy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("medium", new TableInfo.Column("medium", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("hard", new TableInfo.Column("hard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSession = new TableInfo("sessions", _columnsSession, _foreignKeysSession, _indicesSession);
        final TableInfo _existingSession = TableInfo.read(_db, "sessions");
        if (!_infoSession.equals(_existingSession)) {
            return new RoomOpenHelper.ValidationResult(false, "sessions(com.cybelio.homeworkouts.room.entity.core.Session).\n"
                    + " Expected:\n" + _infoSession + "\n"
                    + " Found:\n" + _existingSession);
        }
        // equipment: six columns, the fewest of the content tables, with overview and image as
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEquipment = new HashMap<String, TableInfo.Column>(6);
        _columnsEquipment.put("overview", new TableInfo.Column("overview", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEquipment = new TableInfo("equipment", _columnsEquipment, _foreignKeysEquipment, _indicesEquipment);
        final TableInfo _existingEquipment = TableInfo.read(_db, "equipment");
        if (!_infoEquipment.equals(_existingEquipment)) {
            return new RoomOpenHelper.ValidationResult(false, "equipment(com.cybelio.homeworkouts.room.entity.core.Equipment).\n"
                    + " Expected:\n" + _infoEquipment + "\n"
                    + " Found:\n" + _existingEquipment);
        }
        // muscles: seven columns, with image, basics and parent as nullable TEXT. No index, so
        // nothing here keeps uuid values unique in this table.
        final HashMap<String, TableInfo.Column> _columnsMuscle = new HashMap<String, TableInfo.Column>(7);
        _columnsMuscle.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMuscle.put("basics", new TableInfo.Column("basics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMuscle.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMuscle.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMuscle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMuscle.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMuscle.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMuscle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMuscle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMuscle = new TableInfo("muscles", _columnsMuscle, _foreignKeysMuscle, _indicesMuscle);
        final TableInfo _existingMuscle = TableInfo.read(_db, "muscles");
        if (!_infoMuscle.equals(_existingMuscle)) {
            return new RoomOpenHelper.ValidationResult(false, "muscles(com.cybelio.homeworkouts.room.entity.core.Muscle).\n"
                    + " Expected:\n" + _infoMuscle + "\n"
                    + " Found:\n" + _existingMuscle);
        }
        // metrics: nine columns, with five nullable TEXT fields ahead of the shared order, id,
        // uuid and name.
        final HashMap<String, TableInfo.Column> _columnsMetric = new HashMap<String, TableInfo.Column>(9);
        _columnsMetric.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("dimension", new TableInfo.Column("dimension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("additional", new TableInfo.Column("additional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("intro", new TableInfo.Column("intro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetric.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetric = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetric = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetric = new TableInfo("metrics", _columnsMetric, _foreignKeysMetric, _indicesMetric);
        final TableInfo _existingMetric = TableInfo.read(_db, "metrics");
        if (!_infoMetric.equals(_existingMetric)) {
            return new RoomOpenHelper.ValidationResult(false, "metrics(com.cybelio.homeworkouts.room.entity.core.Metric).\n"
                    + " Expected:\n" + _infoMetric + "\n"
                    + " Found:\n" + _existingMetric);
        }
        // complete: eleven columns. date, synced and deleted are NOT NULL INTEGER, so a migration
        // that creates them without NOT NULL gives a file that fails the check.
        final HashMap<String, TableInfo.Column> _columnsComplete = new HashMap<String, TableInfo.Column>(11);
        _columnsComplete.put("categoryUuid", new TableInfo.Column("categoryUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("sessionUuid", new TableInfo.Column("sessionUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("difficulty", new TableInfo.Column("difficulty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("results", new TableInfo.Column("results", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("push", new TableInfo.Column("push", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplete.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComplete = new HashSet<TableInfo.ForeignKey>(0);
        // complete is the first table in this order that expects an index, so its set is sized for
        // one entry.
        final HashSet<TableInfo.Index> _indicesComplete = new HashSet<TableInfo.Index>(1);
        // Name, unique flag and column list must all match the CREATE UNIQUE INDEX in complete's
        // SCHEMA row. A migration that creates the index under another name, or without UNIQUE,
        // fails the check. The index also makes SQLite reject a second row with the same non-null
        // uuid, while several null uuids are still allowed.
        _indicesComplete.add(new TableInfo.Index("index_complete_uuid", true, Arrays.asList("uuid")));
        final TableInfo _infoComplete = new TableInfo("complete", _columnsComplete, _foreignKeysComplete, _indicesComplete);
        final TableInfo _existingComplete = TableInfo.read(_db, "complete");
        if (!_infoComplete.equals(_existingComplete)) {
            return new RoomOpenHelper.ValidationResult(false, "complete(com.cybelio.homeworkouts.room.entity.mutable.Complete).\n"
                    + " Expected:\n" + _infoComplete + "\n"
                    + " Found:\n" + _existingComplete);
        }
        // reminders: nine columns. time, enabled, addTime, weekdays and custom are NOT NULL, and
        // weekdays is the only TEXT column with a declared default.
        final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(9);
        _columnsReminder.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as SQL text with its quotes, exactly as in the DEFAULT clause of
        // SCHEMA. A migration that adds weekdays without that DEFAULT produces a file that fails
        // the check. SQLite also refuses to add a NOT NULL column to a table without a non-null
        // default.
        _columnsReminder.put("weekdays", new TableInfo.Column("weekdays", "TEXT", true, 0, "'2,3,4,5,6'", TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("custom", new TableInfo.Column("custom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminder = new TableInfo("reminders", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        final TableInfo _existingReminder = TableInfo.read(_db, "reminders");
        if (!_infoReminder.equals(_existingReminder)) {
            return new RoomOpenHelper.ValidationResult(false, "reminders(com.cybelio.homeworkouts.room.entity.mutable.Reminder).\n"
                    + " Expected:\n" + _infoReminder + "\n"
                    + " Found:\n" + _existingReminder);
        }
        // music: nine columns. duration, addTime and contentId are NOT NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsMusic = new HashMap<String, TableInfo.Column>(9);
        _columnsMusic.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusic.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusic.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusic.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusic.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // contentId's default is -22, unquoted, and must match DEFAULT -22 in SCHEMA. Rows
        // inserted without a contentId get this value, including rows that already existed when a
        // migration added the column with that default.
        _columnsMusic.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0, "-22", TableInfo.CREATED_FROM_ENTITY));
        _columnsMusic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusic.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusic.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusic = new TableInfo("music", _columnsMusic, _foreignKeysMusic, _indicesMusic);
        final TableInfo _existingMusic = TableInfo.read(_db, "music");
        if (!_infoMusic.equals(_existingMusic)) {
            return new RoomOpenHelper.ValidationResult(false, "music(com.cybelio.homeworkouts.room.entity.mutable.Music).\n"
                    + " Expected:\n" + _infoMusic + "\n"
                    + " Found:\n" + _existingMusic);
        }
        // results: fourteen columns, the most of any table. completed, calories, duration, date,
        // synced and deleted are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsResult = new HashMap<String, TableInfo.Column>(14);
        _columnsResult.put("difficulty", new TableInfo.Column("difficulty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("categoryUuid", new TableInfo.Column("categoryUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("sessionUuid", new TableInfo.Column("sessionUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("exerciseUuid", new TableInfo.Column("exerciseUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // calories is REAL, so fractional values are kept. A file that declares it INTEGER has a
        // different type affinity and fails the check.
        _columnsResult.put("calories", new TableInfo.Column("calories", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("push", new TableInfo.Column("push", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResult = new HashSet<TableInfo.Index>(1);
        // A unique index on uuid, as in complete; results, complete, weight and challenges are the
        // four tables that have one.
        _indicesResult.add(new TableInfo.Index("index_results_uuid", true, Arrays.asList("uuid")));
        final TableInfo _infoResult = new TableInfo("results", _columnsResult, _foreignKeysResult, _indicesResult);
        final TableInfo _existingResult = TableInfo.read(_db, "results");
        if (!_infoResult.equals(_existingResult)) {
            return new RoomOpenHelper.ValidationResult(false, "results(com.cybelio.homeworkouts.room.entity.mutable.Result).\n"
                    + " Expected:\n" + _infoResult + "\n"
                    + " Found:\n" + _existingResult);
        }
        // weight: nine columns, with weight and date as NOT NULL INTEGER and type as nullable
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsWeight = new HashMap<String, TableInfo.Column>(9);
        _columnsWeight.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("push", new TableInfo.Column("push", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeight.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeight = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeight = new HashSet<TableInfo.Index>(1);
        // Unique uuid index for weight; its name, index_weight_uuid, must match the one in SCHEMA.
        _indicesWeight.add(new TableInfo.Index("index_weight_uuid", true, Arrays.asList("uuid")));
        final TableInfo _infoWeight = new TableInfo("weight", _columnsWeight, _foreignKeysWeight, _indicesWeight);
        final TableInfo _existingWeight = TableInfo.read(_db, "weight");
        if (!_infoWeight.equals(_existingWeight)) {
            return new RoomOpenHelper.ValidationResult(false, "weight(com.cybelio.homeworkouts.room.entity.mutable.Weight).\n"
                    + " Expected:\n" + _infoWeight + "\n"
                    + " Found:\n" + _existingWeight);
        }
        // billing: eleven columns. isAutoRenewing, purchaseTime and isVerified are NOT NULL. No
        // index is expected, so the table itself does not stop two rows from sharing a uuid.
        final HashMap<String, TableInfo.Column> _columnsBilling = new HashMap<String, TableInfo.Column>(11);
        _columnsBilling.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("isAutoRenewing", new TableInfo.Column("isAutoRenewing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("isVerified", new TableInfo.Column("isVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilling.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBilling = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBilling = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBilling = new TableInfo("billing", _columnsBilling, _foreignKeysBilling, _indicesBilling);
        final TableInfo _existingBilling = TableInfo.read(_db, "billing");
        if (!_infoBilling.equals(_existingBilling)) {
            return new RoomOpenHelper.ValidationResult(false, "billing(com.cybelio.homeworkouts.room.entity.mutable.Billing).\n"
                    + " Expected:\n" + _infoBilling + "\n"
                    + " Found:\n" + _existingBilling);
        }
        // challenges: five columns, the fewest of any table: value as nullable TEXT and date as
        // NOT NULL INTEGER, plus the shared id, uuid and name.
        final HashMap<String, TableInfo.Column> _columnsChallenge = new HashMap<String, TableInfo.Column>(5);
        _columnsChallenge.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChallenge = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChallenge = new HashSet<TableInfo.Index>(1);
        // Unique index on challenges.uuid, the last of the four unique indices.
        _indicesChallenge.add(new TableInfo.Index("index_challenges_uuid", true, Arrays.asList("uuid")));
        final TableInfo _infoChallenge = new TableInfo("challenges", _columnsChallenge, _foreignKeysChallenge, _indicesChallenge);
        final TableInfo _existingChallenge = TableInfo.read(_db, "challenges");
        if (!_infoChallenge.equals(_existingChallenge)) {
            return new RoomOpenHelper.ValidationResult(false, "challenges(com.cybelio.homeworkouts.room.entity.mutable.Challenge).\n"
                    + " Expected:\n" + _infoChallenge + "\n"
                    + " Found:\n" + _existingChallenge);
        }
        // customWorkouts: seven columns, with addTime and shuffle as NOT NULL INTEGER, and
        // reminderUuid and poster as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsCustomWorkout = new HashMap<String, TableInfo.Column>(7);
        _columnsCustomWorkout.put("reminderUuid", new TableInfo.Column("reminderUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWorkout.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWorkout.put("shuffle", new TableInfo.Column("shuffle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWorkout.put("poster", new TableInfo.Column("poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWorkout.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWorkout.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomWorkout.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomWorkout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomWorkout = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomWorkout = new TableInfo("customWorkouts", _columnsCustomWorkout, _foreignKeysCustomWorkout, _indicesCustomWorkout);
        final TableInfo _existingCustomWorkout = TableInfo.read(_db, "customWorkouts");
        if (!_infoCustomWorkout.equals(_existingCustomWorkout)) {
            return new RoomOpenHelper.ValidationResult(false, "customWorkouts(com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout).\n"
                    + " Expected:\n" + _infoCustomWorkout + "\n"
                    + " Found:\n" + _existingCustomWorkout);
        }
        // customExercises: nine columns, with workoutUuid and exerciseUuid as nullable TEXT and
        // target, rest, speed and addTime as NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCustomExercise = new HashMap<String, TableInfo.Column>(9);
        _columnsCustomExercise.put("workoutUuid", new TableInfo.Column("workoutUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomExercise.put("exerciseUuid", new TableInfo.Column("exerciseUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomExercise.put("target", new TableInfo.Column("target", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomExercise.put("rest", new TableInfo.Column("rest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // speed is REAL here while the exercises table declares its speed column TEXT. Each table
        // is checked on its own, so the two columns need not agree.
        _columnsCustomExercise.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomExercise.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomExercise.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomExercise.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomExercise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomExercise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomExercise = new TableInfo("customExercises", _columnsCustomExercise, _foreignKeysCustomExercise, _indicesCustomExercise);
        final TableInfo _existingCustomExercise = TableInfo.read(_db, "customExercises");
        if (!_infoCustomExercise.equals(_existingCustomExercise)) {
            return new RoomOpenHelper.ValidationResult(false, "customExercises(com.cybelio.homeworkouts.room.entity.mutable.CustomExercise).\n"
                    + " Expected:\n" + _infoCustomExercise + "\n"
                    + " Found:\n" + _existingCustomExercise);
        }
        // Reached only when all fifteen tables match. A valid result carries no message, and the
        // open goes on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    // The tracker learns of tables only by name, and a table left out here would never notify
    // observers of writes. This list matches SCHEMA's fifteen names, so a new table has to be
    // added in both places. No views or full-text shadow tables exist, which is why both maps are
    // empty.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "exercises", "categories", "sessions", "equipment", "muscles", "metrics", "complete", "reminders",
                "music", "results", "weight", "billing", "challenges", "customWorkouts", "customExercises");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, since emptying
        // every table and vacuuming can take a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All DELETEs share one transaction, so either every table is emptied or, if one
            // statement throws, the rollback leaves all of them as they were.
            super.beginTransaction();
            for (String[] _table : SCHEMA) {
                // DELETE removes rows but keeps tables, indices and AUTOINCREMENT counters.
                // SQLite's sqlite_sequence still holds each table's highest id, so if a table's
                // last id was 57, the next insert after clearing gets 58, not 1. With no foreign
                // keys, the order of the tables does not matter.
                _db.execSQL("DELETE FROM `" + _table[0] + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws. If setTransactionSuccessful was not reached, this
            // ends the transaction as a rollback.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
            // one around this call. In that case the file keeps its freed pages until a later
            // VACUUM.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /** No DAO needs a converter instance: HomeTypeConverters' converters are static. */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Room uses this map to learn which converter instances each DAO needs from the builder.
        // Every list is empty, so no DAO here needs one.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ExerciseDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CompleteDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ReminderDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ResultDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CategoryDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SessionDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(MuscleDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(EquipmentDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(MetricDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(WeightDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BillingDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(MusicDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ChallengeDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CustomWorkoutDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CustomExerciseDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    // Double-checked creation. Once the DAO exists, the unlocked read returns it at once.
    // Otherwise the lock on this database makes the second null check and the construction one
    // step, so two threads making the first call together receive the same ExerciseDaoImpl.
    @Override
    public ExerciseDao exerciseDao() {
        if (_exerciseDao != null) {
            return _exerciseDao;
        } else {
            synchronized (this) {
                if (_exerciseDao == null) {
                    _exerciseDao = new ExerciseDaoImpl(this);
                }
                // Returns the field, not a local variable, which gives the right instance both to
                // the thread that built it and to one that found it already set.
                return _exerciseDao;
            }
        }
    }

    // The field is never replaced after its first assignment, so a caller may keep the returned
    // CompleteDao for the life of this database.
    @Override
    public CompleteDao completeDao() {
        if (_completeDao != null) {
            return _completeDao;
        } else {
            synchronized (this) {
                if (_completeDao == null) {
                    _completeDao = new CompleteDaoImpl(this);
                }
                return _completeDao;
            }
        }
    }

    // All getters lock the same monitor, this, so the first call to one getter briefly blocks the
    // first call to any other, but not later calls, which take the unlocked path.
    @Override
    public ReminderDao reminderDao() {
        if (_reminderDao != null) {
            return _reminderDao;
        } else {
            synchronized (this) {
                if (_reminderDao == null) {
                    _reminderDao = new ReminderDaoImpl(this);
                }
                return _reminderDao;
            }
        }
    }

    // If the ResultDaoImpl constructor throws, the field is never assigned and stays null, so the
    // next call tries to build it again.
    @Override
    public ResultDao resultDao() {
        if (_resultDao != null) {
            return _resultDao;
        } else {
            synchronized (this) {
                if (_resultDao == null) {
                    _resultDao = new ResultDaoImpl(this);
                }
                return _resultDao;
            }
        }
    }

    // After the first call, the fast path costs one volatile read and no locking.
    @Override
    public CategoryDao categoryDao() {
        if (_categoryDao != null) {
            return _categoryDao;
        } else {
            synchronized (this) {
                if (_categoryDao == null) {
                    _categoryDao = new CategoryDaoImpl(this);
                }
                return _categoryDao;
            }
        }
    }

    @Override
    public SessionDao sessionDao() {
        if (_sessionDao != null) {
            return _sessionDao;
        } else {
            synchronized (this) {
                if (_sessionDao == null) {
                    _sessionDao = new SessionDaoImpl(this);
                }
                return _sessionDao;
            }
        }
    }

    @Override
    public MuscleDao muscleDao() {
        if (_muscleDao != null) {
            return _muscleDao;
        } else {
            synchronized (this) {
                if (_muscleDao == null) {
                    _muscleDao = new MuscleDaoImpl(this);
                }
                return _muscleDao;
            }
        }
    }

    @Override
    public EquipmentDao equipmentDao() {
        if (_equipmentDao != null) {
            return _equipmentDao;
        } else {
            synchronized (this) {
                if (_equipmentDao == null) {
                    _equipmentDao = new EquipmentDaoImpl(this);
                }
                return _equipmentDao;
            }
        }
    }

    @Override
    public MetricDao metricDao() {
        if (_metricDao != null) {
            return _metricDao;
        } else {
            synchronized (this) {
                if (_metricDao == null) {
                    _metricDao = new MetricDaoImpl(this);
                }
                return _metricDao;
            }
        }
    }

    // Same pattern for the weight DAO: build once under the lock, then return the cached instance
    // without locking.
    @Override
    public WeightDao weightDao() {
        if (_weightDao != null) {
            return _weightDao;
        } else {
            synchronized (this) {
                if (_weightDao == null) {
                    _weightDao = new WeightDaoImpl(this);
                }
                return _weightDao;
            }
        }
    }

    @Override
    public BillingDao billingDao() {
        if (_billingDao != null) {
            return _billingDao;
        } else {
            synchronized (this) {
                if (_billingDao == null) {
                    _billingDao = new BillingDaoImpl(this);
                }
                return _billingDao;
            }
        }
    }

    // Same pattern for the music DAO; concurrent first calls still produce a single MusicDaoImpl.
    @Override
    public MusicDao musicDao() {
        if (_musicDao != null) {
            return _musicDao;
        } else {
            synchronized (this) {
                if (_musicDao == null) {
                    _musicDao = new MusicDaoImpl(this);
                }
                return _musicDao;
            }
        }
    }

    @Override
    public ChallengeDao challengeDao() {
        if (_challengeDao != null) {
            return _challengeDao;
        } else {
            synchronized (this) {
                if (_challengeDao == null) {
                    _challengeDao = new ChallengeDaoImpl(this);
                }
                return _challengeDao;
            }
        }
    }

    @Override
    public CustomWorkoutDao customWorkoutDao() {
        if (_customWorkoutDao != null) {
            return _customWorkoutDao;
        } else {
            synchronized (this) {
                if (_customWorkoutDao == null) {
                    _customWorkoutDao = new CustomWorkoutDaoImpl(this);
                }
                return _customWorkoutDao;
            }
        }
    }

    // The last getter follows the same locking rule; a new DAO added to this class needs its own
    // volatile field, a getter like this one and an entry in getRequiredTypeConverters.
    @Override
    public CustomExerciseDao customExerciseDao() {
        if (_customExerciseDao != null) {
            return _customExerciseDao;
        } else {
            synchronized (this) {
                if (_customExerciseDao == null) {
                    _customExerciseDao = new CustomExerciseDaoImpl(this);
                }
                return _customExerciseDao;
            }
        }
    }
}

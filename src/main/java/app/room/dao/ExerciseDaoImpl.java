/*
 * Stores and reads the exercise catalogue. Writes bind each Exercise field to a sixteen-column
 * INSERT inside one transaction, and deleteAll empties the table. Every row-returning read builds
 * a RoomSQLiteQuery and passes it to the private query method, which owns it from then on: it maps
 * each row into a new Exercise, then closes the cursor and releases the query. count reads its
 * single value itself, and every database call first asserts that it is not running inside a
 * suspending transaction.
 */
package app.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.convert.HomeTypeConverters;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.core.Exercise;

import java.util.ArrayList;
import java.util.List;

import types.ExerciseType;

/**
 * DAO for the exercises table, laid out like the session DAO: one reusable insert adapter and one
 * shared delete statement. The list columns are stored as text through HomeTypeConverters and read
 * back through CollectionWrapper.parse; the type is stored by its enum name.
 */
@SuppressWarnings("unchecked")
public final class ExerciseDaoImpl implements ExerciseDao {

    /**
     * Shared by the insert adapter, the delete statement and every query.
     */
    public final RoomDatabase db;
    /**
     * Reused across insert calls; bind rewrites every placeholder for each entity, so no value
     * from an earlier row carries over.
     */
    public final EntityInsertionAdapter<Exercise> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public ExerciseDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<Exercise>(database) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list and the bind indexes below. nullif(?, 0)
                // makes an id of 0 NULL so the database picks the key; OR REPLACE overwrites the
                // row a nonzero id conflicts with.
                return "INSERT OR REPLACE INTO `exercises` (`type`,`description`,`met`,`resource`,`folder`,`muscle`,`muscleUuid`,`equipment`,`equipmentUuid`,`difficulty`,`rest`,`speed`,`order`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            // The bind indexes must stay in step with the column list in createQuery and with the
            // column reads in query; adding a column means changing all three.
            @Override
            public void bind(SupportSQLiteStatement stmt, Exercise value) {
                // The type is stored by enum name and read back with ExerciseType.valueOf, so
                // renaming a constant makes existing rows fail to load with
                // IllegalArgumentException.
                bindText(stmt, 1, value.getType() == null ? null : value.getType().name());
                bindText(stmt, 2, value.getDescription());
                // met is written as a double but read back with getFloat.
                stmt.bindDouble(3, value.getMet());
                bindText(stmt, 4, value.getResource());
                bindText(stmt, 5, value.getFolder());
                // collectionToString joins the values with commas, so a collection of "a" and "b"
                // is stored as "a,b", and a null collection is stored as NULL.
                bindText(stmt, 6, HomeTypeConverters.collectionToString(value.getMuscle()));
                bindText(stmt, 7, HomeTypeConverters.collectionToString(value.getMuscleUuid()));
                bindText(stmt, 8, HomeTypeConverters.collectionToString(value.getEquipment()));
                bindText(stmt, 9, HomeTypeConverters.collectionToString(value.getEquipmentUuid()));
                bindText(stmt, 10, HomeTypeConverters.collectionToString(value.getDifficulty()));
                bindText(stmt, 11, HomeTypeConverters.collectionToString(value.getRest()));
                bindText(stmt, 12, HomeTypeConverters.collectionToString(value.getSpeed()));
                // order and id are primitives and are bound directly; an id of 0 becomes NULL
                // through the nullif in the query.
                stmt.bindLong(13, value.getOrder());
                stmt.bindLong(14, value.getId());
                bindText(stmt, 15, value.getUuid());
                bindText(stmt, 16, value.getName());
            }
        };
        // Acquired and released around each deleteAll call.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM exercises";
                return query;
            }
        };
    }

    /**
     * Binds a string, or NULL for null, so every placeholder is set on each reuse.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public long[] insert(Exercise[] exercises) {
        // Room's guard against running this blocking call inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        // The whole batch runs in one transaction, so an exception keeps none of it.
        db.beginTransaction();
        try {
            // The ids come back in the same order as the input array, one per exercise.
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(exercises);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            // Without setTransactionSuccessful having run, ending the transaction rolls the whole
            // batch back.
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // Released in the finally block after the transaction ends, so the shared statement is
        // returned even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // The deleted-row count is not used.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    /**
     * There is no ORDER BY, so rows come in no guaranteed order.
     */
    @Override
    public List<Exercise> getAll() {
        // A fixed query with no arguments to bind.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM exercises", 0));
    }

    /**
     * Each matching row is returned once, however often its uuid is passed.
     */
    @Override
    public List<Exercise> findByUuids(String... uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM exercises WHERE uuid IN (");
        // The placeholder count equals the argument count, so the SQL text varies with the number
        // of uuids.
        final int _inputSize = uuids.length;
        // Writes one comma-separated "?" per uuid; three uuids give "IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // Acquired with the argument count so the pooled query has room for every binding.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        // A null uuid is bound as NULL, and since NULL is never equal to a stored uuid, it matches
        // no row.
        for (String _item : uuids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // query takes over the statement and releases it.
        return query(_statement);
    }

    @Override
    public int count() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM exercises", 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // COUNT(*) yields exactly one row; the moveToFirst check returns 0 if the cursor were
            // somehow empty.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Exercise> findByMuscleUuid(String pattern) {
        // The pattern is used as given, so the caller supplies the wildcards: "%abc%" matches a
        // stored value of "x,abc,y".
        return query(likeQuery("SELECT * FROM exercises WHERE muscleUuid LIKE ?", pattern));
    }

    @Override
    public List<Exercise> findByEquipmentUuid(String pattern) {
        return query(likeQuery("SELECT * FROM exercises WHERE equipmentUuid LIKE ?", pattern));
    }

    /**
     * Builds the one-argument query for both LIKE searches; a null pattern binds NULL, and LIKE
     * against NULL is not true, so no rows match.
     */
    private static RoomSQLiteQuery likeQuery(String sql, String pattern) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (pattern == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, pattern);
        }
        return _statement;
    }

    /**
     * Runs the query and maps every row; the cursor is closed and the query released afterwards.
     */
    private List<Exercise> query(RoomSQLiteQuery _statement) {
        db.assertNotSuspendingTransaction();
        // Every caller hands over a freshly acquired query, which is released here whether or not
        // the mapping succeeds.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // A missing column throws here rather than being read from a wrong index.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfMet = CursorUtil.getColumnIndexOrThrow(_cursor, "met");
            final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
            final int _cursorIndexOfMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle");
            final int _cursorIndexOfMuscleUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "muscleUuid");
            final int _cursorIndexOfEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment");
            final int _cursorIndexOfEquipmentUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentUuid");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfRest = CursorUtil.getColumnIndexOrThrow(_cursor, "rest");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized from the row count so the list does not grow during the loop.
            final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext moves onto row one.
            while (_cursor.moveToNext()) {
                final Exercise _item = new Exercise();
                // A type name that is not an ExerciseType constant throws here and aborts the
                // whole read.
                _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : ExerciseType.valueOf(_cursor.getString(_cursorIndexOfType)));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                _item.setMet(_cursor.getFloat(_cursorIndexOfMet));
                _item.setResource(_cursor.isNull(_cursorIndexOfResource) ? null : _cursor.getString(_cursorIndexOfResource));
                _item.setFolder(_cursor.isNull(_cursorIndexOfFolder) ? null : _cursor.getString(_cursorIndexOfFolder));
                // The seven list columns go through readCollection, the reverse of the comma
                // joining used in bind.
                _item.setMuscle(readCollection(_cursor, _cursorIndexOfMuscle));
                _item.setMuscleUuid(readCollection(_cursor, _cursorIndexOfMuscleUuid));
                _item.setEquipment(readCollection(_cursor, _cursorIndexOfEquipment));
                _item.setEquipmentUuid(readCollection(_cursor, _cursorIndexOfEquipmentUuid));
                _item.setDifficulty(readCollection(_cursor, _cursorIndexOfDifficulty));
                _item.setRest(readCollection(_cursor, _cursorIndexOfRest));
                _item.setSpeed(readCollection(_cursor, _cursorIndexOfSpeed));
                _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally returns the pooled
            // RoomSQLiteQuery even when a row fails to map.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * A NULL column reads as a null collection; any text goes through CollectionWrapper.parse.
     */
    private static CollectionWrapper readCollection(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : CollectionWrapper.parse(cursor.getString(index));
    }
}

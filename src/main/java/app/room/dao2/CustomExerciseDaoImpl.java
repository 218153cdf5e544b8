/*
 * Stores CustomExercise objects in the customExercises table and reads them back through Room's
 * statement helpers. The constructor prepares three entity adapters (insert, update, delete) and
 * two shared delete statements. Each write method wraps one of them in a begin, mark-successful,
 * end transaction, so a failure part-way through rolls back the whole call. Reads bind their
 * arguments into a pooled RoomSQLiteQuery and pass it to the private query method, which looks up
 * the nine column indexes once and builds one CustomExercise per cursor row. The insert bind, the
 * update bind and query each list the same nine columns, so a schema change has to touch all
 * three.
 */
package app.room.dao2;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the `customExercises` table. Each row belongs to one custom workout through
 * workoutUuid; findByPattern and delete(String) select by that column.
 */
public final class CustomExerciseDaoImpl implements CustomExerciseDao {
    /**
     * Database that every adapter and statement below is tied to; it also opens and ends the
     * transactions of the write methods.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<CustomExercise> deleteAdapter;
    /**
     * Reusable statement for deleteAll, taken with acquire and handed back with release on each
     * call.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Reusable statement for delete(String), with one placeholder for the workout uuid.
     */
    public final SharedSQLiteStatement deleteByWorkoutStatement;
    public final EntityInsertionAdapter<CustomExercise> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<CustomExercise> updateAdapter;

    /**
     * Only builds the adapters and statements; no SQL runs until one of the DAO methods is called.
     */
    public CustomExerciseDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // INSERT OR REPLACE turns a conflict on any unique constraint into replacing the old row,
        // so insert works as an upsert. For example, inserting an exercise with id 5 while row 5
        // exists rewrites that row and returns 5.
        this.insertAdapter = new EntityInsertionAdapter<CustomExercise>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the table picks the id.
                return "INSERT OR REPLACE INTO `customExercises` (`workoutUuid`,`exerciseUuid`,`target`,`rest`,`speed`,`addTime`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomExercise entity) {
                // Nullable text fields get an explicit bindNull, and positions 1 to 9 must follow
                // the column order written in createQuery.
                if (entity.getWorkoutUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getWorkoutUuid());
                }
                if (entity.getExerciseUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getExerciseUuid());
                }
                // Numeric fields are bound without null checks; speed is written with bindDouble
                // but read back with getFloat in query.
                stmt.bindLong(3, entity.getTarget());
                stmt.bindLong(4, entity.getRest());
                stmt.bindDouble(5, entity.getSpeed());
                stmt.bindLong(6, entity.getAddTime());
                // Position 7 feeds nullif(?, 0), so an id of 0 becomes NULL, while any other id is
                // kept and may replace an existing row.
                stmt.bindLong(7, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getName());
                }
            }
        };
        // Matches on id alone, so the other fields of the passed entities are ignored, and an
        // entity whose id has no row deletes nothing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CustomExercise>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `customExercises` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomExercise entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // Rewrites every column of the row with the matching id; fields that are null on the
        // entity are written as NULL, not skipped.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomExercise>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. Inside update's transaction that
                // skips setTransactionSuccessful and undoes entities already written in the same
                // call.
                return "UPDATE OR ABORT `customExercises` SET `workoutUuid` = ?,`exerciseUuid` = ?,`target` = ?,`rest` = ?,`speed` = ?,`addTime` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomExercise entity) {
                if (entity.getWorkoutUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getWorkoutUuid());
                }
                if (entity.getExerciseUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getExerciseUuid());
                }
                stmt.bindLong(3, entity.getTarget());
                stmt.bindLong(4, entity.getRest());
                stmt.bindDouble(5, entity.getSpeed());
                stmt.bindLong(6, entity.getAddTime());
                // The id is bound into SET and into WHERE from the same getter, so a row keeps its
                // id; this statement cannot move a row to a new key.
                stmt.bindLong(7, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getName());
                }
                // Tenth placeholder, the WHERE key.
                stmt.bindLong(10, entity.getId());
            }
        };
        // Deletes the whole table and binds no arguments.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM customExercises";
            }
        };
        this.deleteByWorkoutStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM customExercises WHERE `workoutUuid` = (?)";
            }
        };
    }

    /**
     * All entries go in one transaction: either every row is written, or an exception leaves none
     * of them.
     */
    @Override
    public long[] insert(CustomExercise[] entries) {
        // Room's guard against running this blocking call while a suspending transaction is in
        // progress; it runs before the transaction opens.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back in the same order as the input array.
            long[] ids = this.insertAdapter.insertAndReturnIdsArray(entries);
            // Reached only if insertAndReturnIdsArray returned normally; without it endTransaction
            // rolls the inserts back.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the summed row count. For example, three entities of which one has an id with no row
     * return 2.
     */
    @Override
    public int update(CustomExercise[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Sum of rows changed; entities whose id matches no row add 0.
            int total = this.updateAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(CustomExercise[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The row count from handleMultiple is dropped here, so callers cannot tell whether
            // any row matched.
            this.deleteAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement is handed back even when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Removes every exercise whose workoutUuid equals the argument and leaves other workouts'
     * exercises in place.
     */
    @Override
    public void delete(String workoutUuid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByWorkoutStatement.acquire();
        // A null argument binds NULL, and `workoutUuid` = NULL is never true in SQL, so nothing is
        // deleted.
        if (workoutUuid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, workoutUuid);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByWorkoutStatement.release(_stmt);
        }
    }

    @Override
    public List<CustomExercise> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM customExercises", 0));
    }

    /**
     * Builds `id IN (?,?,...)` with one placeholder per id: for ids {3, 8} the SQL ends `IN
     * (?,?)`, with 3 bound at 1 and 8 at 2. An empty array yields `IN ()`, which SQLite accepts
     * and which matches no row. Rows come back in database order, once each, even if an id is
     * repeated.
     */
    @Override
    public List<CustomExercise> findByIds(long... ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM customExercises WHERE `id` IN (");
        int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        // Starts at 1 because SQLite placeholder indexes are 1-based.
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    /**
     * Same construction as findByIds but on `uuid`; the result is not ordered like the input.
     */
    @Override
    public List<CustomExercise> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM customExercises WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : uuids) {
            // A null element binds NULL, which an IN list never matches, so it adds no row and
            // raises no error.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return query(_statement);
    }

    // The exercises of one workout.
    @Override
    public List<CustomExercise> findByPattern(String workoutUuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM customExercises WHERE `workoutUuid` = (?)", 1);
        // Null gives an empty list, not the exercises whose workoutUuid is NULL, because `= NULL`
        // never holds.
        if (workoutUuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, workoutUuid);
        }
        return query(_statement);
    }

    /**
     * Runs a SELECT * query and maps every row. The cursor is closed and the pooled statement
     * released on every path.
     */
    private List<CustomExercise> query(RoomSQLiteQuery _statement) {
        // The finders and getAll reach the database only through this method, so the guard runs
        // here for them.
        this.database.assertNotSuspendingTransaction();
        // The false flag tells DBUtil not to copy the cursor, so rows are read directly from it
        // until it is closed.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are resolved by name before the loop; a missing column throws here, before
            // any row is mapped.
            int _cursorIndexOfWorkoutUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutUuid");
            int _cursorIndexOfExerciseUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseUuid");
            int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
            int _cursorIndexOfRest = CursorUtil.getColumnIndexOrThrow(_cursor, "rest");
            int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Presized to the row count; no matching rows give an empty list, never null.
            List<CustomExercise> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CustomExercise _item = new CustomExercise();
                // Only text columns are null-checked; the primitive columns below are read without
                // a check.
                if (_cursor.isNull(_cursorIndexOfWorkoutUuid)) {
                    _item.setWorkoutUuid(null);
                } else {
                    _item.setWorkoutUuid(_cursor.getString(_cursorIndexOfWorkoutUuid));
                }
                if (_cursor.isNull(_cursorIndexOfExerciseUuid)) {
                    _item.setExerciseUuid(null);
                } else {
                    _item.setExerciseUuid(_cursor.getString(_cursorIndexOfExerciseUuid));
                }
                _item.setTarget(_cursor.getInt(_cursorIndexOfTarget));
                _item.setRest(_cursor.getInt(_cursorIndexOfRest));
                _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
                _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                // The id is read back so the returned entity can go straight to update or delete,
                // which both key on it.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _item.setUuid(null);
                } else {
                    _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.setName(null);
                } else {
                    _item.setName(_cursor.getString(_cursorIndexOfName));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // After this the pooled statement belongs to Room again, so the caller's reference
            // must not be used once query returns.
            _cursor.close();
            _statement.release();
        }
    }
}

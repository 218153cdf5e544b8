/*
 * Persists CustomWorkout objects in the customWorkouts table and maps its rows back to objects.
 * The constructor builds one adapter each for insert, update and delete, plus a shared statement
 * that empties the table. Every write wraps its adapter or statement in a transaction that is
 * marked successful only after the work returns, so an exception undoes the whole batch. getAll,
 * findByIds, findByUuids and findByPattern differ only in the SQL and bound arguments; all four
 * pass their query to the private query method, which turns each row into a new CustomWorkout and
 * releases the cursor and statement.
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

import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the `customWorkouts` table. Each write runs in its own transaction.
 */
public final class CustomWorkoutDaoImpl implements CustomWorkoutDao {
    /**
     * Owns the transactions opened by the write methods and backs all adapters.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<CustomWorkout> deleteAdapter;
    /**
     * Shared, reusable statement behind deleteAll.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final EntityInsertionAdapter<CustomWorkout> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<CustomWorkout> updateAdapter;

    /**
     * Creating the adapters runs no SQL; statements are prepared when a method first uses them.
     */
    public CustomWorkoutDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // With OR REPLACE, an entity whose id, or any other unique key, already exists overwrites
        // that row, and the returned id is the existing one. For example, inserting id 12 over row
        // 12 yields 12.
        this.insertAdapter = new EntityInsertionAdapter<CustomWorkout>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the table picks the id.
                return "INSERT OR REPLACE INTO `customWorkouts` (`reminderUuid`,`addTime`,`shuffle`,`poster`,`id`,`uuid`,`name`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomWorkout entity) {
                // reminderUuid and poster are optional and stored as NULL when unset.
                if (entity.getReminderUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getReminderUuid());
                }
                stmt.bindLong(2, entity.getAddTime());
                // The boolean is stored as 1 or 0; query maps any non-zero value back to true.
                stmt.bindLong(3, entity.isShuffle() ? 1L : 0L);
                if (entity.getPoster() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPoster());
                }
                // Position 5 goes through nullif(?, 0), so a new workout with id 0 gets a
                // database-chosen id and keeps 0 on the object until the caller uses the returned
                // array.
                stmt.bindLong(5, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getName());
                }
            }
        };
        // Only getId is bound, so two entities with the same id delete the same single row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CustomWorkout>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `customWorkouts` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomWorkout entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // Every column is overwritten from the entity, including NULL for unset text, keyed by the
        // entity's id.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomWorkout>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT throws on a constraint violation; update's transaction then rolls back
                // every entity already written in the batch.
                return "UPDATE OR ABORT `customWorkouts` SET `reminderUuid` = ?,`addTime` = ?,`shuffle` = ?,`poster` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomWorkout entity) {
                if (entity.getReminderUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getReminderUuid());
                }
                stmt.bindLong(2, entity.getAddTime());
                stmt.bindLong(3, entity.isShuffle() ? 1L : 0L);
                if (entity.getPoster() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPoster());
                }
                // The id is written into itself by SET and matched again at position 8, so update
                // never changes a row's key.
                stmt.bindLong(5, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getName());
                }
                stmt.bindLong(8, entity.getId());
            }
        };
        // No WHERE clause, so every workout row is removed.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM customWorkouts";
            }
        };
    }

    /**
     * One transaction for the whole array, so the result holds an id for every entry or the call
     * throws with nothing kept.
     */
    @Override
    public long[] insert(CustomWorkout[] entries) {
        // Room's guard against mixing this blocking call with a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back in the same order as the input array.
            long[] ids = this.insertAdapter.insertAndReturnIdsArray(entries);
            // Skipped when the insert throws, so endTransaction in finally rolls back instead of
            // committing.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The result counts changed rows. An array of four workouts where one id is missing from the
     * table returns 3.
     */
    @Override
    public int update(CustomWorkout[] entries) {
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
    public void delete(CustomWorkout[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns nothing to the caller, so whether any entity matched a row is not reported.
            this.deleteAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is taken before beginTransaction and released only after endTransaction,
        // inside finally, so it is returned to the shared slot on every path.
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

    @Override
    public List<CustomWorkout> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM customWorkouts", 0));
    }

    /**
     * Placeholders are built to match the array length. Ids {1, 2, 9} produce `IN (?,?,?)`, and an
     * empty array gives `IN ()`, which SQLite accepts as matching nothing. Result order follows
     * the table, not the input, and a repeated id returns its row once.
     */
    @Override
    public List<CustomWorkout> findByIds(long... ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM customWorkouts WHERE `id` IN (");
        int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        // Binding starts at index 1, matching SQLite's 1-based placeholders.
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    /**
     * Same as findByIds but against the text uuid column.
     */
    @Override
    public List<CustomWorkout> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM customWorkouts WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : uuids) {
            // NULL inside an IN list never matches, so a null uuid is harmless and simply finds
            // nothing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return query(_statement);
    }

    // Plain equality on uuid, not a pattern match.
    @Override
    public List<CustomWorkout> findByPattern(String uuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM customWorkouts WHERE `uuid` = (?)", 1);
        // Binding NULL here makes `uuid` = NULL, which is never true, so a null argument returns
        // an empty list.
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        return query(_statement);
    }

    /**
     * Runs a SELECT * query and maps every row. The cursor is closed and the pooled statement
     * released on every path.
     */
    private List<CustomWorkout> query(RoomSQLiteQuery _statement) {
        // Repeated because the four read methods call no guard of their own.
        this.database.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor, so rows are read directly from
        // the one it returns.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each index is resolved once; a column missing from the result set throws before the
            // first row is read.
            int _cursorIndexOfReminderUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderUuid");
            int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            int _cursorIndexOfShuffle = CursorUtil.getColumnIndexOrThrow(_cursor, "shuffle");
            int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Capacity comes from the row count; an empty table gives an empty list.
            List<CustomWorkout> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CustomWorkout _item = new CustomWorkout();
                if (_cursor.isNull(_cursorIndexOfReminderUuid)) {
                    _item.setReminderUuid(null);
                } else {
                    _item.setReminderUuid(_cursor.getString(_cursorIndexOfReminderUuid));
                }
                _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                // Reverses the 1/0 encoding used by both bind methods.
                _item.setShuffle(_cursor.getInt(_cursorIndexOfShuffle) != 0);
                if (_cursor.isNull(_cursorIndexOfPoster)) {
                    _item.setPoster(null);
                } else {
                    _item.setPoster(_cursor.getString(_cursorIndexOfPoster));
                }
                // Read back so the object can be passed on to update or delete, which match by id.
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
            // The cursor is closed and the query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}

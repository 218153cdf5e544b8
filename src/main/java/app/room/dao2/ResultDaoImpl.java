/*
 * Moves Result objects in and out of the results table through statements the constructor prepares
 * once; each write wraps one adapter or the shared statement in a begin, mark-successful, end
 * block, so a batch commits or rolls back as a whole. Every read binds its arguments into a pooled
 * query and hands it to the private query helper, which maps each row into a new Result. Hiding a
 * row is a write through update with the deleted flag set; every read then stops returning it. The
 * insert and update column lists share one order that both bind bodies must follow position by
 * position.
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

import com.cybelio.homeworkouts.room.entity.mutable.Result;

import java.util.ArrayList;
import java.util.List;

import types.Difficulty;

/**
 * Room access to the `results` table. Reads skip rows whose `deleted` flag is set, but delete and
 * deleteAll remove rows outright. Difficulty is stored by its name.
 */
public final class ResultDaoImpl implements ResultDao {
    /**
     * The only handle to the database; every method asserts, opens transactions and runs queries
     * through it.
     */
    public final RoomDatabase database;
    /**
     * Removes one row per entity, matched on id alone and regardless of its deleted flag.
     */
    public final EntityDeletionOrUpdateAdapter<Result> deleteAdapter;
    /**
     * One compiled DELETE, reused across deleteAll calls through acquire and release.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final EntityInsertionAdapter<Result> insertAdapter;
    /**
     * Rewrites all fourteen columns of the row whose id equals the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<Result> updateAdapter;

    /**
     * Builds every statement against the same database; nothing is run against the table here.
     */
    public ResultDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<Result>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the table picks the id.
                return "INSERT OR REPLACE INTO `results` (`difficulty`,`categoryUuid`,`sessionUuid`,`exerciseUuid`,`completed`,`calories`,`duration`,`date`,`push`,`synced`,`deleted`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            // Positions 1 to 14 follow the INSERT column list; id sits at 12, inside nullif.
            @Override
            public void bind(SupportSQLiteStatement stmt, Result entity) {
                // The enum is stored as the text of its constant name, which query turns back
                // through Difficulty.valueOf; renaming a constant makes rows stored under the old
                // name fail to load.
                if (entity.getDifficulty() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getDifficulty().name());
                }
                // Each of the three linking uuids may be null and is then stored as SQL NULL
                // rather than passed to bindString.
                if (entity.getCategoryUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getCategoryUuid());
                }
                if (entity.getSessionUuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getSessionUuid());
                }
                if (entity.getExerciseUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getExerciseUuid());
                }
                stmt.bindLong(5, entity.getCompleted());
                // Calories go in as a double but are read back with getFloat, so only float
                // precision survives a round trip.
                stmt.bindDouble(6, entity.getCalories());
                stmt.bindLong(7, entity.getDuration());
                stmt.bindLong(8, entity.getDate());
                // A NULL push is one of the conditions loadAll selects on.
                if (entity.getPush() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getPush());
                }
                // synced and deleted are stored as 1 or 0; every read filters on deleted = 0, and
                // loadAll also on synced = 0.
                stmt.bindLong(10, entity.isSynced() ? 1L : 0L);
                stmt.bindLong(11, entity.isDeleted() ? 1L : 0L);
                // Example: a new Result with id 0 gets the next id from the table, returned by
                // insert; one with id 12 is stored under 12, replacing a row that clashes with it
                // under OR REPLACE.
                stmt.bindLong(12, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getName());
                }
            }
        };
        // Removes the row outright, so a row already flagged deleted is removed just the same.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Result>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `results` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Result entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // OR ABORT makes a constraint conflict throw, so update never marks success and earlier
        // entities in the batch are rolled back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Result>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `results` SET `difficulty` = ?,`categoryUuid` = ?,`sessionUuid` = ?,`exerciseUuid` = ?,`completed` = ?,`calories` = ?,`duration` = ?,`date` = ?,`push` = ?,`synced` = ?,`deleted` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Result entity) {
                // Positions 1 to 14 mirror the insert bind; position 15 belongs to the WHERE
                // clause.
                if (entity.getDifficulty() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getDifficulty().name());
                }
                if (entity.getCategoryUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getCategoryUuid());
                }
                if (entity.getSessionUuid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getSessionUuid());
                }
                if (entity.getExerciseUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getExerciseUuid());
                }
                stmt.bindLong(5, entity.getCompleted());
                stmt.bindDouble(6, entity.getCalories());
                stmt.bindLong(7, entity.getDuration());
                stmt.bindLong(8, entity.getDate());
                if (entity.getPush() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getPush());
                }
                stmt.bindLong(10, entity.isSynced() ? 1L : 0L);
                // Setting deleted true and passing the entity to update is how a row is hidden
                // from every read below while it stays in the table.
                stmt.bindLong(11, entity.isDeleted() ? 1L : 0L);
                // The SET list writes the id back to itself, bound to the same value as the WHERE,
                // so the row keeps its id.
                stmt.bindLong(12, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getName());
                }
                // Fills the WHERE clause; an entity whose id is 0 or has no stored row matches
                // nothing and adds 0 to the total.
                stmt.bindLong(15, entity.getId());
            }
        };
        // No parameters, so one compiled copy serves every deleteAll call.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM results";
            }
        };
    }

    @Override
    public long[] insert(Result[] entries) {
        // Fails with an exception when called from inside a suspending Room transaction, before
        // any transaction is opened here.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back in the same order as the input array.
            long[] ids = this.insertAdapter.insertAndReturnIdsArray(entries);
            // Without this call endTransaction rolls back, so an exception from any single insert
            // undoes the whole array.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            // Runs on every path: commits when marked successful, rolls back otherwise.
            this.database.endTransaction();
        }
    }

    /**
     * Example: updating four entities where one id no longer exists returns 3.
     */
    @Override
    public int update(Result[] entries) {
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
    public void delete(Result[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The number of rows removed is not passed back; ids with no row delete nothing.
            this.deleteAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Taken before the transaction and handed back in finally after it ends, so the shared
        // statement returns for reuse even when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes flagged and unflagged rows alike; the count it returns is dropped.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<Result> getAll() {
        // Only rows not flagged deleted, in no set order since there is no ORDER BY.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM results WHERE `deleted` = 0", 0));
    }

    @Override
    public List<Result> findByIds(long... ids) {
        // Example: ids {4, 9} build "IN (?,?) AND `deleted` = 0" with 4 at position 1 and 9 at 2;
        // if row 9 is flagged deleted only row 4 comes back, and a repeated id still yields its
        // row once.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM results WHERE `id` IN (");
        int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND `deleted` = 0");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    @Override
    public List<Result> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM results WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND `deleted` = 0");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        // A null element binds NULL, and uuid IN (NULL) is never true, so it adds no row.
        for (String _item : uuids) {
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
    public List<Result> findByPattern(String uuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM results WHERE `uuid` = (?) AND `deleted` = 0", 1);
        // A null uuid binds NULL, and uuid = NULL is never true, so the list comes back empty.
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        return query(_statement);
    }

    // Entries not yet pushed or synced, at most 1000.
    @Override
    public List<Result> loadAll() {
        // With no ORDER BY, which 1000 rows come back is not fixed when more match, and the same
        // rows keep matching until an update sets push, synced or deleted on them.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM results WHERE `push` IS NULL AND `deleted` = 0 AND `synced` = 0 LIMIT 1000", 0));
    }

    // BETWEEN includes both ends; newest first.
    @Override
    public List<Result> findBetween(long minDate, long maxDate) {
        // Example: minDate 100 and maxDate 200 return rows dated 100, 150 and 200 in the order
        // 200, 150, 100; minDate 300 with maxDate 200 returns nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM results WHERE `date` BETWEEN (?) AND (?) AND `deleted` = 0 ORDER BY `date` DESC", 2);
        _statement.bindLong(1, minDate);
        _statement.bindLong(2, maxDate);
        return query(_statement);
    }

    /**
     * Runs a SELECT * query and maps every row. The cursor is closed and the pooled statement
     * released on every path.
     */
    private List<Result> query(RoomSQLiteQuery _statement) {
        // Guards the read the same way as the writes before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        // Reads straight from the database without copying the cursor and with no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are looked up once by column name before the loop; a column missing from the
            // result throws before any row is read.
            int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUuid");
            int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionUuid");
            int _cursorIndexOfExerciseUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseUuid");
            int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the row count up front; an empty result gives an empty list, never null.
            List<Result> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Result _item = new Result();
                if (_cursor.isNull(_cursorIndexOfDifficulty)) {
                    _item.setDifficulty(null);
                } else {
                    // valueOf throws IllegalArgumentException for text that names no constant,
                    // which ends the whole read; the finally block still closes the cursor and
                    // releases the statement.
                    _item.setDifficulty(Difficulty.valueOf(_cursor.getString(_cursorIndexOfDifficulty)));
                }
                if (_cursor.isNull(_cursorIndexOfCategoryUuid)) {
                    _item.setCategoryUuid(null);
                } else {
                    _item.setCategoryUuid(_cursor.getString(_cursorIndexOfCategoryUuid));
                }
                if (_cursor.isNull(_cursorIndexOfSessionUuid)) {
                    _item.setSessionUuid(null);
                } else {
                    _item.setSessionUuid(_cursor.getString(_cursorIndexOfSessionUuid));
                }
                if (_cursor.isNull(_cursorIndexOfExerciseUuid)) {
                    _item.setExerciseUuid(null);
                } else {
                    _item.setExerciseUuid(_cursor.getString(_cursorIndexOfExerciseUuid));
                }
                _item.setCompleted(_cursor.getInt(_cursorIndexOfCompleted));
                _item.setCalories(_cursor.getFloat(_cursorIndexOfCalories));
                _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item.setPush(null);
                } else {
                    _item.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                // Any nonzero value reads as true.
                _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
                // Every query in this class filters on deleted = 0, so this is false on each
                // Result returned here.
                _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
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
            _cursor.close();
            _statement.release();
        }
    }
}

/*
 * Stores Complete records in the complete table and reads them back, filtered by id, uuid,
 * category uuid, difficulty, date range or unsent state. The constructor prepares insert, update
 * and delete-by-id adapters and one reusable clear-table statement, and each write wraps one of
 * these in its own transaction. Each read binds its arguments into a pooled query and passes it to
 * the private query helper. The helper converts every cursor row, including the difficulty text
 * and the results text, back into a Complete. The deleted flag is written only through insert and
 * update, so hiding a row from every read here means saving it with deleted set rather than
 * calling delete.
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

import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import java.util.ArrayList;
import java.util.List;

import app.room.convert.HomeTypeConverters;

import types.Difficulty;

/**
 * Room access to the `complete` table. Reads skip rows whose `deleted` flag is set, but delete and
 * deleteAll remove rows outright. Difficulty is stored by its name, the results list as JSON text.
 */
public final class CompleteDaoImpl implements CompleteDao {
    /**
     * Shared by every adapter and statement here, and the source of each write's transaction.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<Complete> deleteAdapter;
    /**
     * Compiled once and reused; deleteAll pairs its acquire with a release in finally.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final EntityInsertionAdapter<Complete> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Complete> updateAdapter;

    public CompleteDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // The column order in this query fixes parameter numbers 1 to 11 used by bind, so adding a
        // column means changing both together.
        this.insertAdapter = new EntityInsertionAdapter<Complete>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the table picks the id.
                return "INSERT OR REPLACE INTO `complete` (`categoryUuid`,`sessionUuid`,`difficulty`,`results`,`date`,`push`,`synced`,`deleted`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Complete entity) {
                if (entity.getCategoryUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getCategoryUuid());
                }
                if (entity.getSessionUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getSessionUuid());
                }
                if (entity.getDifficulty() == null) {
                    stmt.bindNull(3);
                } else {
                    // Difficulty is stored as the text of its constant name. Renaming a constant
                    // leaves older rows that query cannot turn back into a Difficulty.
                    stmt.bindString(3, entity.getDifficulty().name());
                }
                // The converter's output, not the list itself, decides between NULL and text, so
                // whatever listToJson returns for an empty or null list is what gets stored.
                String _tmpResults = HomeTypeConverters.listToJson(entity.getResults());
                if (_tmpResults == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmpResults);
                }
                stmt.bindLong(5, entity.getDate());
                if (entity.getPush() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getPush());
                }
                // Booleans become 1 or 0. query reads any nonzero value back as true, and loadAll
                // and the read filters compare against 0.
                stmt.bindLong(7, entity.isSynced() ? 1L : 0L);
                stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);
                // Bound into nullif(?, 0): an id of 0 lets the table assign one, and insert
                // returns it in the matching slot of its result array.
                stmt.bindLong(9, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getName());
                }
            }
        };
        // Removes the row outright by id, unlike the deleted flag, which only hides rows from
        // reads. No other field of the entity is bound.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Complete>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `complete` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Complete entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Complete>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. Since update has not yet marked its
                // transaction successful, every row of the batch is rolled back.
                return "UPDATE OR ABORT `complete` SET `categoryUuid` = ?,`sessionUuid` = ?,`difficulty` = ?,`results` = ?,`date` = ?,`push` = ?,`synced` = ?,`deleted` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Complete entity) {
                if (entity.getCategoryUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getCategoryUuid());
                }
                if (entity.getSessionUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getSessionUuid());
                }
                if (entity.getDifficulty() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getDifficulty().name());
                }
                String _tmpResults = HomeTypeConverters.listToJson(entity.getResults());
                if (_tmpResults == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmpResults);
                }
                stmt.bindLong(5, entity.getDate());
                if (entity.getPush() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getPush());
                }
                stmt.bindLong(7, entity.isSynced() ? 1L : 0L);
                stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);
                stmt.bindLong(9, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getName());
                }
                // Parameter 12 is the WHERE id and repeats parameter 9, so updates match rows by
                // id and never change it.
                stmt.bindLong(12, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM complete";
            }
        };
    }

    @Override
    public long[] insert(Complete[] entries) {
        // Rejects calls made inside a suspending transaction before this method opens its own.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back in the same order as the input array.
            long[] ids = this.insertAdapter.insertAndReturnIdsArray(entries);
            // Reached only if every entity was inserted. An exception skips it, and endTransaction
            // rolls back what was inserted from the array.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(Complete[] entries) {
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
    public void delete(Complete[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Rows are deleted, not flagged. The adapter's deleted-row count is dropped, so ids
            // with no row go unnoticed.
            this.deleteAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Taken before the transaction and released in finally after it ends, so the shared
        // statement returns even if the delete throws. Flagged and unsynced rows are removed as
        // well.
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
    public List<Complete> getAll() {
        // Unlike ChallengeDaoImpl.getAll, this leaves out rows with deleted set. The order is
        // whatever SQLite yields.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM complete WHERE `deleted` = 0", 0));
    }

    @Override
    public List<Complete> findByIds(long... ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM complete WHERE `id` IN (");
        int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The deleted filter follows the closing bracket of the IN list. For example, ids {5, 9}
        // give IN (?,?) AND deleted = 0, so a flagged row 9 is left out even though its id was
        // asked for.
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
    public List<Complete> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM complete WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND `deleted` = 0");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : uuids) {
            // A null element binds NULL, which an IN test never matches, so it adds no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return query(_statement);
    }

    // Completes of one workout, matched by its category uuid.
    @Override
    public List<Complete> findByPattern(String workoutUuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM complete WHERE `categoryUuid` = (?) AND `deleted` = 0", 1);
        // A null workoutUuid compares as NULL and returns an empty list, even if some rows have a
        // null categoryUuid.
        if (workoutUuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, workoutUuid);
        }
        return query(_statement);
    }

    // Entries not yet pushed or synced, at most 1000.
    @Override
    public List<Complete> loadAll() {
        // With no ORDER BY, SQLite decides which rows fill the 1000 slots. A row stops being
        // returned once its push is non-null, its synced is nonzero or its deleted is set.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM complete WHERE `push` IS NULL AND `deleted` = 0 AND `synced` = 0 LIMIT 1000", 0));
    }

    // Completes of one category at one difficulty.
    @Override
    public List<Complete> findByWorkoutAndDifficulty(String categoryUuid, Difficulty difficulty) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM complete WHERE `categoryUuid` = (?) AND `difficulty` = (?) AND `deleted` = 0", 2);
        if (categoryUuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, categoryUuid);
        }
        if (difficulty == null) {
            _statement.bindNull(2);
        } else {
            // Bound by name(), the same text that insert and update store.
            _statement.bindString(2, difficulty.name());
        }
        return query(_statement);
    }

    // BETWEEN includes both ends; newest first.
    @Override
    public List<Complete> getByDateRange(long minDate, long maxDate, String categoryUuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM complete WHERE `date` BETWEEN (?) AND (?) AND `categoryUuid` = (?) AND `deleted` = 0 ORDER BY `date` DESC", 3);
        // Both bounds are inclusive, so a minDate greater than maxDate matches nothing: min 200
        // with max 100 returns an empty list.
        _statement.bindLong(1, minDate);
        _statement.bindLong(2, maxDate);
        if (categoryUuid == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, categoryUuid);
        }
        return query(_statement);
    }

    /**
     * Runs a SELECT * query and maps every row. The cursor is closed and the pooled statement
     * released on every path.
     */
    private List<Complete> query(RoomSQLiteQuery _statement) {
        // Every read in this class ends here, so this single check covers all of them.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each column index is looked up once by name before the loop; a missing column throws
            // here.
            int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUuid");
            int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionUuid");
            int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            int _cursorIndexOfResults = CursorUtil.getColumnIndexOrThrow(_cursor, "results");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Presized to the cursor's row count; no rows give an empty list.
            List<Complete> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Complete _item = new Complete();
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
                if (_cursor.isNull(_cursorIndexOfDifficulty)) {
                    _item.setDifficulty(null);
                } else {
                    // Difficulty.valueOf throws IllegalArgumentException for text that names no
                    // constant. That ends the whole read rather than skipping the row, and the
                    // cursor is still closed in finally.
                    _item.setDifficulty(Difficulty.valueOf(_cursor.getString(_cursorIndexOfDifficulty)));
                }
                // The NULL check turns SQL NULL into a null argument for jsonToList, which then
                // decides what results becomes.
                _item.setResults(HomeTypeConverters.jsonToList(_cursor.isNull(_cursorIndexOfResults) ? null : _cursor.getString(_cursorIndexOfResults)));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item.setPush(null);
                } else {
                    _item.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                // The stored 1 or 0 comes back as true or false; any other nonzero number also
                // reads as true.
                _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
                // Each query sent here filters on deleted = 0, so this reads false for every
                // returned row.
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
            // Returns the query to Room's pool after the cursor is closed; the statement must not
            // be used again after this.
            _statement.release();
        }
    }
}

/*
 * Maps Challenge objects to rows of the challenges table and back, for the RoomDatabase passed to
 * the constructor. The constructor builds one adapter for each write kind (insert, update, delete
 * by id) plus a reusable clear-table statement. Each public write method wraps one of these in
 * begin, mark-successful and end. Each list read binds its arguments into a pooled RoomSQLiteQuery
 * and hands it to the private query helper, which turns cursor rows into Challenge objects and
 * returns the statement to the pool. Every data method rejects calls from inside a suspending
 * transaction before any SQL runs.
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

import com.cybelio.homeworkouts.room.entity.mutable.Challenge;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the `challenges` table of reached challenge goals. Each write runs in its own
 * transaction.
 */
public final class ChallengeDaoImpl implements ChallengeDao {
    /**
     * The database that every adapter and statement below is built on, and the source of the
     * transaction in each write method.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<Challenge> deleteAdapter;
    /**
     * Compiled once and reused across calls: acquire hands out the statement, and release must
     * follow, as deleteAll does in its finally block.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final EntityInsertionAdapter<Challenge> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Challenge> updateAdapter;

    public ChallengeDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Writes all five columns. With OR REPLACE, inserting a Challenge whose nonzero id already
        // exists overwrites that row instead of failing.
        this.insertAdapter = new EntityInsertionAdapter<Challenge>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the table picks the id.
                return "INSERT OR REPLACE INTO `challenges` (`value`,`date`,`id`,`uuid`,`name`) VALUES (?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Challenge entity) {
                if (entity.getValue() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getValue());
                }
                stmt.bindLong(2, entity.getDate());
                // Parameter 3 feeds the nullif in the query. For example, a new Challenge with id
                // 0 gets the table's id, which insert returns, while id 42 is written as 42 and
                // replaces any row 42.
                stmt.bindLong(3, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getName());
                }
            }
        };
        // Only the id is bound, so the other fields of the passed Challenge have no effect on
        // which row is removed.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Challenge>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `challenges` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Challenge entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Challenge>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. Because update has not yet marked
                // its transaction successful, endTransaction then rolls back the whole batch.
                return "UPDATE OR ABORT `challenges` SET `value` = ?,`date` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Challenge entity) {
                if (entity.getValue() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getValue());
                }
                stmt.bindLong(2, entity.getDate());
                stmt.bindLong(3, entity.getId());
                if (entity.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUuid());
                }
                if (entity.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getName());
                }
                // The WHERE id is the entity's own id, the same value written by parameter 3, so
                // an update never moves a row to a new id.
                stmt.bindLong(6, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM challenges";
            }
        };
    }

    @Override
    public long[] insert(Challenge[] entries) {
        // Checked first, so a call from a suspending transaction fails before this method opens
        // its own transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back in the same order as the input array.
            long[] ids = this.insertAdapter.insertAndReturnIdsArray(entries);
            // Reached only if every entity was inserted. If the adapter throws, this is skipped
            // and endTransaction rolls back the rows already inserted from the array.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(Challenge[] entries) {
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
    public void delete(Challenge[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter's count of deleted rows is dropped, so ids with no matching row go
            // unnoticed.
            this.deleteAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction opens and released in finally after it ends, so the
        // shared statement goes back even if the delete throws.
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
    public List<Challenge> getAll() {
        // No arguments are bound, and the rows come back in whatever order SQLite yields.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM challenges", 0));
    }

    @Override
    public List<Challenge> findByIds(long... ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM challenges WHERE `id` IN (");
        int _inputSize = ids.length;
        // One ? per id. For example, ids {3, 3, 7} give IN (?,?,?) bound to 3, 3 and 7, and the
        // result holds rows 3 and 7 once each, since IN is a set test.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        // SQLite parameters are numbered from 1, matching the placeholder order.
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    @Override
    public List<Challenge> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM challenges WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : uuids) {
            // A null element binds NULL, and uuid IN (NULL) is never true. It therefore matches no
            // row, not even rows whose uuid is NULL.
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
    public List<Challenge> findByPattern(String uuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM challenges WHERE `uuid` = (?)", 1);
        // Same NULL rule as findByUuids: a null uuid returns an empty list.
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        return query(_statement);
    }

    @Override
    public int count() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM challenges", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The moveToFirst check gives 0 if the cursor has no row.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a SELECT * query and maps every row. The cursor is closed and the pooled statement
     * released on every path.
     */
    private List<Challenge> query(RoomSQLiteQuery _statement) {
        // Every list read ends here after binding its arguments, so this is where those reads meet
        // the suspending check.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each column is looked up by name once, before the row loop. A missing column throws
            // here rather than reading a wrong index.
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the row count up front; no rows give an empty list, never null.
            List<Challenge> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Challenge _item = new Challenge();
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _item.setValue(null);
                } else {
                    _item.setValue(_cursor.getString(_cursorIndexOfValue));
                }
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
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
            // be used after this.
            _statement.release();
        }
    }
}

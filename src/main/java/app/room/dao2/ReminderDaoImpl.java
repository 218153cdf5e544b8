/*
 * Maps Reminder objects to rows of the reminders table and back, through statements the
 * constructor prepares once on the given database. Insert, update and delete adapters and one
 * shared table-wide delete each run inside a begin, mark-successful, end block, so a batch commits
 * or rolls back as a whole. Reads bind their arguments into a pooled query from position 1 and
 * pass it to the private query helper, which turns each cursor row into a new Reminder. The insert
 * and update statements list columns in the same order, so their bind bodies must stay in step
 * with the SQL and with each other.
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

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the `reminders` table. Each write runs in its own transaction.
 */
public final class ReminderDaoImpl implements ReminderDao {
    /**
     * The only handle to the database; every method asserts, opens transactions and runs queries
     * through it.
     */
    public final RoomDatabase database;
    /**
     * Deletes one row per entity, matched on id alone.
     */
    public final EntityDeletionOrUpdateAdapter<Reminder> deleteAdapter;
    /**
     * One compiled DELETE, handed out and taken back on each deleteAll call through acquire and
     * release.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final EntityInsertionAdapter<Reminder> insertAdapter;
    /**
     * Rewrites every column of the row whose id equals the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<Reminder> updateAdapter;

    /**
     * Builds every statement against the same database; nothing is run against the table here.
     */
    public ReminderDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the table picks the id.
                return "INSERT OR REPLACE INTO `reminders` (`title`,`time`,`enabled`,`addTime`,`weekdays`,`custom`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            // Positions 1 to 9 follow the INSERT column list, so id is bound at 7 where nullif
            // wraps it; reordering either side shifts values into the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder entity) {
                // Nullable strings are bound as SQL NULL explicitly instead of being passed to
                // bindString.
                if (entity.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getTitle());
                }
                stmt.bindLong(2, entity.getTime());
                // Booleans are stored as 1 or 0; query reads any nonzero value back as true.
                stmt.bindLong(3, entity.isEnabled() ? 1L : 0L);
                stmt.bindLong(4, entity.getAddTime());
                if (entity.getWeekdays() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getWeekdays());
                }
                stmt.bindLong(6, entity.isCustom() ? 1L : 0L);
                // Example: id 0 becomes NULL and the table assigns a new id, while id 5 is written
                // as 5, so under OR REPLACE it overwrites a stored row that clashes with it on a
                // unique key.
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
        // Only the id is bound, so the other fields of the entity need not match the stored row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `reminders` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // OR ABORT makes a constraint conflict fail the statement with an exception, so update
        // never marks success and earlier entities in the same batch are rolled back too.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `reminders` SET `title` = ?,`time` = ?,`enabled` = ?,`addTime` = ?,`weekdays` = ?,`custom` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder entity) {
                if (entity.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getTitle());
                }
                stmt.bindLong(2, entity.getTime());
                stmt.bindLong(3, entity.isEnabled() ? 1L : 0L);
                stmt.bindLong(4, entity.getAddTime());
                if (entity.getWeekdays() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getWeekdays());
                }
                stmt.bindLong(6, entity.isCustom() ? 1L : 0L);
                // The SET list includes id itself, bound to the same value as the WHERE below, so
                // the row keeps its id.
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
                // Fills the WHERE clause; an entity whose id is 0 or has no stored row matches
                // nothing and adds 0 to the total.
                stmt.bindLong(10, entity.getId());
            }
        };
        // The statement has no parameters, so one compiled copy can be reused for every deleteAll
        // call.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM reminders";
            }
        };
    }

    @Override
    public long[] insert(Reminder[] entries) {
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
     * Example: updating three entities where one id has no row returns 2.
     */
    @Override
    public int update(Reminder[] entries) {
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
    public void delete(Reminder[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The number of rows removed is not passed back; ids with no row simply delete
            // nothing.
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
            // Removes every row; the count it returns is dropped.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<Reminder> getAll() {
        // No filter and no arguments, so every row comes back, in whatever order SQLite yields
        // since there is no ORDER BY.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM reminders", 0));
    }

    @Override
    public List<Reminder> findByIds(long... ids) {
        // Example: ids {3, 7} build "IN (?,?)" and bind 3 at position 1 and 7 at position 2; an
        // empty array gives "IN ()", which matches no row.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM reminders WHERE `id` IN (");
        int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        // SQLite parameters are numbered from 1, so the index starts there.
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    @Override
    public List<Reminder> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM reminders WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : uuids) {
            // A null element binds NULL, and since uuid IN (NULL) is never true in SQL it adds no
            // row.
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
    public List<Reminder> findByPattern(String uuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminders WHERE `uuid` = (?)", 1);
        // A null uuid binds NULL, and uuid = NULL is never true, so the list comes back empty.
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
    private List<Reminder> query(RoomSQLiteQuery _statement) {
        // Guards the read the same way as the writes before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        // Reads straight from the database without copying the cursor and with no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are looked up once by column name before the loop; a column missing from the
            // result throws before any row is read.
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
            int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            int _cursorIndexOfWeekdays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekdays");
            int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the row count up front; an empty result gives an empty list, never null.
            List<Reminder> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row gets a fresh Reminder, so the returned objects share no state with each
                // other.
                Reminder _item = new Reminder();
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.setTitle(null);
                } else {
                    _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                }
                _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item.setEnabled(_cursor.getInt(_cursorIndexOfEnabled) != 0);
                _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                if (_cursor.isNull(_cursorIndexOfWeekdays)) {
                    _item.setWeekdays(null);
                } else {
                    _item.setWeekdays(_cursor.getString(_cursorIndexOfWeekdays));
                }
                _item.setCustom(_cursor.getInt(_cursorIndexOfCustom) != 0);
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

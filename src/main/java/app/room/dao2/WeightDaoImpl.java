/*
 * Maps Weight objects to and from rows of the `weight` table using Room's adapter, statement and
 * query helpers. The constructor builds three statement adapters and one shared statement. Each
 * write method opens a transaction on the shared RoomDatabase, runs one of them over the whole
 * array, and commits only if nothing threw. Each read builds a RoomSQLiteQuery, binds its
 * arguments and opens a cursor. It then looks up the nine column indexes by name and copies each
 * row into a new Weight, closing the cursor and releasing the query in finally. Writes bind the
 * nine columns in the same order that reads copy them back: weight, date, type, push, synced,
 * deleted, id, uuid, name.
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

import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the `weight` table. Reads skip rows whose `deleted` flag is set, but
 * delete and deleteAll remove rows outright.
 */
public final class WeightDaoImpl implements WeightDao {
    /**
     * Shared by every method: the write methods open their transactions on it, and every read
     * queries through it.
     */
    public final RoomDatabase database;
    /**
     * Deletes by id alone, since only getId() is bound. The other fields of a passed Weight have
     * no effect on which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<Weight> deleteAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Reused for every insert call; for each entity it yields the SQLite row id of the row
     * written.
     */
    public final EntityInsertionAdapter<Weight> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Weight> updateAdapter;

    /**
     * Only creates the four statement holders. Room compiles each SQL string when a statement is
     * first acquired, not here.
     */
    public WeightDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<Weight>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL instead of 0 for the id, so an entity whose id is 0
                // never writes the literal 0; any other id is written as given. OR REPLACE makes a
                // row that clashes on a unique constraint get replaced instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `weight` (`weight`,`date`,`type`,`push`,`synced`,`deleted`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Weight entity) {
                // Placeholders are 1-based and follow the column list above: 1 weight, 2 date, 3
                // type, 4 push, 5 synced, 6 deleted, 7 id, 8 uuid, 9 name. Reordering either side
                // alone would shift values into the wrong columns.
                stmt.bindLong(1, entity.getWeight());
                stmt.bindLong(2, entity.getDate());
                // Nullable text columns get an explicit bindNull, because the Android statement
                // API rejects a null argument to bindString.
                if (entity.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getType());
                }
                if (entity.getPush() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPush());
                }
                // Booleans are stored as 1 or 0; the readers turn any nonzero value back into
                // true.
                stmt.bindLong(5, entity.isSynced() ? 1L : 0L);
                stmt.bindLong(6, entity.isDeleted() ? 1L : 0L);
                // Feeds the nullif in the query, so an id of 0 here reaches the table as NULL.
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
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Weight>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `weight` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Weight entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Weight>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw. Because update runs in one
                // transaction, that failure rolls back the whole batch.
                return "UPDATE OR ABORT `weight` SET `weight` = ?,`date` = ?,`type` = ?,`push` = ?,`synced` = ?,`deleted` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            // The first nine bindings match the insert. The id is then bound again at 10 for the
            // WHERE clause, and because `id` is also set to that same value, an update never
            // changes a row's id.
            @Override
            public void bind(SupportSQLiteStatement stmt, Weight entity) {
                stmt.bindLong(1, entity.getWeight());
                stmt.bindLong(2, entity.getDate());
                if (entity.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getType());
                }
                if (entity.getPush() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPush());
                }
                stmt.bindLong(5, entity.isSynced() ? 1L : 0L);
                stmt.bindLong(6, entity.isDeleted() ? 1L : 0L);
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
                // Only a row whose current id equals the entity's id is changed. An entity with no
                // matching row changes nothing and adds 0 to the count returned by update.
                stmt.bindLong(10, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so rows flagged deleted and rows not yet synced are removed
                // alike.
                return "DELETE FROM weight";
            }
        };
    }

    @Override
    public void delete(Weight[] idata) {
        // Room check that throws if the calling thread carries a suspending transaction's context
        // without being inside that transaction, instead of running outside it.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One statement per entity, all inside one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the deletions
            // already run. An empty array commits an empty transaction.
            this.deleteAdapter.handleMultiple(idata);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long[] insert(Weight[] odata) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Gives one id per entity in array order; an empty array gives an empty array. A
            // failure on any entity throws before the commit, so none of the batch stays inserted.
            long[] insertAndReturnIdsArray = this.insertAdapter.insertAndReturnIdsArray(odata);
            this.database.setTransactionSuccessful();
            // Returning inside try still runs endTransaction in finally, so the commit is done
            // before the caller gets the ids.
            return insertAndReturnIdsArray;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(Weight[] odata) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple sums the changed-row counts over the array. For example, three
            // entities of which two match existing ids give 2.
            int total = 0 + this.updateAdapter.handleMultiple(odata);
            this.database.setTransactionSuccessful();
            return total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Weight> getAll() {
        // The query has no arguments and comes from Room's pool. It must be released, which the
        // finally block does after closing the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM weight WHERE `deleted` = 0", 0);
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first; null means no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are resolved by name once, before the loop, and a missing column throws
            // instead of reading the wrong one. The same nine lookups repeat in every read below.
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized from the row count so the list need not grow. An empty table yields an empty
            // list, never null.
            List<Weight> _result = new ArrayList<>(_cursor.getCount());
            // Each row gets its own new Weight, so no entity object is shared between list
            // entries.
            while (_cursor.moveToNext()) {
                Weight _item = new Weight();
                // weight is read with getInt, while date and id are read with getLong.
                _item.setWeight(_cursor.getInt(_cursorIndexOfWeight));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.setType(null);
                } else {
                    _item.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item.setPush(null);
                } else {
                    _item.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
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
            // Close comes before release, so the query goes back to the pool only after its cursor
            // is done.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Weight> findByIds(long... loadIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM weight WHERE `id` IN (");
        int _inputSize = loadIds.length;
        // Adds one ? per id, comma-separated. For example, ids {3, 7} build `IN (?,?)`, with 3
        // bound at 1 and 7 at 2. An empty array builds `IN ()`, which SQLite accepts and which
        // matches nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND `deleted` = 0");
        // The argument count must equal the placeholder count, since each id is bound by position
        // in the loop below.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (long _item : loadIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // There is no ORDER BY, so rows come in whatever order SQLite returns. A repeated id
            // still yields its row once, and ids with no row, or whose row is flagged deleted, are
            // simply absent.
            List<Weight> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Weight _item2 = new Weight();
                _item2.setWeight(_cursor.getInt(_cursorIndexOfWeight));
                _item2.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item2.setType(null);
                } else {
                    _item2.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item2.setPush(null);
                } else {
                    _item2.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                _item2.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
                _item2.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
                _item2.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _item2.setUuid(null);
                } else {
                    _item2.setUuid(_cursor.getString(_cursorIndexOfUuid));
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item2.setName(null);
                } else {
                    _item2.setName(_cursor.getString(_cursorIndexOfName));
                }
                _result.add(_item2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Weight> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM weight WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND `deleted` = 0");
        // Same placeholder building as findByIds: e.g. two uuids give `IN (?,?)` and need two
        // bound arguments, and an empty array matches nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (String _item : uuids) {
            // A null element is bound as NULL, and `uuid IN (NULL)` is never true, so it matches
            // no row, not even one whose uuid is NULL.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // As in findByIds, rows come in no fixed order, and each matching row appears once
            // however many times its uuid is passed.
            List<Weight> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Weight _item2 = new Weight();
                _item2.setWeight(_cursor.getInt(_cursorIndexOfWeight));
                _item2.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item2.setType(null);
                } else {
                    _item2.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item2.setPush(null);
                } else {
                    _item2.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                _item2.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
                _item2.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
                _item2.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _item2.setUuid(null);
                } else {
                    _item2.setUuid(_cursor.getString(_cursorIndexOfUuid));
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item2.setName(null);
                } else {
                    _item2.setName(_cursor.getString(_cursorIndexOfName));
                }
                _result.add(_item2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Weight> findByPattern(String loadUuid) {
        // Plain equality, not LIKE, so % and _ in loadUuid are matched literally. A null loadUuid
        // becomes `uuid = NULL`, which matches nothing and gives an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM weight WHERE `uuid` = (?) AND `deleted` = 0", 1);
        if (loadUuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loadUuid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Several undeleted rows may share the uuid, so the list can hold more than one entry.
            List<Weight> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Weight _item = new Weight();
                _item.setWeight(_cursor.getInt(_cursorIndexOfWeight));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.setType(null);
                } else {
                    _item.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item.setPush(null);
                } else {
                    _item.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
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

    @Override
    public List<Weight> getByDateRange(long minDate, long maxDate) {
        // BETWEEN includes both ends. With minDate 100 and maxDate 200, dates 100, 150 and 200 are
        // returned in that reverse order, largest date first. If minDate is greater than maxDate,
        // no row matches.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM weight WHERE `date` BETWEEN (?) AND (?) AND `deleted` = 0 ORDER BY `date` DESC", 2);
        // Bound by position: minDate fills the first ? and maxDate the second, so swapping the
        // arguments empties the result.
        _statement.bindLong(1, minDate);
        _statement.bindLong(2, maxDate);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            List<Weight> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Weight _item = new Weight();
                _item.setWeight(_cursor.getInt(_cursorIndexOfWeight));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.setType(null);
                } else {
                    _item.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item.setPush(null);
                } else {
                    _item.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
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

    // Entries not yet pushed or synced, at most 1000
    @Override
    public List<Weight> loadAll() {
        // All three conditions must hold at once: NULL push, a 0 deleted flag and a 0 synced flag.
        // Rows past the first 1000 are not returned, and with no ORDER BY, which 1000 come back is
        // not fixed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM weight WHERE `push` IS NULL AND `deleted` = 0 AND `synced` = 0 LIMIT 1000", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPush = CursorUtil.getColumnIndexOrThrow(_cursor, "push");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // The capacity comes from the row count, which the LIMIT caps at 1000.
            List<Weight> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Weight _item = new Weight();
                _item.setWeight(_cursor.getInt(_cursorIndexOfWeight));
                _item.setDate(_cursor.getLong(_cursorIndexOfDate));
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.setType(null);
                } else {
                    _item.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfPush)) {
                    _item.setPush(null);
                } else {
                    _item.setPush(_cursor.getString(_cursorIndexOfPush));
                }
                _item.setSynced(_cursor.getInt(_cursorIndexOfSynced) != 0);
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

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared compiled statement is acquired before the transaction begins. It is handed
        // back in finally after the transaction ends, so it returns to the holder even when the
        // delete throws.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which this method discards.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release follows endTransaction, so the statement is not handed to another caller
            // while this delete is still open.
            this.deleteAllStatement.release(_stmt);
        }
    }
}

/*
 * Reads and writes Metric rows in the metrics table through a Room database handle. The
 * constructor builds two reusable pieces: an insertion adapter that binds a Metric's nine fields
 * into an INSERT OR REPLACE, and a shared DELETE statement. The write methods run these inside a
 * transaction that commits only if no exception is thrown first. The read methods acquire a pooled
 * query, look up each column index by name once, and copy every row into a new Metric. In a
 * finally block they close the cursor and give the query back. All four methods call
 * assertNotSuspendingTransaction before any database work.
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

import com.cybelio.homeworkouts.room.entity.core.Metric;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MetricDaoImpl implements MetricDao {

    /**
     * The database every statement here runs against, and the owner of the transactions begun and
     * ended in insert and deleteAll.
     */
    public final RoomDatabase db;
    /**
     * Built once per DAO and reused on every insert call; its createQuery and bind together decide
     * how one Metric becomes one row.
     */
    public final EntityInsertionAdapter<Metric> insertAdapter;
    /**
     * A single DELETE statement shared across deleteAll calls; each call acquires it and must
     * release it afterwards so the compiled statement can be handed out again.
     */
    public final SharedSQLiteStatement deleteStatement;

    public MetricDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<Metric>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing one on a unique or primary
                // key replaces it instead of failing the insert. The id slot is wrapped in
                // nullif(?, 0), so a Metric with id 0 is written with a NULL id, while id 42 is
                // written as 42. This column list fixes the bind indexes below: info 1 through
                // intro 5, order 6, id 7, uuid 8, name 9.
                return "INSERT OR REPLACE INTO `metrics` (`info`,`type`,`dimension`,`additional`,`intro`,`order`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Metric value) {
                // Every placeholder must get a value, so each nullable text field is bound as SQL
                // NULL when absent and as text otherwise; indexes start at 1, not 0.
                if (value.getInfo() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getInfo());
                }
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getDimension() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDimension());
                }
                if (value.getAdditional() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAdditional());
                }
                if (value.getIntro() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIntro());
                }
                // order and id are bound as numbers with no null check; id fills the nullif
                // placeholder, so 0 here becomes NULL in the stored row.
                stmt.bindLong(6, value.getOrder());
                stmt.bindLong(7, value.getId());
                if (value.getUuid() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getUuid());
                }
                if (value.getName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getName());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause and no parameters, so it removes every row of metrics and
                // one compiled statement can serve every call.
                final String query = "DELETE FROM metrics";
                return query;
            }
        };
    }

    @Override
    public long[] insert(Metric[] metrics) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(metrics);
            // Marks the transaction for commit; it has to follow the insert and precede
            // endTransaction, which commits only if this line was reached.
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally, so it
        // goes back to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public List<Metric> getAll() {
        final String _sql = "SELECT * FROM metrics";
        // A pooled query taking zero arguments; it must be released once the cursor is closed and
        // must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indexes are resolved once, before the loop, by name; getColumnIndexOrThrow
            // throws if the result lacks any of these columns, so a renamed column fails here
            // instead of mapping wrong values.
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the cursor's row count so the list does not have to grow while rows are
            // added.
            final List<Metric> _result = new ArrayList<Metric>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Metric _item = new Metric();
                final String _tmpInfo;
                // Text columns go through isNull first, so a NULL cell becomes a null field rather
                // than being read with getString.
                _tmpInfo = _cursor.isNull(_cursorIndexOfInfo) ? null : _cursor.getString(_cursorIndexOfInfo);
                _item.setInfo(_tmpInfo);
                final String _tmpType;
                _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpDimension;
                _tmpDimension = _cursor.isNull(_cursorIndexOfDimension) ? null : _cursor.getString(_cursorIndexOfDimension);
                _item.setDimension(_tmpDimension);
                final String _tmpAdditional;
                _tmpAdditional = _cursor.isNull(_cursorIndexOfAdditional) ? null : _cursor.getString(_cursorIndexOfAdditional);
                _item.setAdditional(_tmpAdditional);
                final String _tmpIntro;
                _tmpIntro = _cursor.isNull(_cursorIndexOfIntro) ? null : _cursor.getString(_cursorIndexOfIntro);
                _item.setIntro(_tmpIntro);
                final int _tmpOrder;
                // order and id are read as plain numbers with no null check, mirroring how bind
                // writes them.
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.setOrder(_tmpOrder);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUuid;
                _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                _item.setUuid(_tmpUuid);
                final String _tmpName;
                _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether the loop finished or threw, closing the cursor before the pooled query
            // is given back.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Metric> findByUuids(String... uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM metrics WHERE uuid IN (");
        final int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN list holds the only parameters, so the argument count equals the number of uuids.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each value at the index of its placeholder, advancing one index per element
        // whether or not it was null.
        for (String _item : uuids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "dimension");
            final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
            final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Rows are mapped to Metric exactly as in getAll, using the same column lookups.
            final List<Metric> _result = new ArrayList<Metric>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Metric _item_1 = new Metric();
                final String _tmpInfo;
                _tmpInfo = _cursor.isNull(_cursorIndexOfInfo) ? null : _cursor.getString(_cursorIndexOfInfo);
                _item_1.setInfo(_tmpInfo);
                final String _tmpType;
                _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                _item_1.setType(_tmpType);
                final String _tmpDimension;
                _tmpDimension = _cursor.isNull(_cursorIndexOfDimension) ? null : _cursor.getString(_cursorIndexOfDimension);
                _item_1.setDimension(_tmpDimension);
                final String _tmpAdditional;
                _tmpAdditional = _cursor.isNull(_cursorIndexOfAdditional) ? null : _cursor.getString(_cursorIndexOfAdditional);
                _item_1.setAdditional(_tmpAdditional);
                final String _tmpIntro;
                _tmpIntro = _cursor.isNull(_cursorIndexOfIntro) ? null : _cursor.getString(_cursorIndexOfIntro);
                _item_1.setIntro(_tmpIntro);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item_1.setOrder(_tmpOrder);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpUuid;
                _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                _item_1.setUuid(_tmpUuid);
                final String _tmpName;
                _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _item_1.setName(_tmpName);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

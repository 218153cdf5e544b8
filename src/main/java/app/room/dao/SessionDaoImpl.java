/*
 * Reads and writes Session rows in the sessions table over a Room database. The constructor
 * prepares an insertion adapter and a shared DELETE statement, and insert and deleteAll run them
 * inside transactions that commit only when no exception is thrown. getAll and findByUuids acquire
 * a pooled query, resolve column indexes by name, turn each row into a new Session, then close the
 * cursor and release the query in finally. Every method calls assertNotSuspendingTransaction
 * before touching the database.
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
import com.cybelio.homeworkouts.room.entity.core.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the sessions table. The easy, medium and hard collections are stored as text through
 * HomeTypeConverters and read back through CollectionWrapper.parse.
 */
@SuppressWarnings("unchecked")
public final class SessionDaoImpl implements SessionDao {
    /**
     * The database all statements run on; insert and deleteAll begin and end their transactions on
     * it.
     */
    public final RoomDatabase db;
    /**
     * Built once and reused by insert; it holds the SQL and the mapping from a Session's fields to
     * placeholders.
     */
    public final EntityInsertionAdapter<Session> insertAdapter;
    /**
     * A single DELETE shared across deleteAll calls, checked out with acquire and handed back with
     * release.
     */
    public final SharedSQLiteStatement deleteStatement;

    public SessionDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<Session>(database) {
            @Override
            public String createQuery() {
                // Clashing rows on a unique or primary key are replaced rather than rejected. The
                // id slot is nullif(?, 0), so a Session with id 0 is stored with a NULL id and id
                // 12 as 12. Bind indexes follow this list: easy 1, medium 2, hard 3, order 4, id
                // 5, uuid 6, name 7.
                return "INSERT OR REPLACE INTO `sessions` (`easy`,`medium`,`hard`,`order`,`id`,`uuid`,`name`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Session value) {
                final String _tmp;
                // NULL or text is decided by the string collectionToString returns, not by the
                // collection itself: a null string binds NULL, any other string binds as text.
                _tmp = HomeTypeConverters.collectionToString(value.getEasy());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = HomeTypeConverters.collectionToString(value.getMedium());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = HomeTypeConverters.collectionToString(value.getHard());
                if (_tmp_2 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_2);
                }
                // order and id are bound as numbers without a null check; id at index 5 passes
                // through nullif, turning 0 into NULL.
                stmt.bindLong(4, value.getOrder());
                stmt.bindLong(5, value.getId());
                if (value.getUuid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUuid());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With no WHERE clause and no parameters, this clears every row of sessions, so
                // one compiled statement fits every call.
                final String query = "DELETE FROM sessions";
                return query;
            }
        };
    }

    @Override
    public long[] insert(Session[] sessions) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(sessions);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // Acquired before the transaction starts and released in finally, so the shared statement
        // is returned even when the delete throws.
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
    public List<Session> getAll() {
        final String _sql = "SELECT * FROM sessions";
        // Pooled query with zero arguments; released once the cursor is closed and not used after
        // that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Indexes are found by column name once before the loop; getColumnIndexOrThrow throws
            // if any of these columns is missing from the result.
            final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
            final int _cursorIndexOfMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "medium");
            final int _cursorIndexOfHard = CursorUtil.getColumnIndexOrThrow(_cursor, "hard");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the row count so the list does not grow during the loop.
            final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Session _item = new Session();
                final CollectionWrapper _tmpEasy;
                // A NULL column reads as a null collection; parse only sees stored text.
                _tmpEasy = _cursor.isNull(_cursorIndexOfEasy) ? null : CollectionWrapper.parse(_cursor.getString(_cursorIndexOfEasy));
                _item.setEasy(_tmpEasy);
                final CollectionWrapper _tmpMedium;
                _tmpMedium = _cursor.isNull(_cursorIndexOfMedium) ? null : CollectionWrapper.parse(_cursor.getString(_cursorIndexOfMedium));
                _item.setMedium(_tmpMedium);
                final CollectionWrapper _tmpHard;
                _tmpHard = _cursor.isNull(_cursorIndexOfHard) ? null : CollectionWrapper.parse(_cursor.getString(_cursorIndexOfHard));
                _item.setHard(_tmpHard);
                final int _tmpOrder;
                // order and id are read without a null check, mirroring how bind writes them as
                // plain numbers.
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
            // Runs after a normal return or an exception, closing the cursor before the pooled
            // query is released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Session> findByUuids(String... uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM sessions WHERE `uuid` IN (");
        final int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // ORDER BY follows the closing parenthesis of the IN list; rows sharing the same order
        // value come back in no set order between them.
        _stringBuilder.append(") ORDER BY `order`");
        final String _sql = _stringBuilder.toString();
        // The IN placeholders are the only parameters, so the count equals the number of uuids.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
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
            final int _cursorIndexOfEasy = CursorUtil.getColumnIndexOrThrow(_cursor, "easy");
            final int _cursorIndexOfMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "medium");
            final int _cursorIndexOfHard = CursorUtil.getColumnIndexOrThrow(_cursor, "hard");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Rows are mapped to Session the same way as in getAll, collections included.
            final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Session _item_1 = new Session();
                final CollectionWrapper _tmpEasy;
                _tmpEasy = _cursor.isNull(_cursorIndexOfEasy) ? null : CollectionWrapper.parse(_cursor.getString(_cursorIndexOfEasy));
                _item_1.setEasy(_tmpEasy);
                final CollectionWrapper _tmpMedium;
                _tmpMedium = _cursor.isNull(_cursorIndexOfMedium) ? null : CollectionWrapper.parse(_cursor.getString(_cursorIndexOfMedium));
                _item_1.setMedium(_tmpMedium);
                final CollectionWrapper _tmpHard;
                _tmpHard = _cursor.isNull(_cursorIndexOfHard) ? null : CollectionWrapper.parse(_cursor.getString(_cursorIndexOfHard));
                _item_1.setHard(_tmpHard);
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

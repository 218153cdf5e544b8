/*
 * Reads and writes Muscle rows in the muscles table over a Room database. The constructor prepares
 * an insertion adapter that maps a Muscle's seven fields into an INSERT OR REPLACE, plus one
 * shared DELETE statement. insert and deleteAll run these inside a transaction that commits only
 * when no exception escapes first. getAll and findByUuids acquire a pooled query, resolve each
 * column index by name, build one Muscle per row, and in finally close the cursor and release the
 * query. Each of the four methods first calls assertNotSuspendingTransaction.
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

import com.cybelio.homeworkouts.room.entity.core.Muscle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MuscleDaoImpl implements MuscleDao {

    /**
     * The database all statements run on; insert and deleteAll open and close their transactions
     * on it.
     */
    public final RoomDatabase db;
    /**
     * Created once in the constructor and reused by every insert; it owns the SQL text and the
     * field-to-placeholder binding.
     */
    public final EntityInsertionAdapter<Muscle> insertAdapter;
    /**
     * One compiled DELETE reused across deleteAll calls, valid only between an acquire and its
     * matching release.
     */
    public final SharedSQLiteStatement deleteStatement;

    public MuscleDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<Muscle>(database) {
            @Override
            public String createQuery() {
                // A row that clashes with an existing one on a unique or primary key is replaced,
                // not rejected. The fifth placeholder is nullif(?, 0): a Muscle with id 0 is
                // stored with a NULL id, id 7 is stored as 7. Bind indexes follow this list: image
                // 1, basics 2, parent 3, order 4, id 5, uuid 6, name 7.
                return "INSERT OR REPLACE INTO `muscles` (`image`,`basics`,`parent`,`order`,`id`,`uuid`,`name`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Muscle value) {
                // Each text field left null is bound as SQL NULL, since every placeholder needs a
                // value; a non-null field is bound as text.
                if (value.getImage() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getImage());
                }
                if (value.getBasics() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBasics());
                }
                if (value.getParent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getParent());
                }
                // order and id are bound as numbers with no null check; id at index 5 passes
                // through nullif, so 0 turns into NULL.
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
                // No WHERE clause and no parameters: every row of muscles is removed, and the same
                // compiled statement fits every call.
                final String query = "DELETE FROM muscles";
                return query;
            }
        };
    }

    @Override
    public long[] insert(Muscle[] muscles) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(muscles);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even if the delete or commit throws.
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
    public List<Muscle> getAll() {
        final String _sql = "SELECT * FROM muscles";
        // Pooled query with no arguments; released in finally once the cursor is closed, and
        // unusable after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Each index is looked up by name once, before the loop; a missing column throws here
            // rather than shifting values into the wrong fields.
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfBasics = CursorUtil.getColumnIndexOrThrow(_cursor, "basics");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Pre-sized to the number of rows so adding them does not reallocate the list.
            final List<Muscle> _result = new ArrayList<Muscle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Muscle _item = new Muscle();
                final String _tmpImage;
                // isNull is checked before getString so a NULL cell reaches the Muscle as a null
                // field.
                _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpBasics;
                _tmpBasics = _cursor.isNull(_cursorIndexOfBasics) ? null : _cursor.getString(_cursorIndexOfBasics);
                _item.setBasics(_tmpBasics);
                final String _tmpParent;
                _tmpParent = _cursor.isNull(_cursorIndexOfParent) ? null : _cursor.getString(_cursorIndexOfParent);
                _item.setParent(_tmpParent);
                final int _tmpOrder;
                // order and id are read without a null check, matching how bind writes them as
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
            // Runs on both normal return and exception, so neither the cursor nor the pooled query
            // stays held.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Muscle> findByUuids(String... uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM muscles WHERE uuid IN (");
        final int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN placeholders are the only parameters, so the count is just the number of uuids.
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
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfBasics = CursorUtil.getColumnIndexOrThrow(_cursor, "basics");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<Muscle> _result = new ArrayList<Muscle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Muscle _item_1 = new Muscle();
                final String _tmpImage;
                _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
                _item_1.setImage(_tmpImage);
                final String _tmpBasics;
                _tmpBasics = _cursor.isNull(_cursorIndexOfBasics) ? null : _cursor.getString(_cursorIndexOfBasics);
                _item_1.setBasics(_tmpBasics);
                final String _tmpParent;
                _tmpParent = _cursor.isNull(_cursorIndexOfParent) ? null : _cursor.getString(_cursorIndexOfParent);
                _item_1.setParent(_tmpParent);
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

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

import com.cybelio.homeworkouts.room.entity.core.Equipment;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the equipment table, laid out like the muscle DAO: one reusable insert adapter and one
 * shared delete statement.
 */
@SuppressWarnings("unchecked")
public final class EquipmentDaoImpl implements EquipmentDao {

    public final RoomDatabase db;
    public final EntityInsertionAdapter<Equipment> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public EquipmentDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<Equipment>(database) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list and the bind indexes below. nullif(?, 0)
                // makes an id of 0 NULL so the database picks the key; OR REPLACE overwrites the
                // row a nonzero id conflicts with.
                return "INSERT OR REPLACE INTO `equipment` (`overview`,`image`,`order`,`id`,`uuid`,`name`) VALUES (?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Equipment value) {
                // Null strings are bound as NULL so every placeholder is set on each reuse.
                if (value.getOverview() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOverview());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImage());
                }
                stmt.bindLong(3, value.getOrder());
                stmt.bindLong(4, value.getId());
                if (value.getUuid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUuid());
                }
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM equipment";
                return query;
            }
        };
    }

    @Override
    public long[] insert(Equipment[] equipment) {
        db.assertNotSuspendingTransaction();
        // The whole batch runs in one transaction, so an exception keeps none of it.
        db.beginTransaction();
        try {
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(equipment);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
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

    /**
     * There is no ORDER BY, so rows come in no guaranteed order.
     */
    @Override
    public List<Equipment> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM equipment", 0));
    }

    /**
     * Each matching row is returned once, however often its uuid is passed.
     */
    @Override
    public List<Equipment> findByUuids(String... uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM equipment WHERE uuid IN (");
        final int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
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

    /**
     * Runs the query and maps every row; the cursor is closed and the query released afterwards.
     */
    private List<Equipment> query(RoomSQLiteQuery _statement) {
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // A missing column throws here rather than being read from a wrong index.
            final int _cursorIndexOfOverview = CursorUtil.getColumnIndexOrThrow(_cursor, "overview");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<Equipment> _result = new ArrayList<Equipment>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Equipment _item = new Equipment();
                _item.setOverview(_cursor.isNull(_cursorIndexOfOverview) ? null : _cursor.getString(_cursorIndexOfOverview));
                _item.setImage(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
                _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUuid(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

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
import app.workout2.WorkoutMode;

import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.core.Category;

import java.util.ArrayList;
import java.util.List;

import types.CategoryType;

/**
 * DAO for the categories table, laid out like the session DAO. The session uuids are stored as
 * text through HomeTypeConverters and read back through CollectionWrapper.parse; the type is stored
 * by its enum name.
 */
@SuppressWarnings("unchecked")
public final class CategoryDaoImpl implements CategoryDao {

    public final RoomDatabase db;
    public final EntityInsertionAdapter<Category> insertAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public CategoryDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<Category>(database) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list and the bind indexes below. nullif(?, 0)
                // makes an id of 0 NULL so the database picks the key; OR REPLACE overwrites the
                // row a nonzero id conflicts with.
                return "INSERT OR REPLACE INTO `categories` (`description`,`sessions`,`poster`,`type`,`session`,`order`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Category value) {
                bindText(stmt, 1, value.getDescription());
                bindText(stmt, 2, HomeTypeConverters.collectionToString(value.getSessions()));
                bindText(stmt, 3, value.getPoster());
                bindText(stmt, 4, value.getType() == null ? null : value.getType().name());
                bindText(stmt, 5, value.getSession());
                stmt.bindLong(6, value.getOrder());
                stmt.bindLong(7, value.getId());
                bindText(stmt, 8, value.getUuid());
                bindText(stmt, 9, value.getName());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM categories";
                return query;
            }
        };
    }

    /**
     * Binds a string, or NULL for null, so every placeholder is set on each reuse.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public long[] insert(Category[] categories) {
        db.assertNotSuspendingTransaction();
        // The whole batch runs in one transaction, so an exception keeps none of it.
        db.beginTransaction();
        try {
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(categories);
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
    public List<Category> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM categories", 0));
    }

    /**
     * Each matching row is returned once, however often its uuid is passed.
     */
    @Override
    public List<Category> findByUuids(String... uuids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM categories WHERE uuid IN (");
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
     * The first category (lowest order) of each type the mode offers: CUSTOM for a custom
     * workout, REGULAR and BODYWEIGHT otherwise, so the daily workout gets one of each.
     */
    @Override
    public List<Category> getByKind(WorkoutMode kind) {
        final CategoryType[] types = kind == WorkoutMode.CUSTOM
                ? new CategoryType[]{CategoryType.CUSTOM}
                : new CategoryType[]{CategoryType.REGULAR, CategoryType.BODYWEIGHT};
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM categories AS c WHERE c.type IN (");
        StringUtil.appendPlaceholders(_stringBuilder, types.length);
        _stringBuilder.append(") AND c.`order` = (SELECT MIN(`order`) FROM categories WHERE type = c.type) ORDER BY c.`order`");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), types.length);
        int _argIndex = 1;
        for (CategoryType _type : types) {
            _statement.bindString(_argIndex, _type.name());
            _argIndex++;
        }
        return query(_statement);
    }

    /**
     * Runs the query and maps every row; the cursor is closed and the query released afterwards.
     */
    private List<Category> query(RoomSQLiteQuery _statement) {
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // A missing column throws here rather than being read from a wrong index.
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
            final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Category _item = new Category();
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                // A NULL column reads as a null collection; any text goes through parse.
                _item.setSessions(_cursor.isNull(_cursorIndexOfSessions) ? null : CollectionWrapper.parse(_cursor.getString(_cursorIndexOfSessions)));
                _item.setPoster(_cursor.isNull(_cursorIndexOfPoster) ? null : _cursor.getString(_cursorIndexOfPoster));
                _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : CategoryType.valueOf(_cursor.getString(_cursorIndexOfType)));
                _item.setSession(_cursor.isNull(_cursorIndexOfSession) ? null : _cursor.getString(_cursorIndexOfSession));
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

/*
 * Keeps Music entries in the music table and turns rows back into Music objects using Room's
 * adapter and statement classes. The constructor sets up an insert adapter, an update adapter, a
 * delete adapter and a shared table-clearing statement. Each write method brackets its adapter
 * call in a transaction, marking it successful only after the call returns, so a batch is stored
 * whole or not at all. The read methods differ only in SQL and arguments, and each ends in the
 * private query method, which maps nine columns per row and always closes the cursor and releases
 * the pooled query.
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

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the `music` table of saved tracks. Each write runs in its own transaction.
 */
public final class MusicDaoImpl implements MusicDao {
    /**
     * Database behind every adapter; also used to begin and end the write transactions.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<Music> deleteAdapter;
    /**
     * Shared statement reused across deleteAll calls through acquire and release.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final EntityInsertionAdapter<Music> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Music> updateAdapter;

    /**
     * Builds adapters only; nothing is executed against the database here.
     */
    public MusicDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // OR REPLACE resolves a clash on the id or any other unique constraint by dropping the old
        // row and inserting this one. Saving a track with id 7 while row 7 exists therefore
        // overwrites it and returns 7.
        this.insertAdapter = new EntityInsertionAdapter<Music>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound through nullif as NULL, so the table picks the id.
                return "INSERT OR REPLACE INTO `music` (`uri`,`artist`,`album`,`duration`,`addTime`,`contentId`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Music entity) {
                // uri, artist and album may be null and are then stored as NULL.
                if (entity.getUri() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getUri());
                }
                if (entity.getArtist() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getArtist());
                }
                if (entity.getAlbum() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getAlbum());
                }
                // duration, addTime and contentId are primitives bound as integers with no null
                // case.
                stmt.bindLong(4, entity.getDuration());
                stmt.bindLong(5, entity.getAddTime());
                stmt.bindLong(6, entity.getContentId());
                // Position 7 is wrapped in nullif(?, 0) in the SQL, so a track with id 0 gets a
                // new id from the table.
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
        // The delete key is the id only; the rest of the entity is not compared.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Music>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `music` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Music entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // All nine columns are overwritten from the entity for the row with the same id, so unset
        // text fields become NULL in the table.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Music>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT throws on a constraint clash; the surrounding transaction in update
                // then discards every row already changed in the call.
                return "UPDATE OR ABORT `music` SET `uri` = ?,`artist` = ?,`album` = ?,`duration` = ?,`addTime` = ?,`contentId` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Music entity) {
                if (entity.getUri() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getUri());
                }
                if (entity.getArtist() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getArtist());
                }
                if (entity.getAlbum() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getAlbum());
                }
                stmt.bindLong(4, entity.getDuration());
                stmt.bindLong(5, entity.getAddTime());
                stmt.bindLong(6, entity.getContentId());
                // The entity's id is written back as its own value and used again at position 10,
                // so a track's id cannot be changed here.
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
                stmt.bindLong(10, entity.getId());
            }
        };
        // Clears every row of music; no placeholder is bound.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM music";
            }
        };
    }

    /**
     * All tracks are written in one transaction, so an exception on any of them keeps none.
     */
    @Override
    public long[] insert(Music[] entries) {
        // Room's guard that stops this blocking call from running during a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back in the same order as the input array.
            long[] ids = this.insertAdapter.insertAndReturnIdsArray(entries);
            // Not reached if the insert throws; endTransaction then rolls back.
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran.
            this.database.endTransaction();
        }
    }

    /**
     * Returns the total of changed rows. Two tracks whose ids both exist return 2, or 1 if one id
     * is absent.
     */
    @Override
    public int update(Music[] entries) {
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
    public void delete(Music[] entries) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The affected row count is ignored, so a delete that matches nothing is silent.
            this.deleteAdapter.handleMultiple(entries);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired outside the transaction and released after endTransaction in finally, so the
        // shared statement is freed even on an exception.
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
    public List<Music> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM music", 0));
    }

    /**
     * One placeholder per id. For ids {4, 10} the SQL ends `IN (?,?)`, with 4 at index 1 and 10 at
     * index 2. An empty array makes `IN ()`, which SQLite accepts and which returns no rows. The
     * rows are in table order, and duplicate ids do not duplicate rows.
     */
    @Override
    public List<Music> findByIds(long... ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM music WHERE `id` IN (");
        int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        // Indexes start at 1, as SQLite placeholders are 1-based.
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    /**
     * Same pattern as findByIds applied to the uuid column; results do not follow the input order.
     */
    @Override
    public List<Music> findByUuids(String... uuids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM music WHERE `uuid` IN (");
        int _inputSize = uuids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : uuids) {
            // A null uuid is bound as NULL, which no IN comparison matches, so it contributes
            // nothing.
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
    public List<Music> findByPattern(String uuid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM music WHERE `uuid` = (?)", 1);
        // With NULL bound, `uuid` = NULL is never true, so a null argument yields an empty list.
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
    private List<Music> query(RoomSQLiteQuery _statement) {
        // getAll and the finders perform no guard themselves, so it is done here for all of them.
        this.database.assertNotSuspendingTransaction();
        // Passing false tells DBUtil not to copy the cursor, so rows are read directly from it.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up before iterating; a missing column fails immediately
            // with an exception.
            int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
            int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Presized to the cursor's row count; no rows yields an empty list, never null.
            List<Music> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Music _item = new Music();
                // Text columns are checked for NULL; the long columns below are read directly.
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _item.setUri(null);
                } else {
                    _item.setUri(_cursor.getString(_cursorIndexOfUri));
                }
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                    _item.setArtist(null);
                } else {
                    _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                }
                if (_cursor.isNull(_cursorIndexOfAlbum)) {
                    _item.setAlbum(null);
                } else {
                    _item.setAlbum(_cursor.getString(_cursorIndexOfAlbum));
                }
                _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _item.setAddTime(_cursor.getLong(_cursorIndexOfAddTime));
                _item.setContentId(_cursor.getLong(_cursorIndexOfContentId));
                // Keeping the id lets callers pass this object back to update or delete, which
                // both match on it.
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
            // Runs whether mapping succeeds or throws, so the cursor never stays open and the
            // query returns to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }
}

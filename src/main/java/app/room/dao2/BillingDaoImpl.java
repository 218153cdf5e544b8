/*
 * Stores and reads Billing records in the billing table of a Room database. The constructor
 * prepares three reusable statements: an insert-or-replace adapter, an update-by-id adapter and a
 * delete-all statement. Each write runs inside a transaction that is marked successful only after
 * the work returns, so an exception rolls it back. Reads build a RoomSQLiteQuery and run it with
 * DBUtil.query. Each cursor row becomes a new Billing, with columns looked up by name, and a
 * finally block closes the cursor and releases the query.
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

import com.cybelio.homeworkouts.room.entity.mutable.Billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Both adapters bind the same eleven columns in the same positions: packageName, orderId, sku,
 * purchaseToken, signature, isAutoRenewing, purchaseTime, isVerified, id, uuid, name; changing one
 * list means changing the other and the matching bind code.
 */
public final class BillingDaoImpl implements BillingDao {
    /**
     * A single compiled DELETE reused across calls; acquire hands out the cached statement when it
     * is free, so every acquire needs a matching release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Database behind every statement and transaction here; set once in the constructor.
     */
    public final RoomDatabase __db;
    /**
     * Turns a Billing into one UPDATE execution keyed by its id.
     */
    public final EntityDeletionOrUpdateAdapter<Billing> __updateAdapterOfBilling;
    /**
     * Turns a Billing into one INSERT OR REPLACE execution.
     */
    public final EntityInsertionAdapter<Billing> __insertionAdapterOfBilling;

    /**
     * Only creates the statement holders; their SQL is compiled on first use, so a wrong query
     * surfaces then and not here.
     */
    public BillingDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBilling = new EntityInsertionAdapter<Billing>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing unique key replace that row
                // instead of failing; nullif(?, 0) turns a bound id of 0 into NULL, so the ninth
                // value reaches the table as NULL rather than 0.
                return "INSERT OR REPLACE INTO `billing` (`packageName`,`orderId`,`sku`,`purchaseToken`,`signature`,`isAutoRenewing`,`purchaseTime`,`isVerified`,`id`,`uuid`,`name`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Billing item) {
                // Positions follow the column list above; a null string goes through bindNull
                // because the platform bindString rejects null.
                if (item.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.getPackageName());
                }
                if (item.getOrderId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, item.getOrderId());
                }
                if (item.getSku() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, item.getSku());
                }
                if (item.getPurchaseToken() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, item.getPurchaseToken());
                }
                if (item.getSignature() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, item.getSignature());
                }
                // SQLite has no boolean storage class, so flags are stored as 1 for true and 0 for
                // false.
                int val = item.isAutoRenewing() ? 1 : 0;
                supportSQLiteStatement.bindLong(6, val);
                supportSQLiteStatement.bindLong(7, item.getPurchaseTime());
                int _tmp = item.isVerified() ? 1 : 0;
                supportSQLiteStatement.bindLong(8, _tmp);
                // The raw id is bound even when it is 0; nullif in the SQL handles that case.
                supportSQLiteStatement.bindLong(9, item.getId());
                if (item.getUuid() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, item.getUuid());
                }
                if (item.getName() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, item.getName());
                }
            }
        };
        this.__updateAdapterOfBilling = new EntityDeletionOrUpdateAdapter<Billing>(roomDatabase) {
            @Override
            public String createQuery() {
                // Every column, id included, is rewritten on the row whose id matches; OR ABORT
                // makes a constraint violation abort this statement and raise an exception.
                return "UPDATE OR ABORT `billing` SET `packageName` = ?,`orderId` = ?,`sku` = ?,`purchaseToken` = ?,`signature` = ?,`isAutoRenewing` = ?,`purchaseTime` = ?,`isVerified` = ?,`id` = ?,`uuid` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Billing item) {
                // Positions 1 to 11 mirror the insert binding, so both adapters stay in step with
                // the same column order.
                if (item.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.getPackageName());
                }
                if (item.getOrderId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, item.getOrderId());
                }
                if (item.getSku() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, item.getSku());
                }
                if (item.getPurchaseToken() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, item.getPurchaseToken());
                }
                if (item.getSignature() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, item.getSignature());
                }
                int val = item.isAutoRenewing() ? 1 : 0;
                supportSQLiteStatement.bindLong(6, val);
                supportSQLiteStatement.bindLong(7, item.getPurchaseTime());
                int _tmp = item.isVerified() ? 1 : 0;
                supportSQLiteStatement.bindLong(8, _tmp);
                // id is set to its own value, since position 9 and the WHERE parameter both take
                // getId.
                supportSQLiteStatement.bindLong(9, item.getId());
                if (item.getUuid() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, item.getUuid());
                }
                if (item.getName() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, item.getName());
                }
                // The twelfth placeholder is the WHERE key; a Billing with id 7 updates only the
                // row with id 7, and if none exists it changes nothing.
                supportSQLiteStatement.bindLong(12, item.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every billing row is removed.
                return "DELETE FROM billing";
            }
        };
    }

    /**
     * Updates each given Billing by id and returns the total rows changed across the array; a
     * Billing with no matching row adds 0, and an empty array returns 0.
     */
    @Override
    public int update(final Billing[] item) {
        // Room's guard against blocking calls made from a coroutine context inherited from a
        // suspending transaction; it throws rather than run.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All items share one transaction, so a failure on any item undoes the ones already
            // updated.
            int count = this.__updateAdapterOfBilling.handleMultiple(item) + 0;
            // Marking success after the work and before endTransaction is what commits; skipping
            // it makes endTransaction roll back.
            this.__db.setTransactionSuccessful();
            return count;
        } finally {
            // Runs on success and on exception, always closing the transaction; after an exception
            // nothing was marked successful, so it rolls back.
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes every billing row in one transaction, borrowing the shared DELETE statement for the
     * duration.
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released last, after
        // endTransaction, so it returns to the holder even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // The count of deleted rows returned here is discarded.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Inserts or replaces all entities in one transaction; ids[i] is the row id reported for
     * entities[i], and an empty array gives an empty result.
     */
    @Override
    public long[] insert(final Billing[] entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // Declared outside try so the value survives to the return after finally.
        long[] ids;
        try {
            ids = this.__insertionAdapterOfBilling.insertAndReturnIdsArray(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        // Reached only when the transaction committed; an exception from the insert skips this and
        // propagates.
        return ids;
    }

    /**
     * Reads the whole table; with no ORDER BY, SQLite promises no row order.
     */
    @Override
    public List<Billing> getAll() {
        final String _sql = "SELECT * FROM billing";
        // Zero bind arguments, matching the placeholder-free SQL; the query object is pooled and
        // must be released.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null supplies no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        List<Billing> billings;
        try {
            // Columns are found by name once before the loop, so SELECT * column order does not
            // matter; a missing column throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
            final int _cursorIndexOfIsAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoRenewing");
            final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Presized to the row count, so adding the rows never grows the list.
            final List<Billing> _result = new ArrayList<Billing>(_cursor.getCount());
            // The cursor starts before the first row; an empty table skips the loop and returns an
            // empty list, not null.
            while (_cursor.moveToNext()) {
                final Billing _item;
                // A fresh Billing per row, filled field by field through its setters.
                _item = new Billing();
                final String _tmpPackageName;
                // Text columns check isNull first, so SQL NULL becomes a null field.
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }

                _item.setPackageName(_tmpPackageName);
                final String _tmpOrderId;
                if (_cursor.isNull(_cursorIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                }

                _item.setOrderId(_tmpOrderId);
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }

                _item.setSku(_tmpSku);
                final String _tmpPurchaseToken;
                if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                    _tmpPurchaseToken = null;
                } else {
                    _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                }

                _item.setPurchaseToken(_tmpPurchaseToken);
                final String _tmpSignature;
                if (_cursor.isNull(_cursorIndexOfSignature)) {
                    _tmpSignature = null;
                } else {
                    _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                }

                _item.setSignature(_tmpSignature);
                final boolean _tmpIsAutoRenewing;
                // Any nonzero stored value reads as true, e.g. 2 gives true and 0 gives false.
                _tmpIsAutoRenewing = _cursor.getInt(_cursorIndexOfIsAutoRenewing) != 0;
                _item.setAutoRenewing(_tmpIsAutoRenewing);
                final long _tmpPurchaseTime;
                // Numeric columns are read without an isNull check.
                _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
                _item.setPurchaseTime(_tmpPurchaseTime);
                final boolean _tmpIsVerified;
                _tmpIsVerified = _cursor.getInt(_cursorIndexOfIsVerified) != 0;
                _item.setVerified(_tmpIsVerified);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }

                _item.setUuid(_tmpUuid);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }

                _item.setName(_tmpName);
                _result.add(_item);
            }

            billings = _result;
        } finally {
            // The cursor is closed and the query released even if mapping throws; the query must
            // not be touched after release.
            _cursor.close();
            _statement.release();
        }

        return billings;
    }

    /**
     * Returns billing rows whose uuid equals any argument; a row appears once however many times
     * its uuid is repeated in the arguments.
     */
    @Override
    public List<Billing> findByUuids(final String... uuid) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM billing WHERE `uuid` IN ");
        _stringBuilder.append("(");
        final int _inputSize = uuid.length;
        // One placeholder per argument: two uuids produce SELECT ... IN (?,?); SQLite accepts the
        // empty list that zero arguments produce and matches no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the placeholder count, because acquire sizes the binding
        // slots from it.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite bind positions start at 1 and advance once per argument, in order.
        int _argIndex = 1;
        for (final String _item : uuid) {
            // A null uuid is bound as NULL, which matches no row because NULL never compares equal
            // inside IN.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        // Same cursor options as getAll: no copy, no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        List<Billing> billings;
        try {
            // Index lookup and row mapping repeat getAll exactly; a schema change must be applied
            // to all three readers.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
            final int _cursorIndexOfIsAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoRenewing");
            final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<Billing> _result = new ArrayList<Billing>(_cursor.getCount());


            // Each matching row becomes a separate Billing; rows come back in SQLite's order, not
            // the argument order.
            while (_cursor.moveToNext()) {
                final Billing _item_1;
                _item_1 = new Billing();
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }

                _item_1.setPackageName(_tmpPackageName);
                final String _tmpOrderId;
                if (_cursor.isNull(_cursorIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                }

                _item_1.setOrderId(_tmpOrderId);
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }


                _item_1.setSku(_tmpSku);
                final String _tmpPurchaseToken;
                if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                    _tmpPurchaseToken = null;
                } else {
                    _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                }

                _item_1.setPurchaseToken(_tmpPurchaseToken);
                final String _tmpSignature;
                if (_cursor.isNull(_cursorIndexOfSignature)) {
                    _tmpSignature = null;
                } else {
                    _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                }

                _item_1.setSignature(_tmpSignature);
                final boolean _tmpIsAutoRenewing;
                _tmpIsAutoRenewing = _cursor.getInt(_cursorIndexOfIsAutoRenewing) != 0;
                _item_1.setAutoRenewing(_tmpIsAutoRenewing);
                final long _tmpPurchaseTime;
                _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
                _item_1.setPurchaseTime(_tmpPurchaseTime);
                final boolean _tmpIsVerified;
                _tmpIsVerified = _cursor.getInt(_cursorIndexOfIsVerified) != 0;
                _item_1.setVerified(_tmpIsVerified);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }

                // Reading uuid back lets a caller pair each result with its argument, since the
                // result order is not tied to the argument order.
                _item_1.setUuid(_tmpUuid);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }

                _item_1.setName(_tmpName);
                _result.add(_item_1);
            }

            billings = _result;
        } finally {
            // Cleanup runs even on failure; both the cursor and the pooled query are freed.
            _cursor.close();
            _statement.release();
        }


        // Empty when nothing matched, never null.
        return billings;
    }

    /**
     * Returns billing rows whose id is among the arguments; ids absent from the table are simply
     * missing from the result.
     */
    @Override
    public List<Billing> findByIds(final long... id) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM billing WHERE `id` IN ");
        _stringBuilder.append("(");
        final int _inputSize = id.length;
        // For ids 3 and 9 the SQL becomes SELECT * FROM billing WHERE `id` IN (?,?), with 3 bound
        // at position 1 and 9 at position 2.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Primitive longs cannot be null, so unlike findByUuids there is no bindNull branch.
        for (long _item : id) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        // The query runs outside any explicit transaction, as in the other readers.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        List<Billing> billings;
        try {
            // Columns are resolved by name as in getAll, so the table's column order is irrelevant
            // here too.
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
            final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
            final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
            final int _cursorIndexOfIsAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoRenewing");
            final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
            final int _cursorIndexOfIsVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final List<Billing> _result = new ArrayList<Billing>(_cursor.getCount());

            // Zero matches leave the loop unentered and return an empty list.
            while (_cursor.moveToNext()) {
                final Billing _item_1;
                _item_1 = new Billing();
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }

                _item_1.setPackageName(_tmpPackageName);
                final String _tmpOrderId;
                if (_cursor.isNull(_cursorIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                }

                _item_1.setOrderId(_tmpOrderId);
                final String _tmpSku;
                if (_cursor.isNull(_cursorIndexOfSku)) {
                    _tmpSku = null;
                } else {
                    _tmpSku = _cursor.getString(_cursorIndexOfSku);
                }

                _item_1.setSku(_tmpSku);
                final String _tmpPurchaseToken;
                if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                    _tmpPurchaseToken = null;
                } else {
                    _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                }

                _item_1.setPurchaseToken(_tmpPurchaseToken);
                final String _tmpSignature;
                if (_cursor.isNull(_cursorIndexOfSignature)) {
                    _tmpSignature = null;
                } else {
                    _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                }

                _item_1.setSignature(_tmpSignature);
                final boolean _tmpIsAutoRenewing;
                // Boolean flags use the same nonzero-is-true rule as the other readers.
                _tmpIsAutoRenewing = _cursor.getInt(_cursorIndexOfIsAutoRenewing) != 0;
                _item_1.setAutoRenewing(_tmpIsAutoRenewing);
                final long _tmpPurchaseTime;
                _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
                _item_1.setPurchaseTime(_tmpPurchaseTime);
                final boolean _tmpIsVerified;
                _tmpIsVerified = _cursor.getInt(_cursorIndexOfIsVerified) != 0;
                _item_1.setVerified(_tmpIsVerified);
                final long _tmpId;
                // The id column is read back unchanged, so each result can be matched to a
                // requested id.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }

                _item_1.setUuid(_tmpUuid);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }

                _item_1.setName(_tmpName);
                _result.add(_item_1);
            }

            billings = _result;
        } finally {
            // The finally block frees the cursor and returns the query to Room's pool whether or
            // not mapping succeeded.
            _cursor.close();
            _statement.release();
        }


        // Result order follows SQLite's scan, not the order of the id arguments.
        return billings;
    }
}

/*
 * Stores and reads RequestPictureEntity rows, each holding a JSON string with a type and userId,
 * through a RoomDatabase. The constructor prepares one SQL template per operation: insertion,
 * deletion and update adapters that bind entity fields to placeholders, plus two shared delete
 * statements reused across calls. Writes run inside a transaction, so a batch either commits whole
 * or rolls back. insertJson and both delJsonByType overloads defer their work into a Completable
 * that runs only when subscribed, while delJson and updateJson run at once on the calling thread.
 * The two readers bind their arguments immediately but query only on subscription, and return a
 * Single that fails when no non-null json is found.
 */
package com.welrerel.shici.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.shici.db.entity.RequestPictureEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class JsonDataDao_Impl implements JsonDataDao {
    /**
     * Database that every statement below is compiled against, and whose transactions wrap each
     * write.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RequestPictureEntity> __insertionAdapterOfRequestPictureEntity;

    private final EntityDeletionOrUpdateAdapter<RequestPictureEntity> __deletionAdapterOfRequestPictureEntity;

    private final EntityDeletionOrUpdateAdapter<RequestPictureEntity> __updateAdapterOfRequestPictureEntity;

    /**
     * Reusable compiled statement that deletes every row of one type; each acquire must be paired
     * with a release so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelJsonByType;

    /**
     * Same pattern as the previous statement, narrowed further by userId.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelJsonByType_1;

    public JsonDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRequestPictureEntity = new EntityInsertionAdapter<RequestPictureEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes an entity whose key already exists overwrite that row
                // instead of failing, so saving again under the same id acts as an upsert.
                return "INSERT OR REPLACE INTO `RequestPictureEntity` (`id`,`type`,`userId`,`json`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RequestPictureEntity value) {
                // Placeholder order must match the column list above: id, type, userId, json.
                // Nullable strings bind SQL NULL when absent.
                stmt.bindLong(1, value.id);
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                if (value.userId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userId);
                }
                if (value.json == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.json);
                }
            }
        };
        // Deletes by id only, so the entity's other fields do not affect which row is removed.
        this.__deletionAdapterOfRequestPictureEntity = new EntityDeletionOrUpdateAdapter<RequestPictureEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `RequestPictureEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RequestPictureEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfRequestPictureEntity = new EntityDeletionOrUpdateAdapter<RequestPictureEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation throw, so updateJson never reaches
                // setTransactionSuccessful and its whole batch rolls back.
                return "UPDATE OR ABORT `RequestPictureEntity` SET `id` = ?,`type` = ?,`userId` = ?,`json` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RequestPictureEntity value) {
                stmt.bindLong(1, value.id);
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                if (value.userId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userId);
                }
                if (value.json == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.json);
                }
                // The fifth placeholder repeats the id for the WHERE clause. Because SET id uses
                // the same value, an update never moves a row to a new id, and an entity whose id
                // matches no row changes nothing.
                stmt.bindLong(5, value.id);
            }
        };
        this.__preparedStmtOfDelJsonByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from RequestPictureEntity where type=?";
                return _query;
            }
        };
        this.__preparedStmtOfDelJsonByType_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from RequestPictureEntity where type=? and userId=?";
                return _query;
            }
        };
    }

    /**
     * Nothing runs until the Completable is subscribed, and each subscription inserts the entities
     * again inside one transaction. An exception before setTransactionSuccessful makes
     * endTransaction roll back every entity in the batch.
     */
    @Override
    public Completable insertJson(final RequestPictureEntity... json) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfRequestPictureEntity.insert(json);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Returns how many rows were removed. handleMultiple sums the per-entity counts, so passing
     * three entities of which two are stored yields 2.
     */
    @Override
    public int delJson(final RequestPictureEntity... json) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfRequestPictureEntity.handleMultiple(json);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs synchronously. The per-row counts from handleMultiple are dropped, so callers cannot
     * tell whether any row matched.
     */
    @Override
    public void updateJson(final RequestPictureEntity... json) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfRequestPictureEntity.handleMultiple(json);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * A null type binds NULL. Since type=NULL is never true in SQL, that deletes no rows rather
     * than the rows with no type.
     */
    @Override
    public Completable delJsonByType(final String type) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelJsonByType.acquire();
                int _argIndex = 1;
                if (type == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, type);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // Releasing after endTransaction hands the compiled statement back so the next
                    // subscription can acquire it again.
                    __preparedStmtOfDelJsonByType.release(_stmt);
                }
            }
        });
    }

    /**
     * Deletes only rows matching both values. As with the one-argument form, a null for either
     * argument matches nothing.
     */
    @Override
    public Completable delJsonByType(final String type, final String userId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelJsonByType_1.acquire();
                int _argIndex = 1;
                if (type == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, type);
                }
                _argIndex = 2;
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, userId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDelJsonByType_1.release(_stmt);
                }
            }
        });
    }

    /**
     * Arguments are bound here, at call time, but the query runs on each subscription and reuses
     * this bound statement.
     */
    @Override
    public Single<String> getJson(final String type) {
        final String _sql = "select json from RequestPictureEntity where type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        return RxRoom.createSingle(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    // Only the first row the cursor yields is read. With no ORDER BY, SQLite
                    // decides which row wins when several share a type.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    // A Single cannot emit null, so an empty result and a row whose json column is
                    // NULL both reach the subscriber as EmptyResultSetException.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this callable is garbage-collected, because
            // later subscriptions still use the bound statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same flow as getJson, with userId bound as the second argument. A null in either argument
     * binds NULL, matches no row and so ends in EmptyResultSetException.
     */
    @Override
    public Single<String> getJsonByUserId(final String type, final String userId) {
        final String _sql = "select json from RequestPictureEntity where type=? and userId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        return RxRoom.createSingle(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}

/*
 * Implements AccountDao on Room by turning each PermissionUserEntitiy into bound SQL for the
 * t_permission_user table and back again. The constructor builds three statement adapters: one for
 * insert, one for delete by user_id and one for full-row update. Each pairs an SQL string with a
 * bind method that maps entity fields to ? positions. Insert and update are wrapped in
 * Completables whose transactions run only on subscription, and delete runs at once on the
 * caller's thread. queryUserInfo binds its statement up front, reads one row per subscription into
 * a new entity, and fails when no row matches.
 */
package com.welrerel.shici.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.shici.db.entity.PermissionUserEntitiy;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Database shared by the three adapters and the query; every write here opens and commits or
  // rolls back its own transaction on it.
  private final RoomDatabase __db;

  // Binds all 14 columns for INSERT OR ABORT; bind positions 1 to 14 must follow the column order
  // in the SQL string, so reordering one means reordering the other.
  private final EntityInsertionAdapter<PermissionUserEntitiy> __insertionAdapterOfPermissionUserEntitiy;

  // Deletes by user_id alone; no other field of the entity is read.
  private final EntityDeletionOrUpdateAdapter<PermissionUserEntitiy> __deletionAdapterOfPermissionUserEntitiy;

  // Rewrites every column of the row whose user_id matches, binding user_id twice: once as the new
  // value (position 1) and once in the WHERE clause (position 15).
  private final EntityDeletionOrUpdateAdapter<PermissionUserEntitiy> __updateAdapterOfPermissionUserEntitiy;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermissionUserEntitiy = new EntityInsertionAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: if a row breaks a constraint, such as an existing key, SQLite aborts the
        // statement and the adapter throws, so insertAccount's transaction rolls back.
        return "INSERT OR ABORT INTO `t_permission_user` (`user_id`,`user_portrait_url`,`user_phone`,`user_application_id`,`user_is_deleted`,`user_nick_name`,`user_school_year`,`user_sex`,`user_validity_time`,`user_create_time`,`user_update_time`,`wx_unionId`,`is_convertvip`,`is_convertcoupon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        // A null field is bound as SQL NULL rather than skipped, so later positions stay aligned.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userPortraitUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userPortraitUrl);
        }
        if (value.userPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userPhone);
        }
        if (value.userApplicationId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userApplicationId);
        }
        final Integer _tmp;
        // A nullable Boolean maps to three states: null to NULL, true to 1 and false to 0;
        // queryUserInfo reverses this mapping.
        _tmp = value.userIsDeleted == null ? null : (value.userIsDeleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.userNickName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userNickName);
        }
        if (value.userSchoolYear == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userSchoolYear);
        }
        if (value.userSex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.userSex);
        }
        // Primitive longs are always bound, so these columns never get NULL from this adapter; an
        // unset field is stored as 0.
        stmt.bindLong(9, value.userValidityTime);
        stmt.bindLong(10, value.userCreateTime);
        stmt.bindLong(11, value.userUpdateTime);
        if (value.wxUnionId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.wxUnionId);
        }
        final int _tmp_1;
        // Primitive booleans are stored as 0 or 1, with no NULL case.
        _tmp_1 = value.isConvertVip ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConvertCoupon ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    this.__deletionAdapterOfPermissionUserEntitiy = new EntityDeletionOrUpdateAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        // With a null userId the WHERE clause reads user_id = NULL, which SQL never treats as
        // true, so nothing is deleted.
        return "DELETE FROM `t_permission_user` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
      }
    };
    this.__updateAdapterOfPermissionUserEntitiy = new EntityDeletionOrUpdateAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: if the new values collide with a unique constraint on another row, SQLite
        // deletes that row instead of failing. A WHERE clause that matches no row changes nothing
        // and inserts nothing.
        return "UPDATE OR REPLACE `t_permission_user` SET `user_id` = ?,`user_portrait_url` = ?,`user_phone` = ?,`user_application_id` = ?,`user_is_deleted` = ?,`user_nick_name` = ?,`user_school_year` = ?,`user_sex` = ?,`user_validity_time` = ?,`user_create_time` = ?,`user_update_time` = ?,`wx_unionId` = ?,`is_convertvip` = ?,`is_convertcoupon` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userPortraitUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userPortraitUrl);
        }
        if (value.userPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userPhone);
        }
        if (value.userApplicationId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userApplicationId);
        }
        final Integer _tmp;
        _tmp = value.userIsDeleted == null ? null : (value.userIsDeleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.userNickName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userNickName);
        }
        if (value.userSchoolYear == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userSchoolYear);
        }
        if (value.userSex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.userSex);
        }
        stmt.bindLong(9, value.userValidityTime);
        stmt.bindLong(10, value.userCreateTime);
        stmt.bindLong(11, value.userUpdateTime);
        if (value.wxUnionId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.wxUnionId);
        }
        final int _tmp_1;
        _tmp_1 = value.isConvertVip ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConvertCoupon ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // Position 15 feeds the WHERE clause; because the same userId is bound at position 1, the
        // key column is rewritten to its own value.
        if (value.userId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.userId);
        }
      }
    };
  }

  @Override
  public Completable insertAccount(final PermissionUserEntitiy... userEntitiy) {
    // fromCallable defers the work, so the transaction runs each time the Completable is
    // subscribed, on the subscriber's scheduler, and an exception from the insert arrives as
    // onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities go in one transaction. If the third one aborts, the exception skips
          // setTransactionSuccessful, and endTransaction rolls back the first two as well.
          __insertionAdapterOfPermissionUserEntitiy.insert(userEntitiy);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on every path and commits only if setTransactionSuccessful was reached; otherwise
          // it rolls back.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void delete(final PermissionUserEntitiy userEntitiy) {
    // Unlike insert and update, delete is synchronous, so Room's check runs before it opens a
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, which is dropped here, so deleting a row that is
      // absent passes silently.
      __deletionAdapterOfPermissionUserEntitiy.handle(userEntitiy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updateAccount(final PermissionUserEntitiy... userEntitiy) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per entity inside this one transaction, so a
          // failure part way rolls back the earlier updates.
          __updateAdapterOfPermissionUserEntitiy.handleMultiple(userEntitiy);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<PermissionUserEntitiy> queryUserInfo(final String userId) {
    final String _sql = "SELECT * FROM t_permission_user where user_id = ?";
    // The statement is taken from Room's pool and bound once, when queryUserInfo is called, not on
    // each subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL; user_id = NULL matches no row, so the Single fails with
    // EmptyResultSetException.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<PermissionUserEntitiy>() {
      @Override
      public PermissionUserEntitiy call() throws Exception {
        // Runs the query each time the Single is subscribed, reusing the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the column order of SELECT * does not matter;
          // a missing column throws.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_portrait_url");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
          final int _cursorIndexOfUserApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_application_id");
          final int _cursorIndexOfUserIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_deleted");
          final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nick_name");
          final int _cursorIndexOfUserSchoolYear = CursorUtil.getColumnIndexOrThrow(_cursor, "user_school_year");
          final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
          final int _cursorIndexOfUserValidityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_validity_time");
          final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_create_time");
          final int _cursorIndexOfUserUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_update_time");
          final int _cursorIndexOfWxUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "wx_unionId");
          final int _cursorIndexOfIsConvertVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_convertvip");
          final int _cursorIndexOfIsConvertCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_convertcoupon");
          final PermissionUserEntitiy _result;
          // Only the first row is read; if several rows share the user_id, the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new PermissionUserEntitiy();
            _result.userId = _cursor.getString(_cursorIndexOfUserId);
            _result.userPortraitUrl = _cursor.getString(_cursorIndexOfUserPortraitUrl);
            _result.userPhone = _cursor.getString(_cursorIndexOfUserPhone);
            _result.userApplicationId = _cursor.getString(_cursorIndexOfUserApplicationId);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfUserIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfUserIsDeleted);
            }
            // Any non-zero value becomes true: a stored 2 reads back as true, 0 as false and NULL
            // as null.
            _result.userIsDeleted = _tmp == null ? null : _tmp != 0;
            _result.userNickName = _cursor.getString(_cursorIndexOfUserNickName);
            _result.userSchoolYear = _cursor.getString(_cursorIndexOfUserSchoolYear);
            if (_cursor.isNull(_cursorIndexOfUserSex)) {
              _result.userSex = null;
            } else {
              _result.userSex = _cursor.getInt(_cursorIndexOfUserSex);
            }
            _result.userValidityTime = _cursor.getLong(_cursorIndexOfUserValidityTime);
            _result.userCreateTime = _cursor.getLong(_cursorIndexOfUserCreateTime);
            _result.userUpdateTime = _cursor.getLong(_cursorIndexOfUserUpdateTime);
            _result.wxUnionId = _cursor.getString(_cursorIndexOfWxUnionId);
            // Primitive flags have no null state; any non-zero value is true.
            _result.isConvertVip = _cursor.getInt(_cursorIndexOfIsConvertVip) != 0;
            _result.isConvertCoupon = _cursor.getInt(_cursorIndexOfIsConvertCoupon) != 0;
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an error, and subscribers must
          // handle it to detect a missing user.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including the exception above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to Room only when this callable is garbage collected,
        // because the Single may be subscribed again.
        _statement.release();
      }
    });
  }
}

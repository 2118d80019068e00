/*
 * Declares the Room operations on the t_permission_user table. Insert, update and the lookup by
 * user_id are reactive and do nothing until subscribed, while delete runs at once on the calling
 * thread.
 */
package com.welrerel.shici.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.welrerel.shici.db.entity.PermissionUserEntitiy;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface AccountDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    Completable insertAccount(PermissionUserEntitiy... userEntitiy);

    @Delete
    void delete(PermissionUserEntitiy userEntitiy);


    @androidx.room.Update(onConflict = OnConflictStrategy.REPLACE)
    Completable updateAccount(PermissionUserEntitiy... userEntitiy);

    /**
     * Emits an error instead of null when no row matches the given user_id.
     */
    @Query("SELECT * FROM t_permission_user where user_id = :userId ")
    Single<PermissionUserEntitiy> queryUserInfo(String userId);




}

/*
 * Declares Room access to the json_data table, which holds json strings keyed by data_type and,
 * optionally, user_id. Reads return a Single and the query-based deletes return a Completable, and
 * these run only on subscription.
 */
package com.welrerel.shici.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.welrerel.shici.db.entity.RequestPictureEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface JsonDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertJson(RequestPictureEntity... json);

    @Delete
    int delJson(RequestPictureEntity... json);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateJson(RequestPictureEntity... json);

    /**
     * If several rows share the data_type, only one json value is emitted; if none matches, the
     * Single fails with EmptyResultSetException.
     */
    @Query("SELECT  json from  json_data where data_type= :dataType")
    Single<String> getJson(String dataType);

    @Query("SELECT  json from  json_data where data_type= :dataType and user_id= :userId")
    Single<String> getJsonByUserId(String dataType,String userId);

    @Query("DELETE from  json_data where data_type= :dataType and user_id= :userId")
    Completable delJsonByType(String dataType,String userId);

    /**
     * This overload has no userId, so it deletes that data_type for every user.
     */
    @Query("DELETE from  json_data where data_type= :dataType")
    Completable delJsonByType(String dataType);



}

/*
 * Declares the Room data-access contract for the studyprocess table, which StudyDao_Impl turns
 * into transaction-wrapped statements: inserts abort on a key conflict, while updates replace
 * conflicting rows.
 */
package com.welrerel.shici.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.welrerel.shici.db.entity.StudyProcessEntity;

@Dao
public interface StudyDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertStudyProcess(StudyProcessEntity... stodyProcess);

    @Delete
    void delete(StudyProcessEntity stodyProcess);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateStudyProcess(StudyProcessEntity ...stodyProcess);

    @Query("SELECT * FROM studyprocess")
    StudyProcessEntity[] getAll();
}

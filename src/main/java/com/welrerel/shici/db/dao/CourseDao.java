/*
 * Declares synchronous Room writes on course entities: insert aborts on a conflict, update
 * replaces conflicting rows, and delete removes the row with the entity's id.
 */
package com.welrerel.shici.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import com.welrerel.shici.db.entity.CourseDbEntity;

@Dao
public interface CourseDao {


    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertCourse(CourseDbEntity... CourseDbEntity);

    @Delete
    void deleteCourse(CourseDbEntity CourseDbEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateCourse(CourseDbEntity... CourseDbEntity);


}

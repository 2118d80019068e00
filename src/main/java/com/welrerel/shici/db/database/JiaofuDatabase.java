/*
 * Declares the Room database over the four entity tables and hands out one lazily built instance,
 * stored in a file named jiaofu_database; JsonDao gives its single DAO.
 */
package com.welrerel.shici.db.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welrerel.shici.db.dao.JsonDataDao;
import com.welrerel.shici.db.entity.CourseDbEntity;
import com.welrerel.shici.db.entity.PermissionUserEntitiy;
import com.welrerel.shici.db.entity.RequestPictureEntity;
import com.welrerel.shici.db.entity.StudyProcessEntity;

/**
 * The app's local database (one instance per process). JiaofuDatabase_Impl is written as Room generates it.
 */
@Database(entities = {RequestPictureEntity.class, PermissionUserEntitiy.class, CourseDbEntity.class, StudyProcessEntity.class}, version = 1, exportSchema = false)
public abstract class JiaofuDatabase extends RoomDatabase {
    // volatile lets the double-checked lock in getDatabase publish the fully built instance to
    // other threads.
    private static volatile JiaofuDatabase INSTANCE;

    public abstract JsonDataDao JsonDao();

    public static JiaofuDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (JiaofuDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the long-lived instance from holding on to an
                    // activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), JiaofuDatabase.class, "jiaofu_database").build();
                }
            }
        }
        return INSTANCE;
    }
}

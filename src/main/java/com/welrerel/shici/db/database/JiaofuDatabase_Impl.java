/*
 * createOpenHelper builds the SQLite helper whose callback creates the four tables on a fresh
 * file, drops them on a destructive reset, and starts invalidation tracking when the database
 * opens. The TABLES array is shared by the drop, the clear and the tracker, so those three paths
 * always cover the same tables. The DAO is created once, on first request, under a lock.
 */
package com.welrerel.shici.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welrerel.shici.db.dao.JsonDataDao;
import com.welrerel.shici.db.dao.JsonDataDao_Impl;

/**
 * The tables are the ones the four DAO implementations' SQL names, with their columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JiaofuDatabase_Impl extends JiaofuDatabase {
  // These names must match the CREATE statements; a table missing here would be skipped by the
  // drop, the clear and the invalidation tracking.
  private static final String[] TABLES = {"RequestPictureEntity", "t_permission_user", "course", "studyprocess"};

  private volatile JsonDataDao _jsonDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate must equal the version in JiaofuDatabase's @Database
    // annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only RequestPictureEntity and studyprocess get AUTOINCREMENT keys; callers supply the
        // course id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RequestPictureEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `json` TEXT, `userId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_permission_user` (`user_id` TEXT NOT NULL, `user_nick_name` TEXT, `user_phone` TEXT, `user_portrait_url` TEXT, `user_application_id` TEXT, `user_school_year` TEXT, `user_sex` INTEGER, `user_is_deleted` INTEGER, `user_create_time` INTEGER NOT NULL, `user_update_time` INTEGER NOT NULL, `user_validity_time` INTEGER NOT NULL, `is_convertvip` INTEGER NOT NULL, `wx_unionId` TEXT, `is_convertcoupon` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`id` INTEGER NOT NULL, `courseId` TEXT, `courseCourseAlbumId` TEXT, `courseCoverImageUrl` TEXT, `courseVideoUrl` TEXT, `courseName` TEXT, `courseIsDeleted` INTEGER, `courseDuratio` INTEGER, `isFree` INTEGER, `courseNo` INTEGER, `courseCreateTime` INTEGER NOT NULL, `courseUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `studyprocess` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gradeId` TEXT, `albumId` TEXT, `albumName` TEXT, `videoUrl` TEXT, `studyProcess` TEXT, `totalTime` INTEGER NOT NULL, `studyTime` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised, because the tracker works on this
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "7d1c0e3c5f3a4b6e9a2d8c1b0f4e6a53", "7d1c0e3c5f3a4b6e9a2d8c1b0f4e6a53");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory and the name come from the builder's configuration, so the file is
    // jiaofu_database.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes run in one transaction; if one fails, endTransaction in the finally block
      // ends it without success, so the earlier deletes are rolled back.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public JsonDataDao JsonDao() {
    // Fast path without the lock; the volatile field plus the second check inside synchronized
    // ensure that only one JsonDataDao_Impl is created.
    if (_jsonDataDao != null) {
      return _jsonDataDao;
    }
    synchronized (this) {
      if (_jsonDataDao == null) {
        _jsonDataDao = new JsonDataDao_Impl(this);
      }
      return _jsonDataDao;
    }
  }
}

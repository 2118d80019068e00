/*
 * Implements CourseDao on Room for the course table. The constructor creates three statement
 * adapters that map a CourseDbEntity onto SQL parameters: all twelve columns for insert, id alone
 * for delete, and all twelve plus id in the WHERE clause for update. Each public method runs its
 * adapter synchronously on the calling thread inside its own transaction. It commits only when the
 * adapter returns without throwing.
 */
package com.welrerel.shici.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.shici.db.entity.CourseDbEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CourseDao_Impl implements CourseDao {
  private final RoomDatabase __db;

  // Positions 1 to 12 follow the column list of the INSERT string; reordering one means reordering
  // the other.
  private final EntityInsertionAdapter<CourseDbEntity> __insertionAdapterOfCourseDbEntity;

  private final EntityDeletionOrUpdateAdapter<CourseDbEntity> __deletionAdapterOfCourseDbEntity;

  private final EntityDeletionOrUpdateAdapter<CourseDbEntity> __updateAdapterOfCourseDbEntity;

  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseDbEntity = new EntityInsertionAdapter<CourseDbEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: an entity that breaks a constraint, such as an id that already exists, makes
        // the statement fail and throw, which rolls back the whole insertCourse call.
        return "INSERT OR ABORT INTO `course` (`id`,`courseId`,`courseCourseAlbumId`,`courseDuratio`,`courseCoverImageUrl`,`courseVideoUrl`,`courseName`,`courseNo`,`courseCreateTime`,`courseUpdateTime`,`courseIsDeleted`,`isFree`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseDbEntity value) {
        // id is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(1, value.id);
        if (value.courseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.courseId);
        }
        if (value.courseCourseAlbumId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.courseCourseAlbumId);
        }
        // Nullable numeric fields are stored as NULL rather than 0 when unset.
        if (value.courseDuratio == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.courseDuratio);
        }
        if (value.courseCoverImageUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseCoverImageUrl);
        }
        if (value.courseVideoUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.courseVideoUrl);
        }
        if (value.courseName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.courseName);
        }
        if (value.courseNo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.courseNo);
        }
        // Primitive timestamps are always bound; an unset one is stored as 0.
        stmt.bindLong(9, value.courseCreateTime);
        stmt.bindLong(10, value.courseUpdateTime);
        if (value.courseIsDeleted == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.courseIsDeleted);
        }
        if (value.isFree == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.isFree);
        }
      }
    };
    this.__deletionAdapterOfCourseDbEntity = new EntityDeletionOrUpdateAdapter<CourseDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Only id is read from the entity; an id with no matching row deletes nothing.
        return "DELETE FROM `course` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseDbEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCourseDbEntity = new EntityDeletionOrUpdateAdapter<CourseDbEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a collision with a unique constraint on another row deletes that row instead
        // of failing; if no row matches the id, nothing changes.
        return "UPDATE OR REPLACE `course` SET `id` = ?,`courseId` = ?,`courseCourseAlbumId` = ?,`courseDuratio` = ?,`courseCoverImageUrl` = ?,`courseVideoUrl` = ?,`courseName` = ?,`courseNo` = ?,`courseCreateTime` = ?,`courseUpdateTime` = ?,`courseIsDeleted` = ?,`isFree` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseDbEntity value) {
        stmt.bindLong(1, value.id);
        if (value.courseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.courseId);
        }
        if (value.courseCourseAlbumId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.courseCourseAlbumId);
        }
        if (value.courseDuratio == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.courseDuratio);
        }
        if (value.courseCoverImageUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseCoverImageUrl);
        }
        if (value.courseVideoUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.courseVideoUrl);
        }
        if (value.courseName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.courseName);
        }
        if (value.courseNo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.courseNo);
        }
        stmt.bindLong(9, value.courseCreateTime);
        stmt.bindLong(10, value.courseUpdateTime);
        if (value.courseIsDeleted == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.courseIsDeleted);
        }
        if (value.isFree == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.isFree);
        }
        // Position 13 is the WHERE id and carries the same value as position 1, so the row keeps
        // its id.
        stmt.bindLong(13, value.id);
      }
    };
  }

  @Override
  public void insertCourse(final CourseDbEntity... CourseDbEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities share one transaction. If the third aborts, the first two are rolled back
      // too, because setTransactionSuccessful is skipped.
      __insertionAdapterOfCourseDbEntity.insert(CourseDbEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when setTransactionSuccessful ran; otherwise it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCourse(final CourseDbEntity CourseDbEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here.
      __deletionAdapterOfCourseDbEntity.handle(CourseDbEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCourse(final CourseDbEntity... CourseDbEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated in turn within the same transaction, so a failure part way undoes
      // the earlier updates.
      __updateAdapterOfCourseDbEntity.handleMultiple(CourseDbEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Implements StudyDao over a RoomDatabase. The constructor prepares one insert, one delete and one
 * update adapter, each binding StudyProcessEntity fields to SQL placeholders in column order. Each
 * write method asserts it is not inside a suspending transaction, then runs its adapter in a
 * transaction that commits only if no exception escapes, so a batch is applied whole or not at
 * all. getAll runs a plain query and copies every row into a newly built entity array. All four
 * methods block the calling thread until the database work finishes.
 */
package com.welrerel.shici.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.shici.db.entity.StudyProcessEntity;

public final class StudyDao_Impl implements StudyDao {
    /**
     * Database whose transactions wrap each write below.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StudyProcessEntity> __insertionAdapterOfStudyProcessEntity;

    private final EntityDeletionOrUpdateAdapter<StudyProcessEntity> __deletionAdapterOfStudyProcessEntity;

    private final EntityDeletionOrUpdateAdapter<StudyProcessEntity> __updateAdapterOfStudyProcessEntity;

    public StudyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStudyProcessEntity = new EntityInsertionAdapter<StudyProcessEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT means an entity with an existing uid throws. Because
                // insertStudyProcess has not yet marked success, the entities already inserted in
                // that call roll back too.
                return "INSERT OR ABORT INTO `studyprocess` (`uid`,`gradeId`,`albumId`,`albumName`,`videoUrl`,`studyTime`,`totalTime`,`studyProcess`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyProcessEntity value) {
                // Placeholders follow the column list above. studyTime and totalTime are bound as
                // plain longs with no null branch, while the string fields bind SQL NULL when
                // absent.
                stmt.bindLong(1, value.uid);
                if (value.gradeId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.gradeId);
                }
                if (value.albumId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.albumId);
                }
                if (value.albumName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.albumName);
                }
                if (value.videoUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.videoUrl);
                }
                stmt.bindLong(6, value.studyTime);
                stmt.bindLong(7, value.totalTime);
                if (value.studyProcess == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.studyProcess);
                }
            }
        };
        this.__deletionAdapterOfStudyProcessEntity = new EntityDeletionOrUpdateAdapter<StudyProcessEntity>(__db) {
            @Override
            public String createQuery() {
                // Only uid selects the row, so an entity with outdated fields but the right uid
                // still deletes it.
                return "DELETE FROM `studyprocess` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyProcessEntity value) {
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfStudyProcessEntity = new EntityDeletionOrUpdateAdapter<StudyProcessEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE means that if the new values clash with another row's unique
                // constraint, SQLite deletes that other row so this update succeeds.
                return "UPDATE OR REPLACE `studyprocess` SET `uid` = ?,`gradeId` = ?,`albumId` = ?,`albumName` = ?,`videoUrl` = ?,`studyTime` = ?,`totalTime` = ?,`studyProcess` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyProcessEntity value) {
                stmt.bindLong(1, value.uid);
                if (value.gradeId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.gradeId);
                }
                if (value.albumId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.albumId);
                }
                if (value.albumName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.albumName);
                }
                if (value.videoUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.videoUrl);
                }
                stmt.bindLong(6, value.studyTime);
                stmt.bindLong(7, value.totalTime);
                if (value.studyProcess == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.studyProcess);
                }
                // The ninth placeholder repeats uid for the WHERE clause. An entity whose uid
                // matches no row updates nothing and raises no error.
                stmt.bindLong(9, value.uid);
            }
        };
    }

    /**
     * Blocks the caller. Inserting the varargs inside one transaction makes the batch
     * all-or-nothing.
     */
    @Override
    public void insertStudyProcess(final StudyProcessEntity... studyProcess) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStudyProcessEntity.insert(studyProcess);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The affected-row count returned by handle is discarded, so deleting an entity that is not
     * stored passes silently.
     */
    @Override
    public void delete(final StudyProcessEntity stodyProcess) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfStudyProcessEntity.handle(stodyProcess);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Each entity is matched by its own uid, and the summed count from handleMultiple is dropped.
     */
    @Override
    public void updateStudyProcess(final StudyProcessEntity... studyProcess) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfStudyProcessEntity.handleMultiple(studyProcess);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public StudyProcessEntity[] getAll() {
        final String _sql = "SELECT * FROM studyprocess";
        // There are no bind arguments, so the pooled query is acquired with zero slots and
        // released in the finally block after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws instead of reading the wrong index.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfGradeId = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeId");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
            final int _cursorIndexOfStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "studyTime");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
            final int _cursorIndexOfStudyProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProcess");
            // The array is sized from the cursor's row count. An empty table therefore yields a
            // zero-length array, never null, and _index cannot run past the end.
            final StudyProcessEntity[] _result = new StudyProcessEntity[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final StudyProcessEntity _item;
                _item = new StudyProcessEntity();
                // uid is read back as an int although it was bound with bindLong; the two time
                // fields are read back as longs.
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _item.gradeId = _cursor.getString(_cursorIndexOfGradeId);
                _item.albumId = _cursor.getString(_cursorIndexOfAlbumId);
                _item.albumName = _cursor.getString(_cursorIndexOfAlbumName);
                _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                _item.studyTime = _cursor.getLong(_cursorIndexOfStudyTime);
                _item.totalTime = _cursor.getLong(_cursorIndexOfTotalTime);
                _item.studyProcess = _cursor.getString(_cursorIndexOfStudyProcess);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

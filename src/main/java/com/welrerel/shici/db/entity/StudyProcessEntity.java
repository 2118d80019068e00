/*
 * Room entity that records progress on one video: grade and album ids, album name, video URL, a
 * progress string, and total time against time studied.
 */
package com.welrerel.shici.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class StudyProcessEntity {
    /**
     * Room generates this key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;
    public String gradeId = "";
    public String albumId = "1";
    public String albumName = "专辑";
    public String videoUrl = "";
    public String studyProcess;
    public long totalTime;
    public long studyTime;
}

/*
 * Holds one course record as public fields; string fields start empty rather than null, while the
 * Integer fields stay null until assigned.
 */
package com.welrerel.shici.db.entity;

public class CourseDbEntity {
    public int id;
    public String courseId = "";
    public String courseCourseAlbumId = "";
    public String courseCoverImageUrl = "";
    public String courseVideoUrl = "";
    public String courseName = "";
    public Integer courseIsDeleted;
    public Integer courseDuratio;
    public Integer isFree;
    public Integer courseNo;
    public long courseCreateTime;
    public long courseUpdateTime;
}

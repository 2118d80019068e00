/*
 * Holds one course, with its album link, display data, media URLs and saved progress, and is
 * Serializable, so every field, processTimeMs included, goes through Java serialization. Two
 * getters compute their result rather than returning a field: getCourseDuratioHHmmss passes
 * courseDuratio to TimeUtils for display text, and getCourseVideoUrl appends a playlist suffix
 * when it is missing.
 */
package com.welrerel.shici.bean;

import com.syido.express.utils.TimeUtils;

import java.io.Serializable;

public class CourseDo implements Serializable {

    private String courseId;
    private String courseCourseAlbumId;
    private String courseCourseAlbumName;
    private String courseName;
    private long courseDuratio;
    private String courseCoverImageUrl;
    private String courseVideoUrl;
    private int courseNo;

    private boolean isFinish;
    private boolean isFree;//是否体验课程
    private long processTimeMs; // 课程存储进度毫秒数

    public long getProcessTimeMs() {
        return this.processTimeMs;
    }

    public void setProcessTimeMs(long processTimeMs) {
        this.processTimeMs = processTimeMs;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseCourseAlbumId() {
        return courseCourseAlbumId;
    }

    public void setCourseCourseAlbumName(String courseCourseAlbumName) {
        this.courseCourseAlbumName = courseCourseAlbumName;
    }

    public void setCourseCourseAlbumId(String courseCourseAlbumId) {
        this.courseCourseAlbumId = courseCourseAlbumId;
    }

    public String getCourseCourseAlbumName() {
       return this.courseCourseAlbumName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getCourseDuratio() {
        return courseDuratio;
    }

    /**
     * All formatting is left to TimeUtils.INSTANCE.getHHmmssStrs, and courseDuratio is 0 when
     * never set.
     */
    public String getCourseDuratioHHmmss() {
        return TimeUtils.INSTANCE.getHHmmssStrs(courseDuratio);
    }

    public void setCourseDuratio(long courseDuratio) {
        this.courseDuratio = courseDuratio;
    }

    public String getCourseCoverImageUrl() {
        return courseCoverImageUrl;
    }

    public void setCourseCoverImageUrl(String courseCoverImageUrl) {
        this.courseCoverImageUrl = courseCoverImageUrl;
    }

    /**
     * courseVideoUrl must be non-null here. The suffix check searches anywhere in the text, so
     * "videos/42" becomes "videos/42/master.m3u8", while a URL already holding "/master.m3u8"
     * returns unchanged. The field itself is not rewritten, so the suffix is added fresh on each
     * call.
     */
    public String getCourseVideoUrl() {

        if (courseVideoUrl.indexOf("/master.m3u8") == -1)
            return courseVideoUrl + "/master.m3u8";

        return courseVideoUrl;
    }

    public void setCourseVideoUrl(String courseVideoUrl) {
        this.courseVideoUrl = courseVideoUrl;
    }

    public int getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(int courseNo) {
        this.courseNo = courseNo;
    }


    /**
     * The boolean field isFree yields the accessor pair isFree and setFree, and isFinish likewise
     * yields isFinish and setFinish.
     */
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}

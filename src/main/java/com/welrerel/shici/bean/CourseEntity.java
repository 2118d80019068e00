/*
 * Response on top of BaseEntity whose payload is a single CourseDo, read and replaced through
 * getData and setData.
 */
package com.welrerel.shici.bean;

public class CourseEntity extends BaseEntity{

    private CourseDo data;

    public CourseDo getData() {
        return data;
    }

    public void setData(CourseDo data) {
        this.data = data;
    }


}

/*
 * Process-wide static holders for the course list and the viewing history, which
 * AccountManager.quitLogin empties.
 */
package com.welrerel.shici;

import com.welrerel.shici.bean.CourseDo;
import com.welrerel.shici.bean.CourseListEntity;

import java.util.ArrayList;

public class Constant {
    // 课程列表原始json与解析结果
    public static String sCourseListEntityJson;
    public static CourseListEntity sCourseList;
    // 当前用户的学习记录,按观看顺序,最新在末尾
    public static ArrayList<CourseDo> sHistoryList = new ArrayList<>();
}

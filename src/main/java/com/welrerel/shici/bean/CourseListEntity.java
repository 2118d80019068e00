/*
 * Models a paged course-list response whose nested DataList holds the page count and a list of
 * CourseDo items. The whole tree is Serializable, so it can go through Java serialization as one
 * object.
 */
package com.welrerel.shici.bean;

import java.io.Serializable;
import java.util.List;

public class CourseListEntity  implements Serializable {

    private int statusCode;
    private DataList data;
    private String errorMsg;
    private String errorId;
    private int timeStamp;
    private DictionaryArrayBean dictionaryArray;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The field is named data but its accessors are getDataList and setDataList. Tools that map by
     * field name therefore see "data", while tools that map by property name see "dataList".
     */
    public DataList getDataList() {
        return data;
    }

    public void setDataList(DataList data) {
        this.data = data;
    }

    /**
     * errorMsg is stored as a String, but this getter and getErrorId return Object, so callers
     * must cast before using String methods.
     */
    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public static class DataList  implements Serializable {

        private Object draw;
        private int recordsTotalPage;

        public Object getDraw() {
            return draw;
        }

        public void setDraw(Object draw) {
            this.draw = draw;
        }

        public int getRecordsTotalPage() {
            return recordsTotalPage;
        }

        public void setRecordsTotalPage(int recordsTotalPage) {
            this.recordsTotalPage = recordsTotalPage;
        }

        private List<CourseDo> data;

        public List<CourseDo> getData() {
            return data;
        }

        public void setData(List<CourseDo> data) {
            this.data = data;
        }
    }

    /**
     * Declares no fields but is Serializable, so it can sit in the serialized tree without
     * carrying data.
     */
    public static class DictionaryArrayBean  implements Serializable {
        public DictionaryArrayBean() {
        }
    }
}

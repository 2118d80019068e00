/*
 * Models a list response whose data is a flat list of DataBean records, each with an id, an order
 * number, a name, two long timestamps and a deleted flag. The outer fields follow the same shape
 * as the other responses: an int status code and timestamp, Object-typed error fields and an empty
 * DictionaryArrayBean. Every class here is Serializable, so the whole tree can go through Java
 * serialization.
 */
package com.welrerel.shici.bean;

import java.io.Serializable;
import java.util.List;

public class GrideEdntity  implements Serializable {

    private int statusCode;
    private Object errorMsg;
    private Object errorId;
    private int timeStamp;
    private DictionaryArrayBean dictionaryArray;
    private List<DataBean> data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getErrorId() {
        return errorId;
    }

    public void setErrorId(Object errorId) {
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

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     * It is null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DictionaryArrayBean  implements Serializable {
    }

    /**
     * Primitive fields take defaults when unset: suNo, syCreateTime and syUpdateTime read 0 and
     * syIsDeleted reads false, so an absent value cannot be told apart from a real zero or false.
     */
    public static class DataBean implements Serializable {

        private String syId;
        private int suNo;
        private String syName;
        private long syCreateTime;
        private long syUpdateTime;
        private boolean syIsDeleted;

        public String getSyId() {
            return syId;
        }

        public void setSyId(String syId) {
            this.syId = syId;
        }

        public int getSuNo() {
            return suNo;
        }

        public void setSuNo(int suNo) {
            this.suNo = suNo;
        }

        public String getSyName() {
            return syName;
        }

        public void setSyName(String syName) {
            this.syName = syName;
        }

        public long getSyCreateTime() {
            return syCreateTime;
        }

        public void setSyCreateTime(long syCreateTime) {
            this.syCreateTime = syCreateTime;
        }

        public long getSyUpdateTime() {
            return syUpdateTime;
        }

        public void setSyUpdateTime(long syUpdateTime) {
            this.syUpdateTime = syUpdateTime;
        }

        /**
         * The field syIsDeleted gives the boolean accessor the name isSyIsDeleted.
         */
        public boolean isSyIsDeleted() {
            return syIsDeleted;
        }

        public void setSyIsDeleted(boolean syIsDeleted) {
            this.syIsDeleted = syIsDeleted;
        }
    }


}

/*
 * Models a response listing price options, where each DataBean is one priced option with its
 * display fields, a deleted flag and two long timestamps. The outer object wraps that list with an
 * int status code and timestamp, Object-typed error fields and an empty DictionaryArrayBean. None
 * of these classes implements Serializable, so unlike the Serializable responses beside them they
 * cannot go through Java serialization.
 */
package com.welrerel.shici.bean;

import java.util.List;

public class PriceEntity {

    /**
     * statusCode and timeStamp are primitives, so they read 0 when never set.
     */
    private int statusCode;
    private Object errorMsg;
    private Object errorId;
    private int timeStamp;
    private DictionaryArrayBean dictionaryArray;
    /**
     * The list is returned as the same reference that was set, and it stays null if never set.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declares no fields, so an instance carries no data.
     */
    public static class DictionaryArrayBean {
        public DictionaryArrayBean() {
        }
    }

    public static class DataBean {

        private String afpId;
        private int afpNo;
        /**
         * afpNo and afpDuration are ints that read 0 when unset, the same as a real zero.
         */
        private int afpDuration;
        /**
         * Both prices are double, so values such as 0.1 are binary approximations, and sums or
         * differences of them can show rounding error unless they are rounded for display.
         */
        private double afpOriginalPrice;
        private double afpPrice;
        private String afpTitle;
        /**
         * Typed Object, so the tag accepts any value type and is null until set.
         */
        private Object afpTag;
        private String afpApplicationId;
        /**
         * A boolean field named afpIsDeleted gives the accessor isAfpIsDeleted and reads false
         * when unset.
         */
        private boolean afpIsDeleted;
        private long afpCreateTime;
        private long afpUpdateTime;

        public String getAfpId() {
            return afpId;
        }

        public void setAfpId(String afpId) {
            this.afpId = afpId;
        }

        public int getAfpNo() {
            return afpNo;
        }

        public void setAfpNo(int afpNo) {
            this.afpNo = afpNo;
        }

        public int getAfpDuration() {
            return afpDuration;
        }

        public void setAfpDuration(int afpDuration) {
            this.afpDuration = afpDuration;
        }

        public double getAfpOriginalPrice() {
            return afpOriginalPrice;
        }

        public void setAfpOriginalPrice(double afpOriginalPrice) {
            this.afpOriginalPrice = afpOriginalPrice;
        }

        public double getAfpPrice() {
            return afpPrice;
        }

        public void setAfpPrice(double afpPrice) {
            this.afpPrice = afpPrice;
        }

        public String getAfpTitle() {
            return afpTitle;
        }

        public void setAfpTitle(String afpTitle) {
            this.afpTitle = afpTitle;
        }

        public Object getAfpTag() {
            return afpTag;
        }

        public void setAfpTag(Object afpTag) {
            this.afpTag = afpTag;
        }

        public String getAfpApplicationId() {
            return afpApplicationId;
        }

        public void setAfpApplicationId(String afpApplicationId) {
            this.afpApplicationId = afpApplicationId;
        }

        public boolean isAfpIsDeleted() {
            return afpIsDeleted;
        }

        public void setAfpIsDeleted(boolean afpIsDeleted) {
            this.afpIsDeleted = afpIsDeleted;
        }

        public long getAfpCreateTime() {
            return afpCreateTime;
        }

        public void setAfpCreateTime(long afpCreateTime) {
            this.afpCreateTime = afpCreateTime;
        }

        public long getAfpUpdateTime() {
            return afpUpdateTime;
        }

        public void setAfpUpdateTime(long afpUpdateTime) {
            this.afpUpdateTime = afpUpdateTime;
        }
    }
}

/*
 * Models a membership response in which DataBean holds an expiry value and a remaining-time value.
 * The outer isVIP and DataBean's two display getters derive all their results from those two ints.
 */
package com.welrerel.shici.bean;

import com.syido.express.utils.TimeUtils;

import java.io.Serializable;

public class CustomerEntity implements Serializable {

    private DataBean data;
    private DictionaryArrayBean dictionaryArray;
    private int statusCode;
    private int timeStamp;

    /**
     * Returns true only when data is present and memberSurplusTime is above zero. A null data, a
     * zero time or a negative time all give false.
     */
    public Boolean isVIP() {
        if (getData() != null && getData().memberSurplusTime > 0) {
            return true;
        }
        return false;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DictionaryArrayBean  implements Serializable {
    }

    public static class DataBean implements Serializable {

        private int memberExpireTime;
        private int memberSurplusTime;

        public int getMemberExpireTime() {
            return memberExpireTime;
        }

        public void setMemberExpireTime(int memberExpireTime) {
            this.memberExpireTime = memberExpireTime;
        }

        public int getMemberSurplusTime() {
            return memberSurplusTime;
        }

        public void setMemberSurplusTime(int memberSurplusTime) {
            this.memberSurplusTime = memberSurplusTime;
        }

        /**
         * Formatting of memberExpireTime is left entirely to TimeUtils.INSTANCE.getYYMMDD.
         */
        public String getExpireYYMMDD() {
            return TimeUtils.INSTANCE.getYYMMDD(memberExpireTime);
        }

        public String getSurplusDays() {
            // remaining time in hours
            float days = memberSurplusTime / 60f / 60f;

            // Taking memberSurplusTime as seconds, 7200 gives 2 hours and "2小时", while 90000 gives
            // 25 hours, then 25/24 rounds up to "2天". From 23 hours upward the result is shown in
            // days, so exactly 23 hours rounds up to "1天", while 22.5 hours rounds up to "23小时".
            if (days >= 23) {
                days = (days / 24f);
                return ((int) Math.ceil(days)) + "天";
            }

            return ((int) Math.ceil(days)) + "小时";

        }
    }
}

/*
 * Holds a user-info response made of a status code, an error message and id, a UserDoBean payload
 * and a timestamp; isVip() computes membership from the payload instead of storing it.
 */
package com.welrerel.shici.bean;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
    public boolean isVip() {
        // False when data is null; otherwise true only when the validity time divided by 1000 is
        // strictly greater than timeStamp, e.g. 5000000 / 1000 = 5000 > 4000 gives true, while
        // equal values give false.
        return null != data && data.getUserValidityTime() / 1000 > timeStamp;
    }

    private int statusCode;//状态码
    private UserDoBean data;
    private String errorMsg;//错误信息
    private String errorId;//异常代码
    private boolean isVip;
    private int timeStamp;//时间戳

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public UserDoBean getData() {
        return data;
    }

    public void setData(UserDoBean data) {
        this.data = data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorId() {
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
}

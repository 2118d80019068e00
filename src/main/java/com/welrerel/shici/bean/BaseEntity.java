package com.welrerel.shici.bean;

/**
 * Fields every server answer carries; timeStamp is the server time in seconds.
 */
public class BaseEntity {
    private int statusCode;
    private String errorMsg;
    private int timeStamp;

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getTimeStamp() {
        return timeStamp;
    }
}

package com.welrerel.shici.bean;

/**
 * Fields of every server answer that the app reads; timeStamp is the server time in seconds.
 */
public class BaseEntity {
    private String errorMsg;
    private int timeStamp;

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getTimeStamp() {
        return timeStamp;
    }
}

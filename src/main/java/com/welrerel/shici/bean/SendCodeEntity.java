package com.welrerel.shici.bean;

/**
 * Answer of sendCaptcha: data is "SUCCESS" when the code was sent.
 */
public class SendCodeEntity extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }
}

/*
 * Serializable response whose DataBean pairs a user record with a ThirdTokenDoBean, all held in
 * public fields.
 */
package com.welrerel.shici.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdUserTicket  implements Serializable {

    public DataBean data;
    public Integer statusCode;
    public String errorMsg;
    public String errorId;
    public int timeStamp;

    public static class DataBean implements Serializable {
        @SerializedName("userDo")
        public UserDoBean userDo;
        @SerializedName("thirdTokenDo")
        public ThirdTokenDoBean thirdTokenDo;
    }
}

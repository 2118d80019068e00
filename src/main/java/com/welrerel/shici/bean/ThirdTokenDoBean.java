/*
 * Serializable record of a third-party login token held in public fields. expireIn is an Integer,
 * so it can be null.
 */
package com.welrerel.shici.bean;

import java.io.Serializable;

public class ThirdTokenDoBean  implements Serializable {

    public String userId;
    public String wxOpenId;
    public String loginType;
    public String accessToken;
    public String refreshToken;
    public Integer expireIn;
    public long createTime;
    public long updateTime;
}

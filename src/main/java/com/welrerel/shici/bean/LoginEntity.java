/*
 * Models a login response whose payload, TokenBean, pairs a user record with a token record. The
 * outer class adds status, error and timestamp fields.
 */
package com.welrerel.shici.bean;

import java.io.Serializable;

public class LoginEntity implements Serializable {

    private int statusCode;
    private TokenBean data;
    /**
     * Both error fields are typed Object, so they accept any value type and are null until set.
     */
    private Object errorMsg;
    private Object errorId;
    private int timeStamp;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public TokenBean getData() {
        return data;
    }

    public void setData(TokenBean data) {
        this.data = data;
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

    /**
     * Java serialization of a TokenBean succeeds only if any non-null UserDoBean and
     * UserTokenDoBean it holds are themselves Serializable. Otherwise NotSerializableException is
     * thrown.
     */
    public static class TokenBean implements Serializable {

        private UserDoBean userDo;
        private UserTokenDoBean userTokenDo;

        public UserDoBean getUserDo() {
            return userDo;
        }

        public void setUserDo(UserDoBean userDo) {
            this.userDo = userDo;
        }

        public UserTokenDoBean getUserTokenDo() {
            return userTokenDo;
        }

        public void setUserTokenDo(UserTokenDoBean userTokenDo) {
            this.userTokenDo = userTokenDo;
        }
    }
}

/*
 * Serializable holder for one login-state id, utId, reachable both as a public field and through
 * its getter and setter.
 */
package com.welrerel.shici.bean;

import java.io.Serializable;

//'登录状态model类',
public class UserTokenDoBean implements Serializable {
    public String getUtId() {
        return utId;
    }

    public void setUtId(String utId) {
        this.utId = utId;
    }

    public String utId;
}

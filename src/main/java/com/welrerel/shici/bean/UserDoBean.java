/*
 * Carries one user's profile as a serializable bean of plain get/set pairs. It also derives a
 * display nickname that hides the middle digits whenever the nickname passes Utils.checkCellphone.
 * UserInfoEntity holds an instance as its payload and reads userValidityTime to decide membership.
 */
package com.welrerel.shici.bean;

import com.welrerel.shici.utils.Utils;

import java.io.Serializable;

public class UserDoBean implements Serializable {
    private String userId;//用户uid
    private String userPortraitUrl;//用户头像Url
    private String userPhone;
    private String userApplicationId;//注册应用id
    private boolean userIsDeleted;//用户是否已注销
    private String userNickName;//用户昵称
    /**
     * UserInfoEntity.isVip divides this value by 1000 before comparing it with its own timeStamp,
     * so the two must agree in units after that division.
     */
    private long userValidityTime;//用户会员有效期
    private long userCreateTime;//用户创建时间
    private long userUpdateTime;//用户修改时间
    /**
     * Starts at -1, so a bean whose sex was never set reads -1 rather than the int default of 0.
     */
    private int userSex = -1;//用户性别
    private String userSchoolYear;//用户学年

    public UserDoBean() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPortraitUrl() {
        return userPortraitUrl;
    }

    public void setUserPortraitUrl(String userPortraitUrl) {
        this.userPortraitUrl = userPortraitUrl;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserApplicationId() {
        return userApplicationId;
    }

    public void setUserApplicationId(String userApplicationId) {
        this.userApplicationId = userApplicationId;
    }

    public boolean isUserIsDeleted() {
        return userIsDeleted;
    }

    public void setUserIsDeleted(boolean userIsDeleted) {
        this.userIsDeleted = userIsDeleted;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public long getUserValidityTime() {
        return userValidityTime;
    }

    public void setUserValidityTime(long userValidityTime) {
        this.userValidityTime = userValidityTime;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public long getUserUpdateTime() {
        return userUpdateTime;
    }

    public void setUserUpdateTime(long userUpdateTime) {
        this.userUpdateTime = userUpdateTime;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserSchoolYear() {
        return userSchoolYear;
    }

    public void setUserSchoolYear(String userSchoolYear) {
        this.userSchoolYear = userSchoolYear;
    }

    /**
     * Returns the nickname unchanged unless Utils.checkCellphone accepts it; on a match, an
     * 11-character value such as 12345678901 comes back as 123****8901.
     */
    public String getDefaultNickName() {
        if(Utils.checkCellphone(userNickName)){
            StringBuilder nickName = new StringBuilder(userNickName);
            // Replaces indexes 3 to 6 with four asterisks, so the length is kept;
            // StringBuilder.replace throws if the string is shorter than 3 characters and clamps
            // the end when it is shorter than 7.
            nickName.replace(3, 7, "****");
            return nickName.toString();
        }else{
            return userNickName;
        }
    }

}

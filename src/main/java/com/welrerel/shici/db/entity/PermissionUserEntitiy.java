/*
 * Carries a user's profile and account state as public fields: identifiers, contact and portrait
 * data, a nullable deletion flag, timestamps including a validity time, and conversion flags.
 */
package com.welrerel.shici.db.entity;

public class PermissionUserEntitiy {

    public String userId;
    public String userNickName;
    public String userPhone;
    public String userPortraitUrl;
    public String userApplicationId;
    public String userSchoolYear;
    public Integer userSex;
    public Boolean userIsDeleted;
    public long userCreateTime;
    public long userUpdateTime;
    public long userValidityTime;
    public boolean isConvertVip;
    public String wxUnionId;
    public boolean isConvertCoupon;
}

/*
 * Mirrors ThirdUserTicket's shape with public fields, but it is not Serializable and declares its
 * own nested user and token types.
 */
package com.welrerel.shici.bean;

public class ThirdUserTicketTest {

    public DataBean data;
    public Integer statusCode;
    public Integer timeStamp;
    public DictionaryArrayBean dictionaryArray;
    public Object errorMsg;
    public Object errorId;


    public static class DataBean {

        public UserDoBean userDo;
        public ThirdTokenDoBean thirdTokenDo;

        /**
         * Inside DataBean, this nested UserDoBean shadows the package's UserDoBean, so the userDo
         * field above uses this one. Its wrapper types keep missing values null.
         */
        public static class UserDoBean { // 用户基础信息

            public String userId;
            public String userApplicationId;
            public String userSchoolYear;
            public String wxUnionId;
            public String userNickName;
            public Object userPhone;
            public String userPortraitUrl;
            public Integer userSex;
            public Long userValidityTime;
            public Long userCreateTime;
            public Long userUpdateTime;
            public Boolean userIsDeleted;
            public Boolean isConvertVip;
            public Boolean isConvertCoupon;

        }

        /**
         * This class also shadows the package class of the same name and declares no fields, so
         * thirdTokenDo carries no data.
         */
        public static class ThirdTokenDoBean {
        }
    }

    public static class DictionaryArrayBean {
    }
}

/*
 * Wraps a response, on top of whatever BaseEntity supplies, whose payload is one QR-code record.
 * The outer object only holds the nested QRcodeEntity, and callers read that record's four string
 * fields through plain accessors.
 */
package com.welrerel.shici.bean;

public class ApplicationQRcodeEntity extends BaseEntity {

    private QRcodeEntity data;

    public QRcodeEntity getData() {
        return data;
    }

    public void setData(QRcodeEntity data) {
        this.data = data;
    }

    /**
     * Every field is a String with no default, so any value never set stays null, and
     * getWxQrcodeUrl returns the stored text unchanged.
     */
    public static class QRcodeEntity {

        private String id;
        private String applicationId;
        private String scene;
        private String wxQrcodeUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getWxQrcodeUrl() {
            return wxQrcodeUrl;
        }

        public void setWxQrcodeUrl(String wxQrcodeUrl) {
            this.wxQrcodeUrl = wxQrcodeUrl;
        }
    }
}

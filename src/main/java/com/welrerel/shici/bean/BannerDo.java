/*
 * Holds one banner record as plain fields with getters and setters. The wrapper types Integer,
 * Long and Boolean let absent values stay null instead of defaulting to 0 or false. The only
 * accessor with logic is getBannerActionUrl, which reads bannerActionType to decide whether to
 * append a stream suffix to bannerActionUrl. That getter never changes the stored field, so
 * setBannerActionUrl keeps the raw text and each read recomputes the result.
 */
package com.welrerel.shici.bean;

public class BannerDo {

    private String bannerId;
    private Integer bannerNo;
    private String bannerImageUrl;
    private String bannerApplicationId;
    private String bannerUri;
    private Integer coursePosition;
    private Long bannerUpdateTime;
    private Long bannerCreateTime;
    private Boolean bannerIsDeleted;
    private String bannerActionType;
    private String bannerActionUrl;
    private String bannerPackName;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public Integer getBannerNo() {
        return bannerNo;
    }

    public void setBannerNo(Integer bannerNo) {
        this.bannerNo = bannerNo;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getBannerApplicationId() {
        return bannerApplicationId;
    }

    public void setBannerApplicationId(String bannerApplicationId) {
        this.bannerApplicationId = bannerApplicationId;
    }

    public String getBannerUri() {
        return bannerUri;
    }

    public void setBannerUri(String bannerUri) {
        this.bannerUri = bannerUri;
    }

    public Integer getCoursePosition() {
        return coursePosition;
    }

    public void setCoursePosition(Integer coursePosition) {
        this.coursePosition = coursePosition;
    }

    public Long getBannerUpdateTime() {
        return bannerUpdateTime;
    }

    public void setBannerUpdateTime(Long bannerUpdateTime) {
        this.bannerUpdateTime = bannerUpdateTime;
    }

    public Long getBannerCreateTime() {
        return bannerCreateTime;
    }

    public void setBannerCreateTime(Long bannerCreateTime) {
        this.bannerCreateTime = bannerCreateTime;
    }

    public Boolean getBannerIsDeleted() {
        return bannerIsDeleted;
    }

    public void setBannerIsDeleted(Boolean bannerIsDeleted) {
        this.bannerIsDeleted = bannerIsDeleted;
    }

    public String getBannerActionType() {
        return bannerActionType;
    }

    public void setBannerActionType(String bannerActionType) {
        this.bannerActionType = bannerActionType;
    }

    public String getBannerActionUrl() {
        // bannerActionType must be non-null here, since equals is called on it. For any other type
        // the URL is returned as stored, including null.
        if (bannerActionType.equals("EVERYDAY_API")) {
            // The check looks for the suffix anywhere in the text, not only at the end, so it is
            // appended at most once: "live/7" becomes "live/7/master.m3u8", while
            // "live/7/master.m3u8" comes back unchanged. A null bannerActionUrl with this action
            // type throws NullPointerException.
            if (bannerActionUrl.indexOf("/master.m3u8") == -1)
                return bannerActionUrl + "/master.m3u8";
        }
        return bannerActionUrl;
    }

    public void setBannerActionUrl(String bannerActionUrl) {
        this.bannerActionUrl = bannerActionUrl;
    }

    public String getBannerPackName() {
        return bannerPackName;
    }

    public void setBannerPackName(String bannerPackName) {
        this.bannerPackName = bannerPackName;
    }
}

/*
 * Models a paged album-list response in three layers. The top level carries a status code, error
 * fields and a timestamp, DataBeanX carries the paging count and the list, and each DataBean is
 * one album. Two DataBean getters compute text instead of returning a field: getTotalNumATime
 * joins the lesson count with a duration formatted by TimeUtils, and getStudyTime returns fixed
 * text. The error fields are typed Object, so they accept any value type.
 */
package com.welrerel.shici.bean;

import com.syido.express.utils.TimeUtils;

import java.util.List;

public class CourseAlbumEntity {

    private int statusCode;
    private DataBeanX data;
    private Object errorMsg;
    private Object errorId;
    private int timeStamp;
    private DictionaryArrayBean dictionaryArray;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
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

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public static class DataBeanX {

        private Object draw;
        /**
         * The page count is kept as an int and reads 0 when never set.
         */
        private int recordsTotalPage;
        private List<DataBean> data;

        public Object getDraw() {
            return draw;
        }

        public void setDraw(Object draw) {
            this.draw = draw;
        }

        public int getRecordsTotalPage() {
            return recordsTotalPage;
        }

        public void setRecordsTotalPage(int recordsTotalPage) {
            this.recordsTotalPage = recordsTotalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Mixes private fields behind accessors with public fields that have no setters, so code
         * writes caTotalDuration, caTotalNumber and studyTime directly.
         */
        public static class DataBean {
            private String caCoverImageUrl;
            private String caId;
            private int caNo;
            private String caName;
            private String caSchoolYearId;

            public long caTotalDuration;
            public int caTotalNumber;

            public String studyTime;

            public String getCaCoverImageUrl() {
                return caCoverImageUrl;
            }

            public void setCaCoverImageUrl(String caCoverImageUrl) {
                this.caCoverImageUrl = caCoverImageUrl;
            }

            public String getCaId() {
                return caId;
            }

            public void setCaId(String caId) {
                this.caId = caId;
            }

            public int getCaNo() {
                return caNo;
            }

            public void setCaNo(int caNo) {
                this.caNo = caNo;
            }

            public String getCaName() {
                return caName;
            }

            public void setCaName(String caName) {
                this.caName = caName;
            }

            /**
             * Builds "<count>节课 " followed by the text from
             * TimeUtils.INSTANCE.getHHmmssStrs(caTotalDuration). With caTotalNumber 12 the result
             * starts "12节课 ", and with neither field set it starts "0节课 " because both default to
             * 0.
             */
            public String getTotalNumATime() {
                return caTotalNumber + "节课 " + TimeUtils.INSTANCE.getHHmmssStrs(caTotalDuration);
            }

            public String getCaSchoolYearId() {
                return caSchoolYearId;
            }

            public void setCaSchoolYearId(String caSchoolYearId) {
                this.caSchoolYearId = caSchoolYearId;
            }

            /**
             * Ignores the studyTime field and always returns the text "5%", so setting studyTime
             * has no effect on what this getter reports.
             */
            public String getStudyTime() {
                return "5%";
            }
        }
    }

    /**
     * Declares no fields, so an instance carries no data.
     */
    public static class DictionaryArrayBean {
        public DictionaryArrayBean() {
        }
    }
}

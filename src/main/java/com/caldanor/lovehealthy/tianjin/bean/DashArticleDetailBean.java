/*
 * Models an article detail response: a returnCode and a description around one ResultBean that
 * holds the article itself. returnCode is a primitive int, so an unset code reads as 0, and result
 * is null when no article is present. ResultBean keeps its text fields as strings and three time
 * values as primitive longs that read 0 when unset. It keeps classId and channelId as plain
 * Object, so each keeps whatever runtime type a mapper assigned and callers must check or cast it
 * before use. Neither class is Serializable.
 */
package com.caldanor.lovehealthy.tianjin.bean;

public class DashArticleDetailBean {
    private String description;
    /**
     * Null when the response carries no article, so callers should check it before reading any
     * article field.
     */
    private ResultBean result;
    private int returnCode;

    public String getDescription() {
        return description;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public static class ResultBean {
        private String author;
        /**
         * status, moduleType and recomFlag are free strings rather than enums or booleans.
         * Comparing them needs equals on the exact text, and no value is checked here.
         */
        private String status;
        private String moduleType;
        /**
         * articleTime, createTime and statusTime are primitive longs, so 0 marks an unset time.
         * The class stores each number as given and does no unit or time-zone conversion.
         */
        private long articleTime;
        private String sourceId;
        private String sourceUrl;
        /**
         * content, intro and title are stored exactly as set, with no length, markup or format
         * check.
         */
        private String content;
        private long createTime;
        private String intro;
        private String id;
        private String recomFlag;
        private String copyFrom;
        /**
         * Typed as Object, as is channelId, so the getter returns whatever value was set,
         * including null. Callers need an instanceof check before they cast it.
         */
        private Object classId;
        private Object channelId;
        private long statusTime;
        /**
         * sourceUrl and logoUrl are plain strings, so nothing here checks that they are
         * well-formed addresses.
         */
        private String logoUrl;
        private String title;

        public String getAuthor() {
            return author;
        }

        public String getStatus() {
            return status;
        }

        public String getModuleType() {
            return moduleType;
        }

        public long getArticleTime() {
            return articleTime;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getIntro() {
            return intro;
        }

        public String getId() {
            return id;
        }

        public String getRecomFlag() {
            return recomFlag;
        }

        public String getCopyFrom() {
            return copyFrom;
        }

        public Object getClassId() {
            return classId;
        }

        public Object getChannelId() {
            return channelId;
        }

        public long getStatusTime() {
            return statusTime;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public void setArticleTime(long articleTime) {
            this.articleTime = articleTime;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRecomFlag(String recomFlag) {
            this.recomFlag = recomFlag;
        }

        public void setCopyFrom(String copyFrom) {
            this.copyFrom = copyFrom;
        }

        public void setClassId(Object classId) {
            this.classId = classId;
        }

        public void setChannelId(Object channelId) {
            this.channelId = channelId;
        }

        public void setStatusTime(long statusTime) {
            this.statusTime = statusTime;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

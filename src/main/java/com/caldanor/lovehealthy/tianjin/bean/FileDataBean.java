/*
 * Holds a three-level response: an envelope with code, msg and result wraps a list of Record
 * entries, each Record carries a StrategyBean, and the strategy holds a list of RecordItemBean
 * entries. To read a leaf entry, call getItem, then getStrategy, then getItem again, and expect
 * null at any level that was never set. None of these classes implements Serializable, unlike most
 * sibling beans.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.util.List;

public class FileDataBean {

    private int code;
    /**
     * msg is typed Object, so setMsg accepts any value and getMsg needs an instanceof check before
     * a cast.
     */
    private Object msg;
    private String result;
    private List<Record> item;

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public List<Record> getItem() {
        return item;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setItem(List<Record> item) {
        this.item = item;
    }

    /**
     * One group entry. id and sequence read 0 and enable reads false when never set, so a record
     * built without setEnable looks disabled.
     */
    public static class Record {

        private String name;
        private String type;
        /**
         * Holds the group's nested entries and is null when never set, so getStrategy().getItem()
         * throws unless it is checked first.
         */
        private StrategyBean strategy;
        private int id;
        private int sequence;
        private String createTime;
        private boolean enable;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public StrategyBean getStrategy() {
            return strategy;
        }

        public int getId() {
            return id;
        }

        public int getSequence() {
            return sequence;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * This boolean getter uses the is prefix, so bean-style tools see a property named enable.
         */
        public boolean isEnable() {
            return enable;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStrategy(StrategyBean strategy) {
            this.strategy = strategy;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        /**
         * Wraps a single list. Empty and null both mean no entries, but only a null list throws
         * when iterated.
         */
        public static class StrategyBean {
            private List<RecordItemBean> item;

            public List<RecordItemBean> getItem() {
                return item;
            }

            public void setItem(List<RecordItemBean> item) {
                this.item = item;
            }

            /**
             * One leaf entry. Path, type, date and appCode are Strings, while moduleId, id and
             * sequence are ints that default to 0.
             */
            public static class RecordItemBean {

                private String name;
                private String type;
                private String validDate;
                private String frontPath;
                private String redirectPath;
                private int moduleId;
                private int id;
                private int sequence;
                private String createTime;
                private String appCode;
                private boolean enable;

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                /**
                 * validDate is returned as raw text, so any date comparison needs the caller to
                 * parse it first.
                 */
                public String getValidDate() {
                    return validDate;
                }

                public String getFrontPath() {
                    return frontPath;
                }

                public String getRedirectPath() {
                    return redirectPath;
                }

                public int getModuleId() {
                    return moduleId;
                }

                public int getId() {
                    return id;
                }

                /**
                 * Returned exactly as stored. Nothing here orders entries by sequence, so callers
                 * sort the list themselves if order matters.
                 */
                public int getSequence() {
                    return sequence;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getAppCode() {
                    return appCode;
                }

                public boolean isEnable() {
                    return enable;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setValidDate(String validDate) {
                    this.validDate = validDate;
                }

                public void setFrontPath(String frontPath) {
                    this.frontPath = frontPath;
                }

                public void setRedirectPath(String redirectPath) {
                    this.redirectPath = redirectPath;
                }

                public void setModuleId(int moduleId) {
                    this.moduleId = moduleId;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setAppCode(String appCode) {
                    this.appCode = appCode;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }
            }
        }
    }
}

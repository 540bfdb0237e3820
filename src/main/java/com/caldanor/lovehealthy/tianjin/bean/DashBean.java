package com.caldanor.lovehealthy.tianjin.bean;

import java.util.List;

/**
 * One page of the knowledge list. A non-null result marks a usable response; item then holds the
 * server total and this page's entries.
 */
public class DashBean {

    private String result;
    private ItemBean item;

    public String getResult() {
        return result;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One article. time is shown by its first 10 characters, so it must be at least that long.
         * For type "LINK", content is the URL that is opened.
         */
        public static class ListBean {

            private String title;
            private String time;
            private String picture;
            private String type;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getPicture() {
                return picture;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }
    }
}

package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the global search, in two slices: modules (itemShowSlice) and knowledge articles
 * (healedgeShowSlice). Passed in fragment arguments, hence Serializable throughout.
 */
public class SearchResultBean implements Serializable {

    private ItemShowSliceBean itemShowSlice;
    private HealedgeShowSliceBean healedgeShowSlice;

    public ItemShowSliceBean getItemShowSlice() {
        return itemShowSlice;
    }

    public HealedgeShowSliceBean getHealedgeShowSlice() {
        return healedgeShowSlice;
    }

    /**
     * Matching modules. curSize is the total count shown in the header.
     */
    public static class ItemShowSliceBean implements Serializable {

        private int curSize;
        private List<ItemsBeanX> items;

        public int getCurSize() {
            return curSize;
        }

        public List<ItemsBeanX> getItems() {
            return items;
        }

        /**
         * One module, with the abbreviated keys the server sends. HomeFragmentData's strategy
         * ItemBean is built from it: id, mid (moduleId), nam (name), typ (type), vad
         * (validDate), frp (frontPath), rep (redirectPath), seq (sequence), cat (createTime and
         * category), apc (appCode), ent (enableTitle), aut (authorization), aul (authLevel), imm
         * (immersive), loa (loading), fla (flag), npl and npi. nam may hold HTML markup.
         */
        public static class ItemsBeanX implements Serializable {

            private int id;
            private int mid;
            private String nam;
            private String typ;
            private String vad;
            private String frp;
            private String rep;
            private int seq;
            private String cat;
            private String apc;
            private boolean ent;
            private int aut;
            private String aul;
            private String imm;
            private String loa;
            private String fla;
            private boolean npl;
            private String npi;

            public int getId() {
                return id;
            }

            public int getMid() {
                return mid;
            }

            public String getNam() {
                return nam;
            }

            public String getTyp() {
                return typ;
            }

            public String getVad() {
                return vad;
            }

            public String getFrp() {
                return frp;
            }

            public String getRep() {
                return rep;
            }

            public int getSeq() {
                return seq;
            }

            public String getCat() {
                return cat;
            }

            public String getApc() {
                return apc;
            }

            public boolean isEnt() {
                return ent;
            }

            public int getAut() {
                return aut;
            }

            public String getAul() {
                return aul;
            }

            public String getImm() {
                return imm;
            }

            public String getLoa() {
                return loa;
            }

            public String getFla() {
                return fla;
            }

            public boolean isNpl() {
                return npl;
            }

            public String getNpi() {
                return npi;
            }
        }
    }

    /**
     * Matching knowledge articles. curSize is the total count shown in the header.
     */
    public static class HealedgeShowSliceBean implements Serializable {

        private int curSize;
        private List<ItemsBean> items;

        public int getCurSize() {
            return curSize;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One article: tit (title, may hold HTML), tim (time, shown by its first 10
         * characters), pic (picture URL), con (URL opened on click) and typ ("LINK" opens con).
         */
        public static class ItemsBean implements Serializable {

            private String tit;
            private String tim;
            private String pic;
            private String con;
            private String typ;

            public String getTit() {
                return tit;
            }

            public String getTim() {
                return tim;
            }

            public String getPic() {
                return pic;
            }

            public String getCon() {
                return con;
            }

            public String getTyp() {
                return typ;
            }
        }
    }
}

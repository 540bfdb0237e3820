package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Only the innermost type, DashTopData.StrategyBean.ItemBean, is used: it is the row type of
 * DashTopFunAdapter. The outer classes carry no members because nothing reads them.
 */
public class DashTopBean {

    public static class DashTopData {

        public static class StrategyBean {

            public static class ItemBean {

                private String name;
                private String frontPath;

                public String getName() {
                    return name;
                }

                public String getFrontPath() {
                    return frontPath;
                }
            }
        }
    }
}

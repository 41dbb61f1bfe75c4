/*
 * Search response: data holds entries with an int id, name, description, int maxNumber and double
 * totalReturn.
 */
package com.brilevia.slashyouth.bean;

import java.util.List;

/**
 * 搜索结果实体类
 */
public class SearchBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Neither data nor list is initialized, so both are null until filled.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int task_id;
            private String name;
            /**
             * depict is typed Object, so callers must check its runtime type or convert it, for
             * example with String.valueOf, before showing it.
             */
            private Object depict;
            private int maxNumber;
            private double totalReturn;

            public int getTask_id() {
                return task_id;
            }

            public String getName() {
                return name;
            }

            public Object getDepict() {
                return depict;
            }

            public int getMaxNumber() {
                return maxNumber;
            }

            public double getTotalReturn() {
                return totalReturn;
            }
        }
    }
}

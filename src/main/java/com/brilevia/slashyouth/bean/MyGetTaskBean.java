/*
 * Model of tasks the user has claimed: data holds a list of entries with person id, task id,
 * title, count, content, average, status and image URL, all as strings.
 */
package com.brilevia.slashyouth.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我领取的任务实体类
 */
public class MyGetTaskBean {
    /**
     * data and its list start non-null, so getData().getList() on a fresh object gives an empty
     * list; only setList replaces it, including with null.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GetTaskBean> list = new ArrayList<>();

        public List<GetTaskBean> getList() {
            return list;
        }

        public void setList(List<GetTaskBean> list) {
            this.list = list;
        }

        /**
         * Serializable, so entries can be put into an Intent or Bundle.
         */
        public static class GetTaskBean implements Serializable {
            private String personnelId;
            private String task_id;
            private String title;
            /**
             * Count, average and status are strings, so numeric use needs parsing.
             */
            private String num;
            private String content;
            private String average;
            private String status;
            private String imgUrl;

            public String getPersonnelId() {
                return personnelId;
            }

            public String getTask_id() {
                return task_id;
            }

            public String getTitle() {
                return title;
            }

            public String getNum() {
                return num;
            }

            public String getContent() {
                return content;
            }

            public String getAverage() {
                return average;
            }

            public String getStatus() {
                return status;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}

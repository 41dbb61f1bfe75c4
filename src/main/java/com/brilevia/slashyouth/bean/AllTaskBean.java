/*
 * Response model for a task list: an int code and a data object whose list holds task entries.
 * Each entry carries an id, name, description, count, average, two separate URL fields and a
 * creation string. Entries are Serializable, so they can be put into an Intent or Bundle.
 */
package com.brilevia.slashyouth.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表实体类
 */
public class AllTaskBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * No initializer, so the list is null until it is filled or set.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private int task_id;
            private String name;
            private String depict;
            private int num;
            private double average;
            private String file_url;
            /**
             * fileUrl is a separate field from file_url; neither constructor sets it, and only
             * getFileUrl reads it.
             */
            private String fileUrl;
            private String gtm_create;

            /**
             * Leaves every other field at its default: 0, 0.0 or null.
             */
            public ListBean(String name) {
                this.name = name;
            }

            /**
             * Parameter order differs from field order: file_url comes first, task_id sixth and
             * gtm_create last.
             */
            public ListBean(String file_url, double average, String depict, int num, String name, int task_id, String gtm_create) {
                this.file_url = file_url;
                this.average = average;
                this.depict = depict;
                this.num = num;
                this.name = name;
                this.task_id = task_id;
                this.gtm_create = gtm_create;
            }

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public String getName() {
                return name;
            }

            public String getDepict() {
                return depict;
            }

            public void setDepict(String depict) {
                this.depict = depict;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public double getAverage() {
                return average;
            }

            public void setAverage(double average) {
                this.average = average;
            }

            public String getFile_url() {
                return file_url;
            }

            public void setFile_url(String file_url) {
                this.file_url = file_url;
            }

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }
}

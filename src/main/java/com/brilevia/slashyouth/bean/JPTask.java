/*
 * Read-only response model for featured tasks: data holds fineTaskList, whose entries give id,
 * name, description, count, average, file URL and creation string.
 */
package com.brilevia.slashyouth.bean;

import java.util.List;

/**
 * 精品任务实体类
 */
public class JPTask {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Neither data nor fineTaskList has an initializer, so a fresh object returns null from
     * getData, and a fresh DataBean returns null from getFineTaskList.
     */
    public static class DataBean {
        private List<FineTaskListBean> fineTaskList;

        public List<FineTaskListBean> getFineTaskList() {
            return fineTaskList;
        }

        public static class FineTaskListBean {
            private int task_id;
            private String name;
            private String depict;
            private int num;
            /**
             * average is a double here, while num and task_id are ints.
             */
            private double average;
            private String file_url;
            private String gtm_create;

            public int getTask_id() {
                return task_id;
            }

            public String getName() {
                return name;
            }

            public String getDepict() {
                return depict;
            }

            public int getNum() {
                return num;
            }

            public double getAverage() {
                return average;
            }

            public String getFile_url() {
                return file_url;
            }

            public String getGtm_create() {
                return gtm_create;
            }
        }
    }
}

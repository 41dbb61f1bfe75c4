/*
 * Model of tasks the user published: data holds Serializable entries with task id, title, count,
 * content, average, file URL and a field named ever, all strings.
 */
package com.brilevia.slashyouth.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的任务实体类
 */
public class MypublicTaskBean {
    /**
     * data and list start non-null, so a fresh object gives an empty list; setList swaps in the
     * reference exactly as passed.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PublicTaskBean> list = new ArrayList<>();

        public List<PublicTaskBean> getList() {
            return list;
        }

        public void setList(List<PublicTaskBean> list) {
            this.list = list;
        }

        public static class PublicTaskBean implements Serializable {
            private String task_id;
            private String title;
            /**
             * num and average are strings here, unlike the numeric fields in the task list models.
             */
            private String num;
            private String content;
            private String average;
            private String file_url;
            private String ever;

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

            public String getFile_url() {
                return file_url;
            }

            public String getEver() {
                return ever;
            }
        }
    }
}

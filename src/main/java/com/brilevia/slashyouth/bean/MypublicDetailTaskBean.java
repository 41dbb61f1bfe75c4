/*
 * Model of the people who claimed one of the user's published tasks; each entry has a person id,
 * phone, int status and image URL.
 */
package com.brilevia.slashyouth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的任务的领取人实体类
 */
public class MypublicDetailTaskBean {
    /**
     * data and list start non-null and this class has no setter for them, so a freshly built
     * object yields an empty list.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PublicDetailTaskBean> list = new ArrayList<>();

        public List<PublicDetailTaskBean> getList() {
            return list;
        }

        public static class PublicDetailTaskBean {
            private String personnel_id;
            private String phone;
            private int status;
            private String imgUrl;

            public String getPersonnel_id() {
                return personnel_id;
            }

            public String getPhone() {
                return phone;
            }

            public int getStatus() {
                return status;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}

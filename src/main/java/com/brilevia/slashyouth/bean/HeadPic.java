/*
 * Response model nesting a picture's file URL as data.pic.fileUrl; no level is initialized, so
 * each is null until filled.
 */
package com.brilevia.slashyouth.bean;

/**
 * 新手任务头图实体类
 */
public class HeadPic {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PicBean pic;

        public PicBean getPic() {
            return pic;
        }

        public static class PicBean {
            private String fileUrl;

            public String getFileUrl() {
                return fileUrl;
            }
        }
    }
}

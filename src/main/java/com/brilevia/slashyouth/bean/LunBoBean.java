/*
 * Home carousel response: data holds a list of image entries with fileUrl and a list of message
 * entries with title.
 */
package com.brilevia.slashyouth.bean;

import java.util.List;

/**
 * 首页轮播图和轮播消息实体类
 */
public class LunBoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both lists are null until filled, since neither has an initializer.
         */
        private List<FileListBean> fileList;
        private List<MessageListBean> messageList;

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        public static class FileListBean {
            /**
             * BannerViewHolder prefixes this value with BASE_URL3 before loading it.
             */
            private String fileUrl;

            public String getFileUrl() {
                return fileUrl;
            }
        }

        public static class MessageListBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}

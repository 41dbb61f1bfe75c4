/*
 * Response model for publishing: an int code plus a data object carrying a message string, all
 * read-only.
 */
package com.brilevia.slashyouth.bean;

/**
 * 发布任务结果实体类
 */
public class FaBuSuccess {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}

/*
 * Login response: an int code plus a data object with a token string and a message string, all
 * read-only.
 */
package com.brilevia.slashyouth.bean;

/**
 * 登录结果实体类
 */
public class LoginTaskBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String message;

        public String getToken() {
            return token;
        }

        public String getMessage() {
            return message;
        }
    }
}

/*
 * Check-in response: an int code and a data object with the consecutive sign-in count and the
 * total sign-in count.
 */
package com.brilevia.slashyouth.bean;

/**
 * 签到结果实体类
 */
public class QianDao {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int continueSign;
        private int signCount;

        public int getContinueSign() {
            return continueSign;
        }

        public int getSignCount() {
            return signCount;
        }
    }
}

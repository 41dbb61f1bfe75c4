/*
 * Response model holding only an int code for claiming a task.
 */
package com.brilevia.slashyouth.bean;

/**
 * 领取任务结果实体类
 */
public class LingQuBean {
    private int code;

    public int getCode() {
        return code;
    }
}

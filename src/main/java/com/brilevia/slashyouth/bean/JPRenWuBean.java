package com.brilevia.slashyouth.bean;

/**
 * 精品任务条目
 */
public class JPRenWuBean {
}

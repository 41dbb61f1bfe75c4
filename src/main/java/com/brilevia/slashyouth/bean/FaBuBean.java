/*
 * Immutable id and name pair for a task category, both set only by the constructor.
 */
package com.brilevia.slashyouth.bean;

/**
 * 任务分类实体类
 */
public class FaBuBean {
    private int id;
    private String name;

    public FaBuBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

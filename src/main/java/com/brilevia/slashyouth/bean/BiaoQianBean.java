/*
 * Tag model: the name is fixed at construction, and the checked flag can be read and changed
 * through isChecked and setChecked.
 */
package com.brilevia.slashyouth.bean;

/**
 * 悬赏标签实体类
 */
public class BiaoQianBean {
    private String name;
    private boolean checked;

    public BiaoQianBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

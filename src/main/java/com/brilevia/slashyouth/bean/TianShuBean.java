/*
 * Mutable holder for one period option: whether it is selected, its daily points kept as a string,
 * and its day count; all three are set in the constructor and changed through setters.
 */
package com.brilevia.slashyouth.bean;

/**
 * 周期实体类
 */

public class TianShuBean {
    /**
     * 是否被选中
     */
    boolean isCheck;
    /**
     * 每日积分
     */
    String jifen;
    /**
     * 天数
     */
    int tian;

    public TianShuBean(boolean isCheck, String jifen,int tian) {
        this.isCheck = isCheck;
        this.jifen = jifen;
        this.tian = tian;
    }

    public int getTian() {
        return tian;
    }

    public void setTian(int tian) {
        this.tian = tian;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }
}

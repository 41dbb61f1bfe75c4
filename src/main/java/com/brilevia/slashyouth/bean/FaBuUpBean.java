/*
 * Mutable parameter holder for publishing a task, with category ids, counts, start and end times
 * as strings, and coordinates.
 */
package com.brilevia.slashyouth.bean;

/**
 * 发布任务参数实体类
 */
public class FaBuUpBean {
    /**
     * Int fields stay 0 until set.
     */
    private int industry;
    private int type;
    private int grade;
    /**
     * maxNum and totalReturn have no range check; negatives are stored as given.
     */
    private int maxNum;
    private int totalReturn;
    /**
     * Times are kept as the strings given, with no format check and no check that the start comes
     * before the end.
     */
    private String startTinme;
    private String endTinme;
    /**
     * Longitude and latitude can be set but have no getters in this class.
     */
    private double longgitude;
    private double latitude;

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getTotalReturn() {
        return totalReturn;
    }

    public void setTotalReturn(int totalReturn) {
        this.totalReturn = totalReturn;
    }

    public String getStartTinme() {
        return startTinme;
    }

    public void setStartTinme(String startTinme) {
        this.startTinme = startTinme;
    }

    public String getEndTinme() {
        return endTinme;
    }

    public void setEndTinme(String endTinme) {
        this.endTinme = endTinme;
    }

    public void setLonggitude(double longgitude) {
        this.longgitude = longgitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}

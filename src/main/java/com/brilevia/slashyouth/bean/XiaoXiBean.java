package com.brilevia.slashyouth.bean;

public class Model01 {

    public String url;
    public String title;

    public Model01(String title,String url) {
        this.url = url;
        this.title = title;
    }
}

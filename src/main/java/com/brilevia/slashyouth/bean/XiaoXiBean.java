/*
 * Public title and URL pair; the constructor takes title first, URL second.
 */
package com.brilevia.slashyouth.bean;

public class XiaoXiBean {

    public String url;
    public String title;

    public XiaoXiBean(String title,String url) {
        this.url = url;
        this.title = title;
    }
}

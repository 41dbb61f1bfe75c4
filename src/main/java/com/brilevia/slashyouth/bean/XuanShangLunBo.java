/*
 * Reward carousel response holding a single picture path string under data.pic, null until filled.
 */
package com.brilevia.slashyouth.bean;

/**
 * 悬赏轮播图实体类
 */
public class XuanShangLunBo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}

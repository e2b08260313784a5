package com.melmebex.taobaoer.data.entity;

/**
 * A home banner; data_id is the section it opens.
 */
public class BannerData {
    private String imgUrl;
    private long data_id;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getData_id() {
        return data_id;
    }

    public void setData_id(long data_id) {
        this.data_id = data_id;
    }
}

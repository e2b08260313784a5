/*
 * Holds one entry of the home reply's huodongs array, filled by JsonParse.parseMainData; a missing
 * title, sub_title or img_url becomes an empty string and a missing data_id becomes 0.
 */
package com.melmebex.taobaoer.data.entity;

/**
 * A home column tile; data_id is the section it opens.
 */
public class ZhuanlanData {
    private String title;
    private String sub_title;
    private String imgUrl;
    private long data_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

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

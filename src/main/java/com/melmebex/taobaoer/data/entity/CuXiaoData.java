package com.melmebex.taobaoer.data.entity;

/**
 * The promotion badge shown on goods while cuXiao is true.
 */
public class CuXiaoData {
    private boolean cuXiao;
    private String cuxiao_img_url;

    public boolean isCuXiao() {
        return cuXiao;
    }

    public void setCuXiao(boolean cuXiao) {
        this.cuXiao = cuXiao;
    }

    public String getCuxiao_img_url() {
        return cuxiao_img_url;
    }

    public void setCuxiao_img_url(String cuxiao_img_url) {
        this.cuxiao_img_url = cuxiao_img_url;
    }
}

/*
 * Plain data holder for a home screen: banner images, a list of ZhuanlanData items, a list of
 * goods and an update caption. Fields are filled through setters, typically by JSON parsing
 * elsewhere, and `test()` builds a filled sample without any network access.
 */
package com.melmebex.taobaoer.data.entity;

import java.util.ArrayList;

public class MainData {
    private ArrayList<BannerData> banners;
    private ArrayList<ZhuanlanData> huodongs;
    private ArrayList<GoodInfoData> goods;

    private String updateStr;


    /**
     * Builds sample data with four banners that share one image URL, a fixed caption and 50 goods
     * from `GoodInfoData.test(50)`; `huodongs` is never set here, so it stays null.
     */
    public static MainData test() {
        MainData mainData = new MainData();

        ArrayList<BannerData> bans = new ArrayList<>();

        mainData.setUpdateStr("每天100款新品，10点更新");

        for (int i = 0; i < 4; i++) {
            BannerData banner = new BannerData();
            banner.setImgUrl("http://img.example/Uploads/Picture/2016-03-02/56d6455cb9379.png");
            bans.add(banner);
        }

        mainData.setBanners(bans);

        mainData.setGoods(GoodInfoData.test(50));

        return mainData;
    }

    /**
     * Getters and setters hand over the stored list references themselves, so changes made by a
     * caller are visible through this object.
     */
    public ArrayList<BannerData> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerData> banners) {
        this.banners = banners;
    }

    public ArrayList<GoodInfoData> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodInfoData> goods) {
        this.goods = goods;
    }

    public String getUpdateStr() {
        return updateStr;
    }

    public void setUpdateStr(String updateStr) {
        this.updateStr = updateStr;
    }

    public ArrayList<ZhuanlanData> getHuodongs() {
        return huodongs;
    }

    public void setHuodongs(ArrayList<ZhuanlanData> huodongs) {
        this.huodongs = huodongs;
    }
}

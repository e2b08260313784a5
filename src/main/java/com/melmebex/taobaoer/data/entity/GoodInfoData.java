/*
 * Carries one goods entry as filled by JsonParse.parseGoodsList, plus a builder of sample entries
 * for use without the server. All fields are plain values with matching getters and setters; text
 * fields may be null when the server omits them, numbers default to 0 and flags to false.
 */
package com.melmebex.taobaoer.data.entity;

import java.util.ArrayList;

/**
 * One goods entry. Priced items have iid > 0; entries with iid 0 stand for a section, whose id
 * they carry. price and old_price are text as the server sends them.
 */
public class GoodInfoData {
    private long id;
    private long iid;
    private String name;
    private String img_url;
    private String price;
    private String old_price;
    private String youhui;
    private String yhqUrl;
    private String url;
    private String shareInfo;
    private int renqi;
    private int same_cnt;
    private String subTitle;
    /**
     * Filled from the tmall key of the reply.
     */
    private boolean tmail;
    private boolean today;
    private boolean limitTime;

    /**
     * Builds n offline sample goods, all priced; every third one carries a coupon.
     */
    public static ArrayList<GoodInfoData> test(int n) {
        ArrayList<GoodInfoData> goods = new ArrayList<>();
        // Example with n = 6: ids and iids 1 to 6, renqi 10 to 60, Tmall flags on 2, 4 and 6,
        // today only on 5, coupons on 3 and 6. An n of 0 or less gives an empty list.
        for (int i = 1; i <= n; i++) {
            // url, shareInfo, subTitle and same_cnt are never set here, so samples keep null,
            // null, null and 0, and limitTime stays false.
            GoodInfoData good = new GoodInfoData();
            good.setId(i);
            // iid equals the index, which starts at 1, so each sample counts as a priced item and
            // none as a section entry.
            good.setIid(i);
            good.setName("测试商品" + i);
            good.setImg_url("http://img.example/Uploads/Picture/goods" + i + ".png");
            good.setPrice("19.90");
            good.setOld_price("39.00");
            good.setYouhui("包邮");
            good.setRenqi(i * 10);
            good.setTmail(i % 2 == 0);
            good.setToday(i % 5 == 0);
            // Items without a coupon keep yhqUrl null, the same value optText gives for a missing
            // yhq_url.
            if (i % 3 == 0) {
                good.setYhqUrl("http://coupon.example/?id=" + i);
            }
            goods.add(good);
        }
        return goods;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIid() {
        return iid;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getYhqUrl() {
        return yhqUrl;
    }

    public void setYhqUrl(String yhqUrl) {
        this.yhqUrl = yhqUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public int getRenqi() {
        return renqi;
    }

    public void setRenqi(int renqi) {
        this.renqi = renqi;
    }

    public int getSame_cnt() {
        return same_cnt;
    }

    public void setSame_cnt(int same_cnt) {
        this.same_cnt = same_cnt;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isTmail() {
        return tmail;
    }

    public void setTmail(boolean tmail) {
        this.tmail = tmail;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isLimitTime() {
        return limitTime;
    }

    public void setLimitTime(boolean limitTime) {
        this.limitTime = limitTime;
    }
}

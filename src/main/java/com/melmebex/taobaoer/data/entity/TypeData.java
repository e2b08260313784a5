package com.melmebex.taobaoer.data.entity;

import java.util.ArrayList;

/**
 * A section's goods, its end time in seconds and the next section's id (0 when there is none).
 */
public class TypeData {
    private ArrayList<GoodInfoData> goods;
    private long endtime;
    private long next_type;

    public ArrayList<GoodInfoData> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodInfoData> goods) {
        this.goods = goods;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getNext_type() {
        return next_type;
    }

    public void setNext_type(long next_type) {
        this.next_type = next_type;
    }
}

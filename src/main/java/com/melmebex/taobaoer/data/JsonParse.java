/*
 * Maps parsed backend replies onto the entity classes: category lists, the home page, a section's
 * goods and the promotion flag. parseMainData, parseTypeData and parseBannerGoodsData all send
 * their "goods" array through parseGoodsList, so a change there reaches every goods list. Numbers
 * read through opt* become 0 when the key is missing. Most goods text goes through optText and
 * gives null, while names and the category and column fields use optString and give an empty
 * string.
 */
package com.melmebex.taobaoer.data;

import com.melmebex.taobaoer.data.entity.BannerData;
import com.melmebex.taobaoer.data.entity.CuXiaoData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.entity.TypeData;
import com.melmebex.taobaoer.data.entity.ZhuanlanData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the backend's replies into entities. A missing array gives an empty list.
 */
public class JsonParse {

    public static ArrayList<LeftTypeData> parseFenleis(JSONArray array) {
        ArrayList<LeftTypeData> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            LeftTypeData data = new LeftTypeData();
            // A missing id reads as 0, and a missing name or icon as an empty string rather than
            // null.
            data.setId(object.optLong("id"));
            data.setName(object.optString("name"));
            data.setIcon(object.optString("icon"));
            list.add(data);
        }
        return list;
    }

    public static MainData parseMainData(JSONObject object) {
        MainData mainData = new MainData();
        ArrayList<BannerData> banners = new ArrayList<>();
        // Banners, columns and goods each come from their own array, so a missing one leaves only
        // that list empty.
        JSONArray array = object.optJSONArray("banners");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            BannerData banner = new BannerData();
            banner.setImgUrl(item.optString("img_url"));
            banner.setData_id(item.optLong("data_id"));
            banners.add(banner);
        }
        mainData.setBanners(banners);

        ArrayList<ZhuanlanData> huodongs = new ArrayList<>();
        array = object.optJSONArray("huodongs");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            ZhuanlanData huodong = new ZhuanlanData();
            huodong.setTitle(item.optString("title"));
            huodong.setSub_title(item.optString("sub_title"));
            huodong.setImgUrl(item.optString("img_url"));
            huodong.setData_id(item.optLong("data_id"));
            huodongs.add(huodong);
        }
        mainData.setHuodongs(huodongs);

        mainData.setGoods(parseGoodsList(object.optJSONArray("goods")));
        // update_str is null when absent or JSON null, so whatever shows it must check first.
        mainData.setUpdateStr(optText(object, "update_str"));
        return mainData;
    }

    /**
     * Stores the promotion into Data.user(), where the adapters read it.
     */
    public static void parseCuXiaoData(JSONObject object) {
        CuXiaoData data = new CuXiaoData();
        // Only the number 1 turns the promotion on; 0, a missing key or another value such as 2
        // leaves it off.
        data.setCuXiao(object.optInt("is_cuxiao") == 1);
        data.setCuxiao_img_url(optText(object, "cuxiao_img_url"));
        // Replaces the whole object UserData holds, so each reply overrides the last one entirely.
        Data.user().setCuXiaoData(data);
    }

    public static ArrayList<GoodInfoData> parseGoodsList(JSONArray array) {
        ArrayList<GoodInfoData> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            GoodInfoData data = new GoodInfoData();
            data.setId(object.optLong("id"));
            data.setIid(object.optLong("iid"));
            // name uses optString, so a missing name gives an empty string while the text fields
            // below give null.
            data.setName(object.optString("name"));
            data.setImg_url(optText(object, "img_url"));
            data.setPrice(optText(object, "price"));
            data.setOld_price(optText(object, "old_price"));
            data.setYouhui(optText(object, "youhui"));
            data.setYhqUrl(optText(object, "yhq_url"));
            data.setUrl(optText(object, "url"));
            data.setShareInfo(optText(object, "share_info"));
            data.setRenqi(object.optInt("renqi"));
            data.setSame_cnt(object.optInt("same_cnt"));
            data.setSubTitle(optText(object, "sub_title"));
            // The JSON key is tmall; like the two flags after it, it is true only for the value 1.
            data.setTmail(object.optInt("tmall") == 1);
            data.setToday(object.optInt("today") == 1);
            data.setLimitTime(object.optInt("limit_time") == 1);
            list.add(data);
        }
        return list;
    }

    public static TypeData parseTypeData(JSONObject object) {
        TypeData data = new TypeData();
        data.setGoods(parseGoodsList(object.optJSONArray("goods")));
        data.setEndtime(object.optLong("endtime"));
        // The key is next_id; a missing value gives 0, which TypeData takes as no next section.
        data.setNext_type(object.optLong("next_id"));
        return data;
    }

    public static ArrayList<GoodInfoData> parseBannerGoodsData(JSONObject object) {
        return parseGoodsList(object.optJSONArray("goods"));
    }

    /**
     * Text of key, or null when it is missing, so that the adapters' null checks hold.
     */
    private static String optText(JSONObject object, String key) {
        // isNull is true for an absent key and for an explicit JSON null, so both give null here
        // instead of the text "null" that optString returns for JSON null.
        return object.isNull(key) ? null : object.optString(key);
    }
}

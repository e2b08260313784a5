/*
 * Backs a sectioned list in which section 0 is a single header row holding an image carousel and
 * three column tiles, and section 1 lists goods. updataDatas replaces the banners, tiles, goods
 * and header text from a MainData, while addGoodsDatas appends more goods, and both trigger a
 * redraw. getItemView and getSectionHeaderView build the rows, setDatas fills a goods row, and one
 * shared onClick sends taps on tiles, coupon buttons and goods rows to the screen each one opens.
 * Each goods row carries its ViewHolder and its GoodInfoData under two keyed tags, so onClick can
 * recover the item. The context is cast to MainActivity and to Activity, so it must be a
 * MainActivity.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.BannerData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.entity.ZhuanlanData;
import com.melmebex.taobaoer.ui.activity.GoodsActivity;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.bannerview1.ImageCycleView;
import com.melmebex.taobaoer.ui.view.widget.SectionedBaseAdapter;
import com.melmebex.taobaoer.utils.Common;
import com.melmebex.taobaoer.utils.StringUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for every clickable view it builds, and onClick tells them apart by
 * view id.
 */
public class MainListAdpter extends SectionedBaseAdapter implements
        View.OnClickListener {
    private LayoutInflater factory;
    private ArrayList<BannerData> banners;
    private ArrayList<ZhuanlanData> zhuanlanDatas;
    private ArrayList<GoodInfoData> goods;

    private Context context;
    /**
     * Carousel of the most recently built header row; each initBanner call reassigns it, and
     * startImageCycle and pauseImageCycle act on it.
     */
    private ImageCycleView banner;
    /**
     * Text shown in the section 1 header, taken from the last MainData passed to updataDatas.
     */
    private String updateStr;
    /**
     * Shared image options: default_loading is shown while loading, for an empty URL and on
     * failure, with memory and disk caching on.
     */
    private DisplayImageOptions options;
    /**
     * Carousel callbacks: a tap opens GoodsActivity for the banner's data id and logs an event.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(BannerData info, int position, View imageView) {
            Intent intent = new Intent(context, GoodsActivity.class);
            intent.putExtra("id", info.getData_id());
            context.startActivity(intent);
            Common.umEventLunbotuClick(context);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Builds fresh options on each call; they differ from the options field only in using
            // ban_4 as the placeholder in every state.
            ImageLoader.getInstance().displayImage(
                    imageURL,
                    imageView,
                    new DisplayImageOptions.Builder().showImageOnLoading(
                            R.mipmap.ban_4).showImageForEmptyUri(R.mipmap.ban_4)
                            .showImageOnFail(R.mipmap.ban_4).cacheInMemory(true)
                            .cacheOnDisk(true).considerExifParams(true)
                            .build(), null);

        }
    };

    public MainListAdpter(Context context) {
        factory = LayoutInflater.from(context);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_loading)
                .showImageForEmptyUri(R.mipmap.default_loading)
                .showImageOnFail(R.mipmap.default_loading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    /**
     * Fills a freshly inflated header row: it starts the carousel and registers it with
     * MainActivity, then fills the three tiles only when exactly three column entries exist. With
     * any other count the tiles keep their layout content and get no click listener, and onClick
     * checks the same size rule.
     */
    private void initBanner(View v) {

        banner = (ImageCycleView) v.findViewById(R.id.viewflow);
        if (banner != null) {
            // 加载图片资源
            banner.setImageResources(banners,
                    mAdCycleViewListener);
            banner.startImageCycle();

            ((MainActivity) context).addIgnoredView(banner);
        }

        TextView g1_title = (TextView) v.findViewById(R.id.g1_title);
        TextView g1_subtitle = (TextView) v.findViewById(R.id.g1_subtitle);
        ImageView g1_img = (ImageView) v.findViewById(R.id.g1_img);

        TextView g2_title = (TextView) v.findViewById(R.id.g2_title);
        TextView g2_subtitle = (TextView) v.findViewById(R.id.g2_subtitle);
        ImageView g2_img = (ImageView) v.findViewById(R.id.g2_img);

        TextView g3_title = (TextView) v.findViewById(R.id.g3_title);
        TextView g3_subtitle = (TextView) v.findViewById(R.id.g3_subtitle);
        ImageView g3_img = (ImageView) v.findViewById(R.id.g3_img);
        if (zhuanlanDatas != null && zhuanlanDatas.size() == 3) {
            // 专栏
            g1_title.setText(zhuanlanDatas.get(0).getTitle());
            g1_subtitle.setText(zhuanlanDatas.get(0).getSub_title());

            g2_title.setText(zhuanlanDatas.get(1).getTitle());
            g2_subtitle.setText(zhuanlanDatas.get(1).getSub_title());

            g3_title.setText(zhuanlanDatas.get(2).getTitle());
            g3_subtitle.setText(zhuanlanDatas.get(2).getSub_title());

            ImageLoader.getInstance().displayImage(
                    zhuanlanDatas.get(0).getImgUrl(), g1_img, options);
            ImageLoader.getInstance().displayImage(
                    zhuanlanDatas.get(1).getImgUrl(), g2_img, options);
            ImageLoader.getInstance().displayImage(
                    zhuanlanDatas.get(2).getImgUrl(), g3_img, options);

            RelativeLayout g1_bg = (RelativeLayout) v.findViewById(R.id.g1_bg);
            RelativeLayout g2_bg = (RelativeLayout) v.findViewById(R.id.g2_bg);
            RelativeLayout g3_bg = (RelativeLayout) v.findViewById(R.id.g3_bg);
            // All three tiles share this listener; onClick picks the entry by the tile's id.
            g1_bg.setOnClickListener(this);
            g2_bg.setOnClickListener(this);
            g3_bg.setOnClickListener(this);
        }
    }

    /**
     * Restarts the carousel of the last built header; does nothing before the first header row
     * exists.
     */
    public void startImageCycle() {
        if (banner != null) {
            banner.startImageCycle();
        }
    }

    /**
     * Pauses the carousel through pushImageCycle; does nothing while no header has been built.
     */
    public void pauseImageCycle() {
        if (banner != null) {
            banner.pushImageCycle();
        }
    }

    /**
     * Replaces every list and the header text with those of mainData, then redraws; goods that are
     * null leave the list with no sections at all.
     */
    public void updataDatas(MainData mainData) {
        banners = mainData.getBanners();
        goods = mainData.getGoods();
        zhuanlanDatas = mainData.getHuodongs();
        updateStr = mainData.getUpdateStr();
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of goods; if none were loaded yet, the list returned by mainData is
     * kept as is. Once goods exist, addAll needs a non-null list from mainData.getGoods().
     */
    public void addGoodsDatas(MainData mainData) {
        if (goods == null) {
            goods = mainData.getGoods();
        } else {
            goods.addAll(mainData.getGoods());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the section index boxed, not a data object.
     */
    @Override
    public Object getItem(int section, int position) {
        return section;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    /**
     * No sections until goods are set, so the header row and carousel also stay hidden before the
     * first load.
     */
    @Override
    public int getSectionCount() {
        return goods == null ? 0 : 2;
    }

    /**
     * Section 0 always has one row, the header; section 1 has one row per good.
     */
    @Override
    public int getCountForSection(int section) {
        return section == 0 ? 1 : (goods == null ? 0 : goods.size());
    }

    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
        View v = null;
        GoodInfoData data;
        // The header row is inflated anew on every call without using convertView, so initBanner
        // reruns each time and banner points at the newest carousel.
        if (section == 0) {
            v = factory.inflate(R.layout.view_banner, null);
            initBanner(v);
        } else {
            final ViewHolder holder;
            data = goods.get(position);
            // A new row is built when there is no convertView or its plain, unkeyed tag is null;
            // the keyed tags set below do not set the plain tag.
            if (convertView == null || convertView.getTag() == null) {
                v = factory.inflate(R.layout.view_item_types, null);
                v.setOnClickListener(this);
                holder = new ViewHolder();
                holder.imageView = (ImageView) v.findViewById(R.id.img);
                holder.today = (TextView) v.findViewById(R.id.today);
                holder.subTitle = (TextView) v.findViewById(R.id.subtitle);
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.price = (TextView) v.findViewById(R.id.price);
                holder.baoyou = (TextView) v.findViewById(R.id.baoyou);
                holder.old_price = (TextView) v.findViewById(R.id.old_price);
                // The strike-through for the old price is set once, when the row is built.
                holder.old_price.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.renqi = (TextView) v.findViewById(R.id.renqi);
                holder.same = (TextView) v.findViewById(R.id.same);
                holder.cuxiao = (ImageView) v.findViewById(R.id.cuxiao);
                holder.get_yhq = (Button) v.findViewById(R.id.get_yhq);
                holder.target_quan = (TextView) v.findViewById(R.id.target_quan);
                // The resource ids serve only as unique tag keys: one holds the ViewHolder, the
                // other holds the GoodInfoData that onClick reads back.
                v.setTag(me.iwf.photopicker.R.anim.abc_fade_in, holder);
                v.setTag(me.iwf.photopicker.R.anim.abc_fade_out, data);
                setDatas(holder, data);
            } else {

                v = convertView;
                holder = (ViewHolder) convertView.getTag(me.iwf.photopicker.R.anim.abc_fade_in);
                // A reused row stores the current item again, so a tap opens the item now shown
                // rather than the one the row showed before.
                v.setTag(me.iwf.photopicker.R.anim.abc_fade_out, data);
                setDatas(holder, data);
            }
        }

        return v;
    }

    /**
     * Binds one good to a holder, loading images with the shared options; null data leaves the row
     * untouched.
     */
    public void setDatas(ViewHolder holder, GoodInfoData data) {
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.getImg_url(),
                    holder.imageView, options);
            // When the today marker is shown, the name gets nine leading spaces.
            if (!data.isToday()) {
                holder.today.setVisibility(View.INVISIBLE);
                holder.name.setText(data.getName());
            } else {
                holder.today.setVisibility(View.VISIBLE);
                holder.name.setText("         " + data.getName());
            }

            // The youhui text is shown unless it is null, empty or equal to the fixed literal
            // compared here.
            if (data.getYouhui() != null && !data.getYouhui().equals("")
                    && !data.getYouhui().equals("不包邮")) {
                holder.baoyou.setVisibility(View.VISIBLE);
                holder.baoyou.setText(data.getYouhui());
            } else {
                holder.baoyou.setVisibility(View.INVISIBLE);
            }

            // Items with a positive iid show formatted prices and hide the subtitle; other items
            // hide both prices and show the subtitle when it is present.
            if (data.getIid() > 0) {
                String oldPrice = data.getOld_price();
                try {
                    // Example: an old price of "abc" fails to parse, the exception is swallowed
                    // and the row shows "￥abc"; values that parse go through StringUtil.floatStr
                    // first.
                    float pPrice = Float.parseFloat(oldPrice);
                    oldPrice = StringUtil.floatStr(pPrice);

                } catch (Exception e) {
                    // keep the unformatted price text
                }
                String oldprice_str = "￥" + oldPrice;
                holder.old_price.setText(oldprice_str);
                holder.subTitle.setVisibility(View.INVISIBLE);
                String price = data.getPrice();
                try {
                    float pPrice = Float.parseFloat(price);
                    price = StringUtil.floatStr(pPrice);
                } catch (Exception e) {
                    // keep the unformatted price text
                }
                holder.price.setText("￥" + price);
            } else {
                holder.old_price.setVisibility(View.INVISIBLE);
                holder.price.setVisibility(View.INVISIBLE);
                if (data.getSubTitle() != null) {
                    holder.subTitle.setVisibility(View.VISIBLE);
                    holder.subTitle.setText(data.getSubTitle());
                } else {
                    holder.subTitle.setVisibility(View.INVISIBLE);
                }
            }

            // Both branches show the same renqi text. Limited-time items get color_update_red, a
            // tag background and 12sp, while others get color_txt_9, 14sp and no background, since
            // resource 0 clears it.
            if (!data.isLimitTime()) {
                holder.renqi.setText(data.getRenqi() + "人已购");
                holder.renqi.setTextColor(context.getResources().getColor(
                        R.color.color_txt_9));
                holder.renqi.setTextSize(14);
                holder.renqi.setBackgroundResource(0);
            } else {
                holder.renqi.setText(data.getRenqi() + "人已购");
                holder.renqi.setTextColor(context.getResources().getColor(
                        R.color.color_update_red));
                holder.renqi.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
                holder.renqi.setTextSize(12);
            }

            // A same_cnt of 3, for example, shows "共3款"; zero or less hides the label.
            if (data.getSame_cnt() > 0) {
                holder.same.setVisibility(View.VISIBLE);
                holder.same.setText("共" + data.getSame_cnt() + "款");
            } else {
                holder.same.setVisibility(View.INVISIBLE);
            }

            // The coupon URL is stored as the button's plain tag, and onClick reads it back when
            // the view id is get_yhq.
            if (data.getYhqUrl() != null) {
                holder.get_yhq.setVisibility(View.VISIBLE);
                holder.get_yhq.setOnClickListener(this);
                holder.get_yhq.setTag(data.getYhqUrl());
                holder.target_quan.setVisibility(View.VISIBLE);
            } else {
                holder.get_yhq.setVisibility(View.INVISIBLE);
                holder.target_quan.setVisibility(View.INVISIBLE);
            }

            // The promotion image comes from global user data, so every row shows the same image
            // while it is enabled.
            if (Data.user().getCuXiaoData().isCuXiao()) {
                holder.cuxiao.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        Data.user().getCuXiaoData().getCuxiao_img_url(),
                        holder.cuxiao, options);
            } else {
                holder.cuxiao.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Holds a goods row's child views so that binding a reused row needs no findViewById.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView subTitle;
        TextView today;
        TextView name;
        TextView baoyou;
        TextView price;
        TextView old_price;
        TextView renqi;
        TextView same;
        ImageView cuxiao;
        Button get_yhq;
        TextView target_quan;
    }

    /**
     * Section 0 gets an empty View, so nothing appears above the header row; the section 1 header
     * is inflated on each call and shows updateStr.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView,
            ViewGroup parent) {
        View v = null;
        if (section == 0) {
            v = new View(context);
        } else {
            v = factory.inflate(R.layout.view_update_header, null);
            TextView update_str = (TextView) v.findViewById(R.id.update_str);
            update_str.setText(updateStr);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Coupon button: opens WebActivity on the URL taken from its tag and logs an event.
        if (v.getId() == R.id.get_yhq) {
            String url = (String) v.getTag();
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "领取优惠券");
            intent.putExtra("url", url);
            context.startActivity(intent);
            Common.umEventCouponClick(context);
        } else if (v.getId() == R.id.g1_bg) {
            if (zhuanlanDatas != null && zhuanlanDatas.size() == 3) {
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("id", zhuanlanDatas.get(0).getData_id());
                context.startActivity(intent);
            }
        } else if (v.getId() == R.id.g2_bg) {
            if (zhuanlanDatas != null && zhuanlanDatas.size() == 3) {

                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("id", zhuanlanDatas.get(1).getData_id());
                context.startActivity(intent);
            }
        } else if (v.getId() == R.id.g3_bg) {
            if (zhuanlanDatas != null && zhuanlanDatas.size() == 3) {
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("id", zhuanlanDatas.get(2).getData_id());
                context.startActivity(intent);
            }
        } else {
            // Any other view is a goods row, and its item comes from the keyed tag set in
            // getItemView.
            GoodInfoData data = (GoodInfoData) v.getTag(me.iwf.photopicker.R.anim.abc_fade_out);
            if (data != null) {
                // Items with a positive iid open the detail page through TbHelper, passing 1 when
                // isTmail is true and 0 otherwise, and record a view with the device MAC address.
                // Other items open GoodsActivity by id and record the view with null.
                if (data.getIid() > 0) {
                    TbHelper.showItemDetailPage(
                            (Activity) context,
                            data.getUrl(),
                            data.isTmail() ? 1 : 0, data
                                    .getShareInfo());
                    Data.http().addViewNum(context, data.getId(),
                            Common.getMacAddress(context));
                    Common.umEventDetail(context);
                } else {
                    Intent intent = new Intent(context, GoodsActivity.class);
                    intent.putExtra("id", data.getId());
                    context.startActivity(intent);
                    Data.http().addViewNum(context, data.getId(), null);
                    Common.umEventZhuanchang(context);
                }

            }
        }
    }
}

/*
 * Drives a list in which the first row is a countdown header, the last row is a button leading to
 * the next type, and each row between shows two goods side by side. Callers hand over the goods,
 * an end time in seconds and the next type id through updataDatas, which redraws the list.
 * getCount and getView map row positions onto pairs of goods. The header's TextView is kept so
 * that exeLeftTime can refresh the countdown each time it is called. A single onClick handler
 * serves every clickable view, choosing its action by view id and reading the data it needs from
 * the view's tag.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.ui.activity.GoodsActivity;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.ui.view.TbHelper;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.utils.Common;
import com.melmebex.taobaoer.utils.StringUtil;

import java.util.ArrayList;

public class GoodsListAdpter extends BaseAdapter implements OnClickListener {

	/**
	 * Null until updataDatas is first called, and getCount reports no rows while it is null.
	 */
	private ArrayList<GoodInfoData> goods;
	private LayoutInflater factory;
	private Context context;
	/**
	 * Set each time the header row is built at position 0, and exeLeftTime does nothing until that
	 * has happened.
	 */
	private TextView topTextView;
	/**
	 * Held in seconds; exeLeftTime multiplies it by 1000 before comparing it with the clock.
	 */
	private long endTime;
	/**
	 * Sent to GoodsActivity as "id" when the bottom button is pressed; a value of 0 or less shows
	 * a toast instead.
	 */
	private long next_type;
	private DisplayImageOptions options;

	public GoodsListAdpter(Context context) {
		factory = LayoutInflater.from(context);
		this.context = context;
		// Loading, empty URI and failure all show the same placeholder, and loaded images are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_loading).showImageForEmptyUri(R.mipmap.default_loading)
				.showImageOnFail(R.mipmap.default_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, then asks the list view to rebind
	 * every row.
	 */
	public void updataDatas(ArrayList<GoodInfoData> goodsData, long endtime, long nexttype) {
		this.goods = goodsData;
		this.endTime = endtime;
		this.next_type = nexttype;
		this.notifyDataSetChanged();
	}

	/**
	 * Splits milliseconds by integer division and remainder; for example 90061000 gives 1 day, 1
	 * hour, 1 minute and 1 second.
	 */
	public static String formatDuring(long mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return days + "天" + hours + "小时" + minutes + "分 " + seconds + "秒";
	}

	public void exeLeftTime() {
		if (topTextView == null) {
			return;
		}
		// Remaining milliseconds; zero or negative means the end time has passed, and the header
		// shows the finished text.
		long left = endTime * 1000 - System.currentTimeMillis();
		if (left <= 0) {
			topTextView.setText("已结束");
		} else {
			String str = formatDuring(left);
			topTextView.setText("距离结束:" + str);
		}
	}

	/**
	 * Fills the left card from data and the right card from data1. When data is null, nothing in
	 * the row is changed.
	 */
	public void setDatas(ViewHolder vh, GoodInfoData data, GoodInfoData data1) {

		if (data != null) {
			ImageLoader.getInstance().displayImage(data.getImg_url(), vh.imageView, options);
			// Tmall goods get a wider leading indent than Taobao goods, along with their own
			// channel icon.
			if (!data.isTmail()) {
				vh.name.setText(StringUtil.subStr("      " + data.getName(), 23));//淘宝设置缩进，用六个空格表示
				vh.qudao.setImageResource(R.mipmap.taobao_icon);
			} else {
				vh.name.setText(StringUtil.subStr("         " + data.getName(), 23));//天猫设置缩进，用九个空格表示
				vh.qudao.setImageResource(R.mipmap.tmail_icon);
			}

			String price = data.getPrice();
			// If the price is not a number, parsing throws and the raw string is shown unchanged
			// after the currency sign.
			try {
				float pPrice = Float.parseFloat(price);
				price = StringUtil.floatStr(pPrice);
			} catch (Exception e) {
			}
			vh.price.setText("￥" + price);

			// The shipping label appears only for non-empty text other than the not-free-shipping
			// text. INVISIBLE keeps its space, so the card layout does not shift.
			if (data.getYouhui() != null && !data.getYouhui().equals("") && !data.getYouhui().equals("不包邮")) {
				vh.baoyou.setVisibility(View.VISIBLE);
				vh.baoyou.setText(data.getYouhui());
			} else {
				vh.baoyou.setVisibility(View.INVISIBLE);
			}

			String oldPrice = data.getOld_price();
			try {
				float pPrice = Float.parseFloat(oldPrice);
				oldPrice = StringUtil.floatStr(pPrice);
			} catch (Exception e) {
			}
			String oldprice_str = "￥" + oldPrice;
			vh.old_price.setText(oldprice_str);
			// The coupon URL is stored as the button's tag, and onClick reads it back from there.
			if (data.getYhqUrl() != null) {
				vh.get_yhq.setVisibility(View.VISIBLE);
				vh.get_yhq.setOnClickListener(this);
				vh.get_yhq.setTag(data.getYhqUrl());
				vh.target_quan.setVisibility(View.VISIBLE);
			} else {
				vh.get_yhq.setVisibility(View.INVISIBLE);
				vh.target_quan.setVisibility(View.INVISIBLE);
			}

			// The promotion image comes from the user data, not from the goods, so both cards show
			// the same image or neither does.
			if (Data.user().getCuXiaoData().isCuXiao()) {
				vh.cuxiao.setVisibility(View.VISIBLE);
				vh.cuxiao1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(Data.user().getCuXiaoData().getCuxiao_img_url(), vh.cuxiao, options);
				ImageLoader.getInstance().displayImage(Data.user().getCuXiaoData().getCuxiao_img_url(), vh.cuxiao1, options);
			} else {
				vh.cuxiao.setVisibility(View.INVISIBLE);
				vh.cuxiao1.setVisibility(View.INVISIBLE);
			}

			// With an odd number of goods the last row has no second item, so the right card is
			// hidden.
			if (data1 == null) {
				vh.sec_item.setVisibility(View.INVISIBLE);
			} else {
				vh.sec_item.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(data1.getImg_url(), vh.imageView1, options);

				if (!data1.isTmail()) {
					vh.name1.setText(StringUtil.subStr("      " + data1.getName(), 23));
					vh.qudao1.setImageResource(R.mipmap.taobao_icon);
				} else {
					vh.name1.setText(StringUtil.subStr("         " + data1.getName(), 23));
					vh.qudao1.setImageResource(R.mipmap.tmail_icon);
				}
				String price1 = data1.getPrice();
				try {
					float pPrice = Float.parseFloat(price1);
					price1 = StringUtil.floatStr(pPrice);
				} catch (Exception e) {
				}
				vh.price1.setText("￥" + price1);

				if (data1.getYouhui() != null && !data1.getYouhui().equals("") && !data1.getYouhui().equals("不包邮")) {
					vh.baoyou1.setVisibility(View.VISIBLE);
					vh.baoyou1.setText(data1.getYouhui());
				} else {
					vh.baoyou1.setVisibility(View.INVISIBLE);
				}

				String oldPrice1 = data1.getOld_price();
				try {
					float pPrice = Float.parseFloat(oldPrice1);
					oldPrice1 = StringUtil.floatStr(pPrice);
				} catch (Exception e) {
				}
				String oldprice_str1 = "￥" + oldPrice1;
				vh.old_price1.setText(oldprice_str1);

				if (data1.getYhqUrl() != null) {
					vh.get_yhq1.setVisibility(View.VISIBLE);
					vh.get_yhq1.setOnClickListener(this);
					vh.get_yhq1.setTag(data1.getYhqUrl());
					vh.target_quan1.setVisibility(View.VISIBLE);
				} else {
					vh.get_yhq1.setVisibility(View.INVISIBLE);
					vh.target_quan1.setVisibility(View.INVISIBLE);
				}
			}

		}

	}

	@Override
	public int getCount() {
		if (goods == null) {
			return 0;
		}
		// Rows are the number of pairs plus the header and footer, plus one more for a leftover
		// single item. For example, 4 goods give 2+2=4 rows, 5 goods give 2+3=5 rows, and an empty
		// list gives 2.
		int cnt = goods.size() / 2;
		boolean isEven = goods.size() % 2 == 0;
		return isEven ? cnt + 2 : cnt + 3;
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The header is inflated afresh on every call, and this replaces the TextView that
		// exeLeftTime updates.
		if (position == 0) {
			view = factory.inflate(R.layout.view_lefttime, null);
			topTextView = (TextView) view.findViewById(R.id.left_time);
			exeLeftTime();
			return view;
		}
		// The footer row holds the button that moves on to the next type.
		if (position == getCount() - 1) {
			view = factory.inflate(R.layout.view_goods_bottom, null);
			Button next = (Button) view.findViewById(R.id.next_types);
			next.setOnClickListener(this);
			return view;
		}
		GoodInfoData data = null;
		GoodInfoData data1 = null;
		// each row shows two goods; row 0 is the countdown header
		int curIndex = (position - 1) * 2;
		// Row 3 gives curIndex 4, so it shows goods 4 and 5. The bounds checks leave data1 null
		// for a single leftover item.
		if (curIndex < goods.size()) {
			data = goods.get(curIndex);
			if (curIndex + 1 < goods.size()) {
				data1 = goods.get(curIndex + 1);
			}
		}

		// Header and footer views carry no tag, so only item rows are recycled; any other
		// convertView leads to a fresh inflate.
		if (convertView != null && convertView.getTag() != null) {
			view = convertView;
			ViewHolder vh = (ViewHolder) view.getTag();
			// The tags must be updated to this row's goods because onClick reads the clicked
			// card's data from them.
			vh.first_item.setTag(data);
			vh.sec_item.setTag(data1);
			setDatas(vh, data, data1);
		} else {
			view = factory.inflate(R.layout.view_item_goods, null);
			ViewHolder vh = new ViewHolder();
			vh.imageView = (ImageView) view.findViewById(R.id.img);
			vh.name = (TextView) view.findViewById(R.id.name);
			vh.price = (TextView) view.findViewById(R.id.price);
			vh.baoyou = (TextView) view.findViewById(R.id.baoyou);
			vh.old_price = (TextView) view.findViewById(R.id.old_price);
			// Replaces the paint flags with strike-through and anti-alias, so the original price
			// is drawn crossed out.
			vh.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			vh.qudao = (ImageView) view.findViewById(R.id.qudao);
			vh.cuxiao = (ImageView) view.findViewById(R.id.cuxiao);
			vh.get_yhq = (Button) view.findViewById(R.id.get_yhq);
			vh.target_quan = (TextView) view.findViewById(R.id.target_quan);

			vh.imageView1 = (ImageView) view.findViewById(R.id.img1);
			vh.name1 = (TextView) view.findViewById(R.id.name1);
			vh.price1 = (TextView) view.findViewById(R.id.price1);
			vh.baoyou1 = (TextView) view.findViewById(R.id.baoyou1);
			vh.old_price1 = (TextView) view.findViewById(R.id.old_price1);
			vh.old_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			vh.qudao1 = (ImageView) view.findViewById(R.id.qudao1);
			vh.cuxiao1 = (ImageView) view.findViewById(R.id.cuxiao1);
			vh.get_yhq1 = (Button) view.findViewById(R.id.get_yhq1);
			vh.target_quan1 = (TextView) view.findViewById(R.id.target_quan1);

			vh.first_item = (RelativeLayout) view.findViewById(R.id.first_item);
			vh.sec_item = (RelativeLayout) view.findViewById(R.id.sec_item);

			vh.first_item.setOnClickListener(this);
			vh.sec_item.setOnClickListener(this);
			vh.first_item.setTag(data);
			vh.sec_item.setTag(data1);
			view.setTag(vh);
			setDatas(vh, data, data1);

		}

		return view;
	}

	/**
	 * Caches the views of both cards so that recycled rows skip findViewById; it is stored as the
	 * row view's tag.
	 */
	private static class ViewHolder {
		ImageView imageView;
		TextView name;
		TextView price;
		TextView baoyou;
		TextView old_price;
		ImageView qudao;
		ImageView cuxiao;
		Button get_yhq;
		TextView target_quan;

		ImageView imageView1;
		TextView name1;
		TextView price1;
		TextView baoyou1;
		TextView old_price1;
		ImageView qudao1;
		ImageView cuxiao1;
		Button get_yhq1;
		TextView target_quan1;

		RelativeLayout first_item;
		RelativeLayout sec_item;
	}

	@Override
	public void onClick(View v) {
		// Both coupon buttons open a web page for the URL held in their tag.
		if (v.getId() == R.id.get_yhq || v.getId() == R.id.get_yhq1) {
			String url = (String) v.getTag();
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("title", "领取优惠券");
			intent.putExtra("url", url);
			context.startActivity(intent);
			Common.umEventCouponClick(context);
			return;
		}

		if (v.getId() == R.id.next_types) {

			// A positive next type opens its goods page and closes the current activity, which
			// must be the adapter's context.
			if (next_type > 0) {
				Intent i = new Intent(context, GoodsActivity.class);
				i.putExtra("id", next_type);
				context.startActivity(i);
				((Activity) context).finish();
			} else {
				ViewUtils.showToast(context, "没有更多的专场哦~");
			}
		} else {
			// Every other click comes from a card, whose tag holds its GoodInfoData; a null tag,
			// as on a hidden right card, is ignored.
			GoodInfoData data = (GoodInfoData) v.getTag();
			if (data != null) {
				// Opens the detail page with Tmall passed as 1 and Taobao as 0, then records a
				// view of the item along with the device's MAC address.
				TbHelper.showItemDetailPage((Activity) context, data.getUrl(), data.isTmail() ? 1 : 0, data.getShareInfo());
				Data.http().addViewNum(context, data.getId(), Common.getMacAddress(context));
				Common.umEventDetail(context);
			}
		}
	}
}

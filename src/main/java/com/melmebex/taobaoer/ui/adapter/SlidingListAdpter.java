/*
 * Backs a side list of LeftTypeData entries, each row showing an icon and a name. updateDatas
 * swaps in a new list and redraws, and getView binds rows and stores each entry in a keyed tag on
 * the row's group layout. onClick reads that tag and either closes the sliding menu in
 * MainActivity or opens TypesActivity for the chosen type.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.TypesActivity;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

public class SlidingListAdpter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<LeftTypeData> leftTypes;
    private LayoutInflater factory;
    private Context context;
    /**
     * The placeholder is a ColorDrawable of color_bg for loading, for an empty URL and on failure,
     * with memory and disk caching on.
     */
    private DisplayImageOptions options;

    public SlidingListAdpter(Context context) {
        factory = LayoutInflater.from(context);
        this.context = context;
        ColorDrawable cd = new ColorDrawable(context.getResources().getColor(
                R.color.color_bg));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(cd).showImageForEmptyUri(cd)
                .showImageOnFail(cd).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    public void updateDatas(ArrayList<LeftTypeData> leftTypes) {
        this.leftTypes = leftTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until updateDatas supplies a list.
        return leftTypes == null ? 0 : leftTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return leftTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // The holder and the click listener are set up only for new rows; reused rows already
        // carry the holder under the first tag key.
        if (convertView == null) {
            v = factory.inflate(R.layout.view_item_sliding, null);
            ViewHolder holder = new ViewHolder();
            holder.group = (LinearLayout) v.findViewById(R.id.group);
            holder.group.setOnClickListener(this);
            holder.imageView = (ImageView) v.findViewById(me.iwf.photopicker.R.id.icon);
            holder.textView = (TextView) v.findViewById(R.id.name);
            v.setTag(me.iwf.photopicker.R.anim.abc_fade_in, holder);
        } else {
            v = convertView;
        }

        LeftTypeData data = leftTypes.get(position);
        ViewHolder holder = (ViewHolder) v.getTag(me.iwf.photopicker.R.anim.abc_fade_in);
        // Each bind stores the current entry on the group, so a click on a reused row acts on the
        // entry now shown.
        holder.group.setTag(me.iwf.photopicker.R.anim.abc_fade_out, data);
        holder.textView.setText(data.getName());
        // The entry matched by isMain gets color_update_red text and all others get color_txt_3;
        // the color is set on every bind so that reused rows lose the red.
        if (isMain(data.getName())) {
            holder.textView.setTextColor(context.getResources().getColor(
                    R.color.color_update_red));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(
                    R.color.color_txt_3));
        }

        ImageLoader.getInstance()
                .displayImage(data.getIcon(), holder.imageView, options);
        return v;
    }

    private static class ViewHolder {
        LinearLayout group;
        ImageView imageView;
        TextView textView;
    }

    /**
     * True only for an exact match with the fixed literal; name must not be null.
     */
    public boolean isMain(String name) {
        return name.equals("首页");
    }

    /**
     * The matching entry closes the sliding menu through MainActivity, so the context must be one;
     * any other entry logs its id, then starts TypesActivity with the name and id extras.
     */
    @Override
    public void onClick(View v) {
        LeftTypeData data = (LeftTypeData) v.getTag(me.iwf.photopicker.R.anim.abc_fade_out);
        if (isMain(data.getName())) {
            ((MainActivity) context).closeSilding(true);
        } else {
            Common.umEventSlidingId(context, data.getId());
            Intent intent = new Intent();
            intent.setClass(context, TypesActivity.class);
            intent.putExtra("name", data.getName());
            intent.putExtra("id", data.getId());
            context.startActivity(intent);
        }
    }

}

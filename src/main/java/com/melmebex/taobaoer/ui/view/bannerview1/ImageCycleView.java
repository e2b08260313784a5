package com.melmebex.taobaoer.ui.view.bannerview1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.melmebex.taobaoer.data.entity.BannerData;

import java.util.ArrayList;

/**
 * Shows one banner image at a time and moves to the next by itself while cycling.
 */
public class ImageCycleView extends ViewFlipper {

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(BannerData info, int position, View imageView);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(4000);
    }

    /**
     * One image per banner, loaded by the listener, which also gets its taps. A null list shows
     * nothing.
     */
    public void setImageResources(ArrayList<BannerData> banners, final ImageCycleViewListener listener) {
        removeAllViews();
        for (int i = 0; banners != null && i < banners.size(); i++) {
            final BannerData banner = banners.get(i);
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(banner, position, v);
                }
            });
            addView(imageView);
            listener.displayImage(banner.getImgUrl(), imageView);
        }
    }

    public void startImageCycle() {
        startFlipping();
    }

    public void pushImageCycle() {
        stopFlipping();
    }
}

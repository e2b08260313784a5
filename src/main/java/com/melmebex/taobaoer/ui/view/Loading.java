package com.melmebex.taobaoer.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning indicator centred over root while a request runs. Each start adds one and each
 * finish takes one away.
 */
public class Loading {
    private static final String TAG = "loading";

    public static void start(Context context, ViewGroup root) {
        ProgressBar bar = new ProgressBar(context);
        bar.setTag(TAG);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void finish(ViewGroup root) {
        View bar = root.findViewWithTag(TAG);
        if (bar != null) {
            root.removeView(bar);
        }
    }
}

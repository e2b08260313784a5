/*
 * Stand-in for the shopping SDK's item detail page, which can't be had here: it opens the item's
 * url with a VIEW intent, whatever the shop and share info.
 */
package com.melmebex.taobaoer.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class TbHelper {

    public static void showItemDetailPage(Activity activity, String url, int tmall, String shareInfo) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

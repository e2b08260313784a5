/*
 * Static helpers that read the Wi-Fi MAC address, tell whether the app's process is out of the
 * foreground, and send fixed-name events to the MobclickAgent analytics library.
 */
package com.melmebex.taobaoer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Common {

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Null when the Wi-Fi service reports no connection info.
        return info == null ? null : info.getMacAddress();
    }

    /**
     * True when this app's process is not in the foreground, so no activity of it is shown.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package decides the answer.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list or no matching entry counts as background.
        return true;
    }

    /**
     * Each event method sends one fixed event id with the given context; only umEventSlidingId
     * adds a label.
     */
    public static void umEventCouponClick(Context context) {
        MobclickAgent.onEvent(context, "coupon_click");
    }

    public static void umEventDetail(Context context) {
        MobclickAgent.onEvent(context, "detail");
    }

    public static void umEventLunbotuClick(Context context) {
        MobclickAgent.onEvent(context, "lunbotu_click");
    }

    public static void umEventZhuanchang(Context context) {
        MobclickAgent.onEvent(context, "zhuanchang");
    }

    public static void umEventSlidingId(Context context, long id) {
        // The id goes as the event's label string, so 7 becomes "7".
        MobclickAgent.onEvent(context, "sliding", String.valueOf(id));
    }
}

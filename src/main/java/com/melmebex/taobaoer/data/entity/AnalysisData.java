/*
 * Collects one snapshot of device and app facts for the tracking calls, read once in create; the
 * fields have getters only, so nothing changes them afterwards. Android version and model come
 * from Build, the device id from the secure setting ANDROID_ID, and the rest from the package
 * manager and the active network.
 */
package com.melmebex.taobaoer.data.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * What the tracking calls report about this device and app. The channel is the UMENG_CHANNEL
 * meta-data of the manifest; wifi is "1" on Wi-Fi and "0" otherwise.
 */
public class AnalysisData {
    private String android_version;
    private String deviceId;
    private String phoneType;
    private String app_version;
    private String appName;
    private String appQudao;
    private String wifi;
    private String packageName;

    public static AnalysisData create(Context context) {
        AnalysisData data = new AnalysisData();
        data.android_version = Build.VERSION.RELEASE;
        data.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        data.phoneType = Build.MODEL;
        data.packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, the error is only printed; app_version, appName and
        // appQudao stay null while the other fields are still filled.
        try {
            data.app_version = pm.getPackageInfo(data.packageName, 0).versionName;
            ApplicationInfo info = pm.getApplicationInfo(data.packageName, PackageManager.GET_META_DATA);
            data.appName = String.valueOf(info.loadLabel(pm));
            // Without a meta-data bundle in the manifest the channel is null rather than failing.
            data.appQudao = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network, or a mobile one, gives "0".
        data.wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
        return data;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppQudao() {
        return appQudao;
    }

    public String getWifi() {
        return wifi;
    }

    public String getPackageName() {
        return packageName;
    }
}

package com.melmebex.taobaoer.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.entity.TypeData;
import com.melmebex.taobaoer.data.http.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One AsyncHttpClient for every call. When the standard http.proxyHost and http.proxyPort system
 * properties are set, requests go through that proxy, which is how a run points the fixed backend
 * host at another server.
 */
public class HttpHelper {
    private final AsyncHttpClient client = new AsyncHttpClient();
    // The client holds a response handler only weakly once its reply is queued for the main
    // thread, so a garbage collection could drop the reply. Handlers are kept here until every
    // request sent so far has had its reply handled.
    private final ArrayList<JsonHttpResponseHandler> pending = new ArrayList<>();
    private int running;

    public HttpHelper() {
        client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()) {
            @Override
            protected void afterExecute(Runnable request, Throwable t) {
                // Runs on the main thread after the replies this request queued there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (--running == 0) {
                            pending.clear();
                        }
                    }
                });
            }
        });
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void get(String url, HashMap<String, String> params, JsonHttpResponseHandler handler) {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null) {
            client.setProxy(proxyHost, Integer.getInteger("http.proxyPort", 80));
        }
        pending.add(handler);
        running++;
        client.get(url, params == null ? null : new RequestParams(params), handler);
    }

    public void addViewNum(Context context, long id, String mac) {
        UserApi.addViewNum(context, id, mac);
    }

    public interface OnLeftTypesListener {
        void onResult(int code, ArrayList<LeftTypeData> leftTypes);
    }

    public interface onMainResultListener {
        void onResult(int code, MainData mainData);
    }

    public interface OnTypesDataListener {
        void onResult(int code, ArrayList<GoodInfoData> goods);
    }

    public interface OnTypeGoodsListener {
        void onResult(int code, TypeData typeData);
    }

    public interface OnBannerGoodsListener {
        void onResult(int code, ArrayList<GoodInfoData> goods);
    }

    public interface OnFeedBackTypesListener {
        void onResult(int code, ArrayList<String> types);
    }

    public interface OnSearchKeysListener {
        void onResult(int code, ArrayList<String> keys);
    }
}

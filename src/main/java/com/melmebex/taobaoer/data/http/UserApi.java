/*
 * Static entry points for every backend request the app makes, each sent as a GET through
 * `Data.http()` and answered asynchronously to a listener. Most methods follow one path: check
 * connectivity (toast and code 100 when offline), optionally show a `Loading` overlay on
 * `loadingRoot`, send the request, then on success parse the body with `JsonParse` and report code
 * 1, or report 101 on failure, and finally remove the overlay. Some calls only fire and log, or
 * show a toast, instead of reporting to a listener. `analysis` and `analysisTime` share one stored
 * session id in `Data.user()`: the first sets it and the second clears it, so the two calls
 * alternate.
 */
package com.melmebex.taobaoer.data.http;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baicaibuy.youhuileyuanandroid.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.JsonParse;
import com.melmebex.taobaoer.data.entity.AnalysisData;
import com.melmebex.taobaoer.data.entity.FeedbackData;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.ui.view.Loading;
import com.melmebex.taobaoer.ui.view.ViewUtils;
import com.melmebex.taobaoer.utils.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Result codes passed to listeners: 1 success, 100 no network, 101 request failed.
public class UserApi {

    /**
     * Fetches the category list; only the JSON-array success overload is overridden, so the server
     * is expected to answer with a top-level array.
     */
    public static void leftDatas(final Context context, final HttpHelper.OnLeftTypesListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=fenlei", null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // Parsing and caching run only when a listener is given; with a null listener the
                // response is dropped and nothing is written to disk.
                if (listener != null) {
                    ArrayList<LeftTypeData> leftTypeDataArrayList = JsonParse.parseFenleis(response);
                    try {
                        // Writes the parsed list to "leftdatas.ser" before notifying. A failed
                        // write is only printed, and the listener still receives code 1 with the
                        // fresh list.
                        Data.save().saveObject(context, leftTypeDataArrayList, "leftdatas.ser");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    listener.onResult(1, leftTypeDataArrayList);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
            }

        });

    }

    /**
     * `page` is sent as text; the response is a single JSON object that `JsonParse.parseMainData`
     * turns into the listener's result.
     */
    public static void mainData(final Context context, final ViewGroup loadingRoot, int page, final HttpHelper.onMainResultListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        // Any overlay started here is finished in both callbacks; the offline check returns before
        // this point, so no overlay is left behind when there is no network.
        if (loadingRoot != null) Loading.start(context, loadingRoot);

        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));


        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=index", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The listener runs before the overlay is removed, so its UI work happens while
                // the loading view is still shown.
                if (listener != null) listener.onResult(1, JsonParse.parseMainData(response));
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
                if (loadingRoot != null) Loading.finish(loadingRoot);

            }
        });

    }

    /**
     * Has no connectivity check and no listener: the parsed result of `parseCuXiaoData` is
     * discarded here, and a failure only writes a log line.
     */
    public static void configCuxiao() {
        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=config_cuxiao", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                JsonParse.parseCuXiaoData(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONArray errorResponse) {
                Log.i("LOG-CUXIAO", "failed");
            }
        });
    }

    /**
     * Goods list of one category, paged. For example type 7 and page 2 are sent as `id=7&page=2`;
     * the array response becomes the goods list.
     */
    public static void typesList(final Context context, long type, int page, final ViewGroup loadingRoot, final HttpHelper.OnTypesDataListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(type));
        params.put("page", String.valueOf(page));

        if (loadingRoot != null) Loading.start(context, loadingRoot);

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=fenlei_shangping_list", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                if (listener != null) listener.onResult(1, JsonParse.parseGoodsList(response));
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
                if (loadingRoot != null) Loading.finish(loadingRoot);

            }

        });

    }

    /**
     * Loads the goods of one topic by id; unlike `typesList` it sends no page, and the response is
     * an object parsed by `parseTypeData`.
     */
    public static void typeGoodsList(final Context context, long type, final ViewGroup loadingRoot, final HttpHelper.OnTypeGoodsListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(type));

        if (loadingRoot != null) Loading.start(context, loadingRoot);

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=zhuanchang_shangpin_list", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (listener != null) listener.onResult(1, JsonParse.parseTypeData(response));
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
                if (loadingRoot != null) Loading.finish(loadingRoot);

            }

        });
    }

    /**
     * Loads the goods linked to a banner; the banner's id goes out under the key `topic_id`.
     */
    public static void bannerGoodsList(final Context context, long topic_id, final ViewGroup loadingRoot, final HttpHelper.OnBannerGoodsListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("topic_id", String.valueOf(topic_id));

        if (loadingRoot != null) Loading.start(context, loadingRoot);

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=lubotu_new_items", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (listener != null) listener.onResult(1, JsonParse.parseBannerGoodsData(response));
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
                if (loadingRoot != null) Loading.finish(loadingRoot);

            }

        });
    }

    /**
     * Records one view of item `id`. It reports nothing to the caller: both outcomes only write a
     * log line.
     */
    public static void addViewNum(final Context context, long id, String mac) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));

        // The device identifier is optional; when null the `userid` key is left out of the request
        // entirely.
        if (mac != null) {
            params.put("userid", mac);
        }

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=add_view_num", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.w("test", "添加成功！");
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                Log.w("test", "添加失败！");
            }

        });

    }

    /**
     * Deletes the viewing history on the server. This call sends the identifier under
     * `mac_address`, not under `userid` as the other history calls do.
     */
    public static void clearHistory(final Context context, String mac) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        if (mac != null) {
            params.put("mac_address", mac);
        }


        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=del_view_history", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.w("test", "清除成功！");
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                Log.w("test", "清除失败！");
            }

        });

    }

    /**
     * Reads the viewing history for an identifier and reports it as a goods list, through the same
     * listener type as `typesList` and `search`.
     */
    public static void viewHistory(final Context context, String mac, final ViewGroup loadingRoot, final HttpHelper.OnTypesDataListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // `String.valueOf` turns a null `mac` into the text "null", so a request is still sent.
        params.put("userid", String.valueOf(mac));

        if (loadingRoot != null) Loading.start(context, loadingRoot);

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=view_history", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                if (listener != null) listener.onResult(1, JsonParse.parseGoodsList(response));
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
                if (loadingRoot != null) Loading.finish(loadingRoot);

            }

        });

    }

    /**
     * Has no connectivity check, so an offline device only learns of the problem through the
     * failure callback and code 101.
     */
    public static void feedbackTypes(final Context context, final ViewGroup loadingRoot, final HttpHelper.OnFeedBackTypesListener listener) {
        if (loadingRoot != null) Loading.start(context, loadingRoot);

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=fankui_leixing", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                // An empty or missing array yields a null list that is still reported with code 1,
                // so listeners must handle null on success.
                ArrayList<String> list = null;
                if (response != null && response.length() > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        // `optString` turns each array element into its text form, so numeric
                        // entries also come through as strings.
                        String item = response.optString(i);
                        list.add(item);
                    }
                }
                if (listener != null) {
                    listener.onResult(1, list);
                }
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }
        });
    }

    /**
     * Sends only the feedback fields that are non-null; the outcome is shown to the user as a
     * toast and is not reported to the caller.
     */
    public static void commitFeedback(final Context context, FeedbackData feedbackData) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        if (feedbackData.getMac() != null) {
            params.put("userid", String.valueOf(feedbackData.getMac()));
        }

        if (feedbackData.getType() != null) {
            params.put("type", String.valueOf(feedbackData.getType()));
        }

        if (feedbackData.getContent() != null) {
            params.put("content", String.valueOf(feedbackData.getContent()));
        }

        if (feedbackData.getQq() != null) {
            params.put("qq", String.valueOf(feedbackData.getQq()));
        }

        if (feedbackData.getPhone() != null) {
            params.put("phone", String.valueOf(feedbackData.getPhone()));
        }

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=fankui", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Success requires the body's `code` to equal "success"; `optString` returns an
                // empty string when the key is absent, so that case counts as failure without
                // throwing.
                if (response != null && response.optString("code").equals("success")) {
                    ViewUtils.showToast(context, "反馈成功~");
                } else {
                    ViewUtils.showToast(context, "反馈失败~");
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                ViewUtils.showToast(context, "请求失败,请检查你的网络~");
            }
        });
    }

    /**
     * Full-text search, paged; `key` goes into the request exactly as the caller gives it.
     */
    public static void search(final Context context, String key, int page, final ViewGroup loadingRoot, final HttpHelper.OnTypesDataListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", String.valueOf(page));

        if (loadingRoot != null) Loading.start(context, loadingRoot);

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=search", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                if (listener != null) listener.onResult(1, JsonParse.parseGoodsList(response));
                if (loadingRoot != null) Loading.finish(loadingRoot);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);
                if (loadingRoot != null) Loading.finish(loadingRoot);

            }

        });
    }

    /**
     * Fetches suggested search words. Unlike `feedbackTypes`, an empty or missing array is
     * reported as failure (101), never as an empty success.
     */
    public static void search_keys(final Context context, final HttpHelper.OnSearchKeysListener listener) {
        if (!Data.http().isNetworkConnected(context)) {
            ViewUtils.showToast(context, R.string.error_network);
            if (listener != null) listener.onResult(100, null);
            return;
        }

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=search_key", null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                if (listener != null) {
                    if (response != null && response.length() > 0) {
                        ArrayList<String> keyList = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.optJSONObject(i);
                            // Each array entry is an object whose `keyname` field holds the word.
                            keyList.add(object.optString("keyname"));
                        }
                        listener.onResult(1, keyList);
                    } else {
                        listener.onResult(101, null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                if (listener != null) listener.onResult(101, null);

            }

        });

    }

    /**
     * Reports an activation with device and app details. It is skipped whenever a session id other
     * than -1 is already stored in `Data.user()`.
     */
    public static void analysis(Context context) {
        // Only reports activation while no session id is stored
        if (Data.user().getAnalysisTimeId() != -1L) {
            return;
        }

        AnalysisData analysisData = AnalysisData.create(context);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("sys_version", analysisData.getAndroid_version());
        requestParams.put("equipment_id", analysisData.getDeviceId());
        requestParams.put("phone_models", analysisData.getPhoneType());
        requestParams.put("app_version", analysisData.getApp_version());
        requestParams.put("application_name", analysisData.getAppName());
        requestParams.put("app_channel", analysisData.getAppQudao());
        requestParams.put("is_wifi", analysisData.getWifi());
        requestParams.put("package_name", analysisData.getPackageName());
        // The platform value is fixed; every other parameter comes from
        // `AnalysisData.create(context)`.
        requestParams.put("platform", "android");

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=tongji_jihuo", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (response != null) {
                    // Stores the id the server returns. When the body has no `id`, `optInt` gives
                    // -1, so the stored value stays "none" and the next call sends the report
                    // again. Example: a reply of {"id":42} stores 42, which blocks further
                    // activation reports until `analysisTime` clears it.
                    Data.user().setAnalysisTimeId(response.optInt("id", -1));
                }
            }

            // Failure leaves the stored id unchanged, so an id of -1 lets a later call retry.
            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {

            }
        });

    }

    /**
     * Reports online time for the session that `analysis` opened. It runs only when an id is
     * stored and `Common.isBackground` says the app is in the background.
     */
    public static void analysisTime(Context context) {
        if (Data.user().getAnalysisTimeId() == -1L) {
            return;
        }

        if (!Common.isBackground(context)) {
            return;
        }

        AnalysisData analysisData = AnalysisData.create(context);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("equipment_id", analysisData.getDeviceId());
        requestParams.put("package_name", analysisData.getPackageName());
        // Sends the stored session id, e.g. 42 from the activation reply, so the server can match
        // this report to that activation.
        requestParams.put("id", String.valueOf(Data.user().getAnalysisTimeId()));

        Data.http().get("http://api.example/ailinew/index.php?s=Admin&c=Newindex&a=tongji_zaixian", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (response != null) {
                    // Resetting to -1 closes the session, which lets the next `analysis` call send
                    // a new activation. A failed request keeps the id, so a later background check
                    // sends the same id again.
                    Data.user().setAnalysisTimeId(-1L);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {

            }
        });

    }
}

/*
 * Lists one section's goods and keeps its countdown ticking. onCreate sets up the adapter and asks
 * UserApi.typeGoodsList for the section named by the "id" extra, filling the adapter only when the
 * reply code is 1; the countdown runnable starts on resume and stops on pause.
 */
package com.melmebex.taobaoer.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.TypeData;
import com.melmebex.taobaoer.data.http.UserApi;
import com.melmebex.taobaoer.ui.adapter.GoodsListAdpter;

/**
 * One section's goods (extra "id"), with its countdown refreshed every second while shown.
 */
public class GoodsActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoodsListAdpter adapter;
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            adapter.exeLeftTime();
            // Reposts itself, so one post in onResume keeps a one-second tick going until
            // removeCallbacks.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        adapter = new GoodsListAdpter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // A missing "id" extra requests section 0.
        UserApi.typeGoodsList(this, getIntent().getLongExtra("id", 0), (ViewGroup) findViewById(R.id.root),
                new HttpHelper.OnTypeGoodsListener() {
                    @Override
                    public void onResult(int code, TypeData typeData) {
                        if (code == 1) {
                            adapter.updataDatas(typeData.getGoods(), typeData.getEndtime(), typeData.getNext_type());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(countdown);
    }

    @Override
    protected void onPause() {
        // onResume posts a fresh runnable each time, so without this removal every return to the
        // screen would add another tick chain.
        handler.removeCallbacks(countdown);
        super.onPause();
    }
}

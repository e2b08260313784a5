/*
 * Runs the home screen: a paged list driven by PagedListActivity, plus a sliding side menu of
 * categories opened by the menu button. On creation it reports to tracking, asks for the promotion
 * config and the category list, then starts page 1; the banner cycle runs only while the screen is
 * resumed, and onStop reports to tracking again.
 */
package com.melmebex.taobaoer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.http.UserApi;
import com.melmebex.taobaoer.ui.adapter.MainListAdpter;
import com.melmebex.taobaoer.ui.adapter.SlidingListAdpter;

import java.util.ArrayList;

/**
 * The home list, with the categories in a side menu behind it.
 */
public class MainActivity extends PagedListActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding);
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });
        final SlidingListAdpter slidingAdapter = new SlidingListAdpter(this);
        ((ListView) findViewById(R.id.menu_list)).setAdapter(slidingAdapter);

        UserApi.analysis(this);
        UserApi.configCuxiao();
        UserApi.leftDatas(this, new HttpHelper.OnLeftTypesListener() {
            @Override
            public void onResult(int code, ArrayList<LeftTypeData> leftTypes) {
                // On any other code the menu adapter is left untouched.
                if (code == 1) {
                    slidingAdapter.updateDatas(leftTypes);
                }
            }
        });
        // Must follow setContentView, because setUpList looks up R.id.root and R.id.list and loads
        // page 1 at once.
        setUpList(new MainListAdpter(this));
    }

    @Override
    protected void loadPage(int page) {
        // root is the frame setUpList stored, handed to the request along with the page number.
        UserApi.mainData(this, root, page, new HttpHelper.onMainResultListener() {
            @Override
            public void onResult(int code, MainData mainData) {
                showPage(code, mainData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is set by setUpList in onCreate, so it is not null by the time onResume runs.
        adapter.startImageCycle();
    }

    @Override
    protected void onPause() {
        adapter.pauseImageCycle();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserApi.analysisTime(this);
    }

    /**
     * Touches that start on view never move the menu.
     */
    public void addIgnoredView(View view) {
        slidingMenu.addIgnoredView(view);
    }

    public void closeSilding(boolean animate) {
        slidingMenu.showContent(animate);
    }
}

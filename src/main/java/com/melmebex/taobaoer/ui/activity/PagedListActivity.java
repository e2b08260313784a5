package com.melmebex.taobaoer.ui.activity;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.ui.adapter.MainListAdpter;

/**
 * A screen whose goods list loads page 1 at once and the next page whenever it is scrolled to its
 * end, until a page comes back empty. Its layout holds R.id.root (where the loading view shows)
 * and R.id.list.
 */
public abstract class PagedListActivity extends Activity implements AbsListView.OnScrollListener {
    protected FrameLayout root;
    protected MainListAdpter adapter;
    private int page;
    private boolean loading;
    private boolean ended;

    /**
     * Requests page and hands the reply to showPage.
     */
    protected abstract void loadPage(int page);

    protected void setUpList(MainListAdpter adapter) {
        this.adapter = adapter;
        root = (FrameLayout) findViewById(R.id.root);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        loadNextPage();
    }

    private void loadNextPage() {
        loading = true;
        loadPage(page + 1);
    }

    protected void showPage(int code, MainData mainData) {
        loading = false;
        if (code != 1) {
            return;
        }
        if (page == 0) {
            adapter.updataDatas(mainData);
        } else {
            adapter.addGoodsDatas(mainData);
        }
        if (mainData.getGoods().isEmpty()) {
            ended = true;
        } else {
            page++;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (page > 0 && !loading && !ended && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}

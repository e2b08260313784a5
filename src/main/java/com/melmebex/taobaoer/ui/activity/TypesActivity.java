/*
 * Pages through one category's goods with the same scrolling logic as the home list, but with a
 * list adapter that drops the banner section. Each reply's goods are wrapped in a MainData so
 * PagedListActivity.showPage can add them and stop paging on an empty page.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baicaibuy.youhuileyuanandroid.R;
import com.melmebex.taobaoer.data.HttpHelper;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.http.UserApi;
import com.melmebex.taobaoer.ui.adapter.MainListAdpter;

import java.util.ArrayList;

/**
 * One category's goods, titled with its name (extras "name" and "id").
 */
public class TypesActivity extends PagedListActivity {
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        // Without an "id" extra the category id is 0.
        id = getIntent().getLongExtra("id", 0);
        setContentView(R.layout.activity_list);
        setUpList(new TypesListAdpter(this));
    }

    @Override
    protected void loadPage(int page) {
        UserApi.typesList(this, id, page, root, new HttpHelper.OnTypesDataListener() {
            @Override
            public void onResult(int code, ArrayList<GoodInfoData> goods) {
                // Only goods are set, so on page 1 the adapter gets a MainData whose other parts
                // are left unset.
                MainData mainData = new MainData();
                mainData.setGoods(goods);
                showPage(code, mainData);
            }
        });
    }

    /**
     * The home list's goods rows alone, with no banner row and no caption.
     */
    private static class TypesListAdpter extends MainListAdpter {

        TypesListAdpter(Context context) {
            super(context);
        }

        @Override
        public int getCountForSection(int section) {
            // Section 0 gets no rows, which hides the home list's first section; every other
            // section keeps the parent's count.
            return section == 0 ? 0 : super.getCountForSection(section);
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            return new View(parent.getContext());
        }
    }
}

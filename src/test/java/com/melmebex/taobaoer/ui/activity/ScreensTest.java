/*
 * Robolectric checks of the home, category, section and web screens against the local backend
 * server. Each test builds an activity, waits with Backend.await until its lists fill, then reads
 * rows by asking the list's adapter for fresh views and checks taps through the intents the
 * activity records as started. scrollToEnd drives paging, and started pops one intent per call, so
 * taps must be checked in the order they happen.
 */
package com.melmebex.taobaoer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melmebex.taobaoer.Backend;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.CuXiaoData;
import com.melmebex.taobaoer.ui.view.bannerview1.ImageCycleView;
import com.melmebex.taobaoer.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * A fresh view from the adapter with no view to reuse, so it shows current data; performClick
     * on it reaches only listeners the adapter set on the view, not the ListView's item click
     * handling.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MainActivity startHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        // Both the side menu and the home list fill from server replies.
        Backend.await(() -> menu.getCount() > 0 && list(activity).getCount() > 0);
        return activity;
    }

    /**
     * Scrolls the home list to its end and waits until the next page of goods is appended.
     */
    private static void scrollToEnd(MainActivity activity) throws Exception {
        ListView list = list(activity);
        int count = list.getCount();
        // With 11 rows this selects position 10, then waits for more than 11.
        list.setSelection(count - 1);
        Backend.await(() -> list.getCount() > count);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Compares class names because the intent only names its target component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsMenuBannerColumnsCaptionAndPagedGoods() throws Exception {
        MainActivity activity = startHome();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        assertEquals("首页", text(row(menu, 0), R.id.name));
        assertEquals("美食", text(row(menu, 4), R.id.name));

        ListView list = list(activity);
        View banner = row(list, 1);
        // Three carousel children, matching the three banners the server's home page returns.
        assertEquals(3, ((ImageCycleView) banner.findViewById(R.id.viewflow)).getChildCount());
        assertEquals("数码专场", text(banner, R.id.g2_title));
        assertEquals("每天100款新品，10点更新", text(row(list, 2), R.id.update_str));
        // two section headers, the banner row and the first page's 8 goods
        assertEquals(11, list.getCount());
        View first = row(list, 3);
        assertEquals("夏季雪纺碎花连衣裙", text(first, R.id.name).trim());
        assertEquals("￥59", text(first, R.id.price));
        assertEquals("￥129", text(first, R.id.old_price));
        assertEquals("1520人已购", text(first, R.id.renqi));
        assertEquals(View.VISIBLE, first.findViewById(R.id.get_yhq).getVisibility());
        // The second good's coupon button is INVISIBLE, which keeps its space in the row.
        assertEquals(View.INVISIBLE, row(list, 4).findViewById(R.id.get_yhq).getVisibility());

        scrollToEnd(activity);
        // 11 rows plus the second page's 8 goods.
        assertEquals(19, list.getCount());
        // The new last row names a section rather than a good; its tap is checked in the next
        // test.
        assertEquals("女装专场", text(row(list, 18), R.id.name));
    }

    @Test
    public void homeTapsOpenSectionsItemsAndCoupons() throws Exception {
        MainActivity activity = startHome();
        ListView list = list(activity);
        // Scrolling first loads row 18, which the taps below use.
        scrollToEnd(activity);

        View banner = row(list, 1);
        ((ViewGroup) banner.findViewById(R.id.viewflow)).getChildAt(1).performClick();
        assertEquals(102, started(activity, GoodsActivity.class).getLongExtra("id", 0));
        banner.findViewById(R.id.g3_bg).performClick();
        assertEquals(103, started(activity, GoodsActivity.class).getLongExtra("id", 0));
        row(list, 18).performClick();
        assertEquals(101, started(activity, GoodsActivity.class).getLongExtra("id", 0));

        View priced = row(list, 4);
        // A good with a price opens its item page through ACTION_VIEW and records a view under the
        // device's MAC address, which history then finds as good 2.
        priced.performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, item.getAction());
        assertEquals("http://item.example/item.htm?id=5002", item.getDataString());
        String mac = Common.getMacAddress(activity);
        assertEquals(Arrays.asList(2L), Backend.history(activity, mac, 1));

        // The home screen fetches the promotion on its own; rows built after it arrives show the
        // promotion badge, and rows built after it is cleared hide it again.
        Backend.await(() -> Data.user().getCuXiaoData().isCuXiao());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.cuxiao).getVisibility());
        Data.user().setCuXiaoData(new CuXiaoData());
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.cuxiao).getVisibility());
    }

    @Test
    public void couponOpensWebPage() throws Exception {
        MainActivity activity = startHome();
        row(list(activity), 3).findViewById(R.id.get_yhq).performClick();
        Intent intent = started(activity, WebActivity.class);
        // The web screen is built from the captured intent, since Robolectric does not start it.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("领取优惠券", web.getTitle());
        // The web page is the content view's first child.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://coupon.example/get?id=5001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void sideMenuOpensClosesAndOpensCategories() throws Exception {
        MainActivity activity = startHome();
        SlidingMenu sliding = (SlidingMenu) activity.findViewById(R.id.sliding);
        activity.findViewById(R.id.menu).performClick();
        assertTrue(sliding.isMenuShowing());

        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        row(menu, 0).performClick();
        assertFalse(sliding.isMenuShowing());
        row(menu, 3).performClick();
        // Entry 3 opens the category screen, titled after that entry.
        Intent intent = started(activity, TypesActivity.class);

        TypesActivity types = Robolectric.buildActivity(TypesActivity.class, intent).setup().get();
        assertEquals("数码", types.getTitle());
        ListView list = list(types);
        // the empty banner section's header, the goods header and the category's 4 goods
        Backend.await(() -> list.getCount() == 6);
        assertEquals("蓝牙无线降噪耳机", text(row(list, 2), R.id.name).trim());
        assertEquals("磁吸手机支架", text(row(list, 5), R.id.name).trim());
    }

    private static GoodsActivity startSection(long id) throws Exception {
        Intent intent = new Intent().putExtra("id", id);
        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        Backend.await(() -> list(activity).getCount() > 0);
        return activity;
    }

    @Test
    public void sectionShowsCountdownPairsAndNextSection() throws Exception {
        GoodsActivity activity = startSection(101);
        ListView list = list(activity);
        // countdown, goods 1+2, 3+4, 5 alone, footer
        assertEquals(5, list.getCount());
        assertTrue(text(row(list, 0), R.id.left_time).startsWith("距离结束:0天23小时"));
        View pair = row(list, 1);
        assertEquals("￥59", text(pair, R.id.price));
        assertEquals("￥19.9", text(pair, R.id.price1));
        // With 5 goods in pairs the third row has no right item, so its second cell is hidden.
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.sec_item).getVisibility());
        // good 5 ships for a fee: like the right column, the left one shows no "不包邮" badge
        assertEquals(View.VISIBLE, pair.findViewById(R.id.baoyou).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.baoyou).getVisibility());

        row(list, 4).performClick();
        // The footer opens the next section named by the server and finishes this one.
        assertEquals(102, started(activity, GoodsActivity.class).getLongExtra("id", 0));
        assertTrue(activity.isFinishing());

        GoodsActivity last = startSection(103);
        // Section 103 has ended, so its countdown shows the ended text instead of time left.
        assertEquals("已结束", text(row(list(last), 0), R.id.left_time));
        row(list(last), 3).performClick();
        // The last section has no next one: a toast appears and the activity stays open.
        assertEquals("没有更多的专场哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(last.isFinishing());
    }
}

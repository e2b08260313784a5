/*
 * Exercises UserApi calls against the local backend server: each test passes a Reply's set method
 * as the listener, waits with Reply.await while the main looper is pumped, then checks the code
 * and data. Calls with no listener are checked through what they leave behind, such as Data.user()
 * state, a toast or the view history. setUp resets the promotion and tracking id kept in
 * Data.user() so one test's results don't carry into the next.
 */
package com.melmebex.taobaoer.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.baicaibuy.youhuileyuanandroid.R;
import com.melmebex.taobaoer.Backend;
import com.melmebex.taobaoer.Backend.Reply;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.CuXiaoData;
import com.melmebex.taobaoer.data.entity.FeedbackData;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.data.entity.MainData;
import com.melmebex.taobaoer.data.entity.TypeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // -1 means no tracking session is open, which the analysis test relies on.
        Data.user().setAnalysisTimeId(-1L);
        Data.user().setCuXiaoData(new CuXiaoData());
    }

    @Test
    public void categoriesAreReportedAndSaved() throws Exception {
        Reply<ArrayList<LeftTypeData>> reply = new Reply<>();
        UserApi.leftDatas(context, reply::set);
        reply.await();
        // A reply code of 1 marks success here, as in the search keys test.
        assertEquals(1, (int) reply.code);
        assertEquals("首页", reply.data.get(0).getName());
        assertEquals(5, reply.data.size());
        // The list is also saved to leftdatas.ser in the app's files directory.
        assertTrue(new File(context.getFilesDir(), "leftdatas.ser").length() > 0);
    }

    @Test
    public void homeDataIsPaged() throws Exception {
        FrameLayout root = new FrameLayout(context);
        Reply<MainData> first = new Reply<>();
        UserApi.mainData(context, root, 1, first::set);
        // Passing a root adds one child to it at once, before any reply; the reply removes it
        // again.
        assertEquals(1, root.getChildCount());
        first.await();
        assertEquals(0, root.getChildCount());
        assertEquals(3, first.data.getBanners().size());
        assertEquals(101, first.data.getBanners().get(0).getData_id());
        assertEquals("数码专场", first.data.getHuodongs().get(1).getTitle());
        assertEquals("每天100款新品，10点更新", first.data.getUpdateStr());
        assertEquals(8, first.data.getGoods().size());

        Reply<MainData> second = new Reply<>();
        UserApi.mainData(context, null, 2, second::set);
        assertEquals(8, second.await().data.getGoods().size());
        assertTrue(Collections.disjoint(Backend.ids(first.data.getGoods()), Backend.ids(second.data.getGoods())));

        Reply<MainData> past = new Reply<>();
        UserApi.mainData(context, null, 4, past::set);
        // Page 4 lies past the last good and comes back as an empty list.
        assertTrue(past.await().data.getGoods().isEmpty());
    }

    @Test
    public void promotionIsStored() throws Exception {
        assertFalse(Data.user().getCuXiaoData().isCuXiao());
        // The call takes no listener, so the test waits for the promotion to appear in
        // Data.user(); setUp cleared it to an empty one so the earlier assertFalse holds.
        UserApi.configCuxiao();
        Backend.await(() -> Data.user().getCuXiaoData().isCuXiao());
        assertNotNull(Data.user().getCuXiaoData().getCuxiao_img_url());
    }

    @Test
    public void categoryGoodsAreFilteredAndPaged() throws Exception {
        Reply<ArrayList<GoodInfoData>> reply = new Reply<>();
        UserApi.typesList(context, 3, 1, null, reply::set);
        // Category 3 holds four goods, ids 9 to 12, so a second page is empty.
        assertEquals(Arrays.asList(9L, 10L, 11L, 12L), Backend.ids(reply.await().data));
        Reply<ArrayList<GoodInfoData>> next = new Reply<>();
        UserApi.typesList(context, 3, 2, null, next::set);
        assertTrue(next.await().data.isEmpty());
    }

    @Test
    public void sectionGoodsCarryEndAndNext() throws Exception {
        Reply<TypeData> reply = new Reply<>();
        UserApi.typeGoodsList(context, 101, null, reply::set);
        TypeData section = reply.await().data;
        assertEquals(5, section.getGoods().size());
        // Section 101 names 102 as the next section, the one its footer opens on screen.
        assertEquals(102, section.getNext_type());
        assertTrue(section.getEndtime() > System.currentTimeMillis() / 1000);

        FrameLayout root = new FrameLayout(context);
        Reply<TypeData> unknown = new Reply<>();
        UserApi.typeGoodsList(context, 999, root, unknown::set);
        // An unknown section yields code 101 with no data, and the child added to the root is
        // still removed.
        assertEquals(101, (int) unknown.await().code);
        assertNull(unknown.data);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void bannerTopicGoods() throws Exception {
        Reply<ArrayList<GoodInfoData>> reply = new Reply<>();
        UserApi.bannerGoodsList(context, 2, null, reply::set);
        assertEquals(Arrays.asList(9L, 10L), Backend.ids(reply.await().data));
    }

    @Test
    public void viewHistoryIsRecordedAndCleared() throws Exception {
        // A mac key of its own keeps this history apart from views other tests record.
        UserApi.addViewNum(context, 3, "mac-history");
        // addViewNum sends no reply, so Backend.history polls until the history holds the expected
        // number of entries.
        assertEquals(Arrays.asList(3L), Backend.history(context, "mac-history", 1));
        UserApi.addViewNum(context, 9, "mac-history");
        // Newest view comes first: 9 was viewed after 3.
        assertEquals(Arrays.asList(9L, 3L), Backend.history(context, "mac-history", 2));
        UserApi.clearHistory(context, "mac-history");
        assertTrue(Backend.history(context, "mac-history", 0).isEmpty());
    }

    @Test
    public void searchFindsGoodsByNameAndListsKeys() throws Exception {
        Reply<ArrayList<GoodInfoData>> reply = new Reply<>();
        UserApi.search(context, "连衣裙", 1, null, reply::set);
        // Goods 1 and 5 match the term by name; the keys list then starts with the same term.
        assertEquals(Arrays.asList(1L, 5L), Backend.ids(reply.await().data));

        Reply<ArrayList<String>> keys = new Reply<>();
        UserApi.search_keys(context, keys::set);
        assertEquals(1, (int) keys.await().code);
        assertEquals("连衣裙", keys.data.get(0));
    }

    @Test
    public void feedbackIsAcceptedOnlyWithContent() throws Exception {
        Reply<ArrayList<String>> types = new Reply<>();
        UserApi.feedbackTypes(context, null, types::set);
        assertEquals(3, types.await().data.size());

        FeedbackData feedback = new FeedbackData();
        feedback.setType(types.data.get(0));
        // commitFeedback has no listener; its outcome shows only as a toast, so the test waits for
        // the failure text while content is empty.
        UserApi.commitFeedback(context, feedback);
        Backend.await(() -> "反馈失败~".equals(ShadowToast.getTextOfLatestToast()));
        feedback.setContent("希望多一些数码专场");
        UserApi.commitFeedback(context, feedback);
        Backend.await(() -> "反馈成功~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void trackingSessionOpensOnceAndClosesInBackground() throws Exception {
        UserApi.analysis(context);
        // The first analysis call stores the session id the server hands out.
        Backend.await(() -> Data.user().getAnalysisTimeId() != -1L);
        long first = Data.user().getAnalysisTimeId();
        // A second call while an id is stored; the last assertion shows it requested no new id.
        UserApi.analysis(context);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        // A cached-importance entry under the package name makes Common.isBackground return true.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(process));
        UserApi.analysisTime(context);
        // analysisTime in the background closes the session, setting the id back to -1.
        Backend.await(() -> Data.user().getAnalysisTimeId() == -1L);

        // The server hands out ids in order, so a second activation would have used first + 1.
        UserApi.analysis(context);
        Backend.await(() -> Data.user().getAnalysisTimeId() != -1L);
        assertEquals(first + 1, Data.user().getAnalysisTimeId());
    }

    @Test
    public void offlineCallsReport100WithoutSending() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        FrameLayout root = new FrameLayout(context);
        Reply<MainData> reply = new Reply<>();
        UserApi.mainData(context, root, 1, reply::set);
        // Without an active network the code 100 arrives synchronously, so no await is needed, and
        // no child is added to the root.
        assertEquals(100, (int) reply.code);
        assertEquals(0, root.getChildCount());
        assertEquals(context.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampleHomeData() {
        // MainData.test() builds sample data locally with no server involved: 4 banners, 50 goods
        // and null huodongs.
        MainData data = MainData.test();
        assertEquals(4, data.getBanners().size());
        assertEquals("每天100款新品，10点更新", data.getUpdateStr());
        assertEquals(50, data.getGoods().size());
        assertNull(data.getHuodongs());
    }
}

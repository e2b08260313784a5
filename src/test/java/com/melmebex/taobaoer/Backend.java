package com.melmebex.taobaoer;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melmebex.taobaoer.backend.BackendServer;
import com.melmebex.taobaoer.data.entity.GoodInfoData;
import com.melmebex.taobaoer.data.http.UserApi;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in for the tests and waits for the app's replies on the main looper.
 */
public class Backend {
    private static BackendServer server;

    /**
     * Starts the stand-in once and points the app's fixed backend host at it.
     */
    public static void start() throws Exception {
        if (server == null) {
            server = new BackendServer(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    public static ArrayList<Long> ids(ArrayList<GoodInfoData> goods) {
        ArrayList<Long> ids = new ArrayList<>();
        for (GoodInfoData good : goods) {
            ids.add(good.getId());
        }
        return ids;
    }

    /**
     * The ids in mac's view history, asked for until it holds size entries, since views are
     * recorded without a reply.
     */
    public static ArrayList<Long> history(Context context, String mac, int size) throws Exception {
        for (int i = 0; i < 50; i++) {
            Reply<ArrayList<GoodInfoData>> reply = new Reply<>();
            UserApi.viewHistory(context, mac, null, reply::set);
            if (reply.await().data.size() == size) {
                return ids(reply.data);
            }
        }
        throw new AssertionError("history never had " + size + " entries");
    }

    /**
     * What a UserApi listener was given.
     */
    public static class Reply<T> {
        public Integer code;
        public T data;

        public void set(int code, T data) {
            this.code = code;
            this.data = data;
        }

        public Reply<T> await() throws InterruptedException {
            Backend.await(() -> code != null);
            return this;
        }
    }
}

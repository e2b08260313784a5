/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * answering index.php by its a= parameter from catalogue.json beside it. It keeps each userid's
 * viewed goods, the feedback it was sent and the open tracking sessions while it runs. The app
 * reaches it through the http.proxyHost / http.proxyPort system properties.
 */
package com.melmebex.taobaoer.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    static final int PAGE_SIZE = 8;

    private final JSONObject catalogue;
    private final HttpServer server;
    private final Map<String, LinkedHashSet<Long>> viewed = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final Set<Long> sessions = new HashSet<>();
    private long lastSession;

    /**
     * Starts serving on port; 0 takes a free one.
     */
    public BackendServer(int port) throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ailinew/index.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        int status = 200;
        String body;
        try {
            body = answer(query).toString();
        } catch (JSONException | RuntimeException e) {
            status = 404;
            body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(Map<String, String> query) throws JSONException {
        String action = String.valueOf(query.get("a"));
        switch (action) {
            case "fenlei":
                return catalogue.getJSONArray("categories");
            case "index":
                return new JSONObject()
                        .put("banners", catalogue.getJSONArray("banners"))
                        .put("huodongs", catalogue.getJSONArray("huodongs"))
                        .put("goods", page(catalogue.getJSONArray("goods"), query))
                        .put("update_str", catalogue.getString("update_str"));
            case "config_cuxiao":
                return catalogue.getJSONObject("cuxiao");
            case "fenlei_shangping_list": {
                long category = find("categories", number(query, "id")).getLong("id");
                JSONArray goods = new JSONArray();
                for (JSONObject good : goods()) {
                    if (good.optLong("cat", -1) == category) {
                        goods.put(good);
                    }
                }
                return page(goods, query);
            }
            case "zhuanchang_shangpin_list": {
                JSONObject section = find("sections", number(query, "id"));
                return new JSONObject()
                        .put("goods", byIds(section.getJSONArray("goods")))
                        .put("endtime", System.currentTimeMillis() / 1000 + section.getLong("ends_in"))
                        .put("next_id", section.getLong("next_id"));
            }
            case "lubotu_new_items":
                return new JSONObject().put("goods", byIds(find("banners", number(query, "topic_id")).getJSONArray("goods")));
            case "add_view_num": {
                long id = find("goods", number(query, "id")).getLong("id");
                if (query.containsKey("userid")) {
                    LinkedHashSet<Long> ids = viewed.computeIfAbsent(query.get("userid"), k -> new LinkedHashSet<>());
                    ids.remove(id);
                    ids.add(id);
                }
                return success(true);
            }
            case "view_history": {
                List<Long> ids = new ArrayList<>(viewed.getOrDefault(query.get("userid"), new LinkedHashSet<>()));
                JSONArray goods = new JSONArray();
                for (int i = ids.size() - 1; i >= 0; i--) {
                    goods.put(find("goods", ids.get(i)));
                }
                return goods;
            }
            case "del_view_history":
                viewed.remove(query.get("mac_address"));
                return success(true);
            case "fankui_leixing":
                return catalogue.getJSONArray("feedback_types");
            case "fankui": {
                boolean hasContent = query.get("content") != null && !query.get("content").trim().isEmpty();
                if (hasContent) {
                    feedbacks.add(query);
                }
                return success(hasContent);
            }
            case "search": {
                String key = String.valueOf(query.get("key"));
                JSONArray goods = new JSONArray();
                for (JSONObject good : goods()) {
                    if (!key.isEmpty() && good.getString("name").contains(key)) {
                        goods.put(good);
                    }
                }
                return page(goods, query);
            }
            case "search_key": {
                JSONArray keys = catalogue.getJSONArray("search_keys");
                JSONArray reply = new JSONArray();
                for (int i = 0; i < keys.length(); i++) {
                    reply.put(new JSONObject().put("keyname", keys.getString(i)));
                }
                return reply;
            }
            case "tongji_jihuo":
                sessions.add(++lastSession);
                return new JSONObject().put("id", lastSession);
            case "tongji_zaixian":
                if (!sessions.remove(number(query, "id"))) {
                    throw new IllegalArgumentException("no open session " + query.get("id"));
                }
                return success(true);
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static JSONObject success(boolean success) throws JSONException {
        return new JSONObject().put("code", success ? "success" : "fail");
    }

    private static long number(Map<String, String> query, String key) {
        return Long.parseLong(String.valueOf(query.get(key)));
    }

    private List<JSONObject> goods() throws JSONException {
        JSONArray array = catalogue.getJSONArray("goods");
        List<JSONObject> goods = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            goods.add(array.getJSONObject(i));
        }
        return goods;
    }

    /**
     * The entry of the catalogue list whose id is id.
     */
    private JSONObject find(String list, long id) throws JSONException {
        JSONArray array = catalogue.getJSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getLong("id") == id) {
                return array.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no " + list + " " + id);
    }

    private JSONArray byIds(JSONArray ids) throws JSONException {
        JSONArray goods = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            goods.put(find("goods", ids.getLong(i)));
        }
        return goods;
    }

    /**
     * Page page (from 1, default 1) of PAGE_SIZE entries; empty past the end.
     */
    private static JSONArray page(JSONArray all, Map<String, String> query) throws JSONException {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        JSONArray slice = new JSONArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(all.length(), page * PAGE_SIZE); i++) {
            slice.put(all.get(i));
        }
        return slice;
    }
}

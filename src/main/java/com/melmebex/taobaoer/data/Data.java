package com.melmebex.taobaoer.data;

/**
 * The app's shared helpers: one HttpHelper, one SaveHelper and the user's state.
 */
public class Data {
    private static final HttpHelper http = new HttpHelper();
    private static final SaveHelper save = new SaveHelper();
    private static final UserData user = new UserData();

    public static HttpHelper http() {
        return http;
    }

    public static SaveHelper save() {
        return save;
    }

    public static UserData user() {
        return user;
    }
}

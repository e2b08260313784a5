package com.melmebex.taobaoer;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every adapter loads its pictures through ImageLoader, which throws until it is set up.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

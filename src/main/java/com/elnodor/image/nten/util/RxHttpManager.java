package com.elnodor.image.nten.util;

import android.app.Application;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {

    public static void init(Application application) {
        String baseUrl = System.getProperty("config.server.url", "http://127.0.0.1:8765/");
        RxHttp.init(new OkHttpClient(), baseUrl);
    }
}

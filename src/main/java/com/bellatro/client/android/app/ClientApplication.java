/*
 * Keeps a static reference to itself and its single AppService, both set in onCreate. getInstance
 * and getService give null before that.
 */
package com.bellatro.client.android.app;

import android.app.Application;

import com.bellatro.client.android.service.AppService;

/**
 * The app: holds its one backend client.
 */
public class ClientApplication extends Application {

    private static ClientApplication instance;

    private AppService service;

    public static ClientApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the service is built, so code running during AppService construction can
        // already reach the instance.
        instance = this;
        service = new AppService(this);
    }

    public AppService getService() {
        return service;
    }
}

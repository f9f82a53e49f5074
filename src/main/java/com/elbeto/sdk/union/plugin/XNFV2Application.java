/*
 * Forwards the application's attach, create, terminate and configuration-change callbacks to the
 * HWanManager singleton, each after the superclass call, so the channel SDK receives process-level
 * lifecycle events.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.kyzh.gamesdk.api.HWanManager;

public class XNFV2Application extends Application {

    public XNFV2Application() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the application already has its base context when
        // the SDK receives it.
        HWanManager.getInstance().kyzhAppAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //调用SDK的onCreate方法
        HWanManager.getInstance().kyzhAppOnCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //调用SDK的onTerminate方法
        HWanManager.getInstance().kyzhAppOnTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //调用SDK的onConfigurationChanged方法
        HWanManager.getInstance().kyzhAppOnConfigurationChanged(this, newConfig);
    }

    public XNFV2Application(int i) {
    }
}

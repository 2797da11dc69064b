/*
 * Creates a new location client for each request and forwards every non-null fix to the callback
 * on the main thread. With once set, the client stops after its first report; otherwise it keeps
 * reporting, since nothing here keeps the client to stop it later.
 */
package com.yu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位，结果在主线程回调
 */
public class ToolLocation {

    public interface InterfaceBDLocation {
        void onLocationSuccess(BDLocation location);
    }

    /**
     * @param once 定位成功一次后停止
     */
    public static void requestLocation(Context context, final InterfaceBDLocation callback, final boolean once) {
        final LocationClient client = new LocationClient(context);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                if (once) {
                    // Stopping before the null check ends a one-shot request even when its first
                    // report has no location.
                    client.stop();
                }
                if (location == null || callback == null) {
                    return;
                }
                // Posting to the main looper lets the callback touch views whatever thread
                // delivered the fix.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocationSuccess(location);
                    }
                });
            }
        });
        client.start();
    }
}

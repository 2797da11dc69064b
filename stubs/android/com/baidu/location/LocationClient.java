// Stand-in for the Baidu location SDK's LocationClient: the fix comes from system properties location.province/city/lat/lng.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private BDLocationListener listener;
    private boolean started;

    /**
     * The context is ignored here, whereas the Baidu client starts its location service with it.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onReceiveLocation(new BDLocation(System.getProperty("location.province", "北京市"),
                            System.getProperty("location.city", "北京市"),
                            Double.parseDouble(System.getProperty("location.lat", "39.9")),
                            Double.parseDouble(System.getProperty("location.lng", "116.4"))));
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}

// Stand-in for the Umeng social SDK's UMShareAPI: signs in a stand-in account per platform (openid "wx-"/"qq-" + system property umeng.openid).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI api;

    public static UMShareAPI get(Context context) {
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    /**
     * Empty here, while the Umeng SDK hands the platform app's result to the waiting listener; in
     * this stub answer() calls back by itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        boolean wx = platform == SHARE_MEDIA.WEIXIN;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("openid", (wx ? "wx-" : "qq-") + System.getProperty("umeng.openid", "10001"));
        data.put("screen_name", wx ? "微信用户" : "QQ用户");
        data.put("profile_image_url", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}

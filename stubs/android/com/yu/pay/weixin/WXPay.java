// Stand-in for the WeChat Pay client wrapper: no billing service, so it answers unpaid unless a test sets paid (then it calls the notify URL, as the provider would).
package com.yu.pay.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yu.pay.alipay.client.Alipay;

public class WXPay {
    /** Set only by tests: the next payments succeed. */
    public static boolean paid = false;
    private Context context;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context) {
        this.context = context;
    }

    public static WXPay init(Context context, String wx_appid) {
        return new WXPay(context);
    }

    public void doPay(String pay_param, final WXPayResultCallBack callback) {
        final boolean ok = paid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    Alipay.notifyServer(pay_param);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess();
                        } else {
                            Toast.makeText(context, "微信支付未完成", Toast.LENGTH_SHORT).show();
                            callback.onError(1);
                        }
                    }
                });
            }
        }).start();
    }
}

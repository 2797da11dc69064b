// Stand-in for the Alipay client wrapper: no billing service, so it answers unpaid unless a test sets paid.
package com.yu.pay.alipay.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Alipay {
    /** Set only by tests: the next payments succeed. */
    public static boolean paid = false;
    private Context context;
    private AlipayResultCallBack callback;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Context context, String pay_param, AlipayResultCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    public void doPay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess();
                } else {
                    Toast.makeText(context, "支付宝支付未完成", Toast.LENGTH_SHORT).show();
                    callback.onError(4);
                }
            }
        });
    }
}

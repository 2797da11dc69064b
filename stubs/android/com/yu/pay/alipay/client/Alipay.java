// Stand-in for the Alipay client wrapper: no billing service, so it answers unpaid unless a test sets paid (then it calls the notify URL, as the provider would).
package com.yu.pay.alipay.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Alipay {
    /** Set only by tests: the next payments succeed. */
    public static boolean paid = false;
    private Context context;
    private AlipayResultCallBack callback;
    private String payParam;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Context context, String pay_param, AlipayResultCallBack callback) {
        this.context = context;
        this.callback = callback;
        this.payParam = pay_param;
    }

    public void doPay() {
        final boolean ok = paid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    notifyServer(payParam);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess();
                        } else {
                            Toast.makeText(context, "支付宝支付未完成", Toast.LENGTH_SHORT).show();
                            callback.onError(4);
                        }
                    }
                });
            }
        }).start();
    }

    /** What the provider does on a payment: calls the notify URL the payment's parameters carry. */
    public static void notifyServer(String payParam) {
        Matcher m = Pattern.compile("notify_url[\"=:]+([^\"&]+)").matcher(payParam);
        try {
            if (m.find()) {
                new URL(m.group(1)).openStream().close();
            }
        } catch (Exception ignored) {
        }
    }
}

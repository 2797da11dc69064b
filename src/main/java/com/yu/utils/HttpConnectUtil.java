/*
 * Sends form-encoded POST requests on a new thread and hands the body to a callback, with a
 * session cookie kept in a static field shared by every request. sendPost checks connectivity,
 * builds the encoded body, rewrites the host through address, attaches SESSID and passes the
 * connection to readResponse, which rejects non-200 or non-JSON replies and records any new
 * cookie. onSuccess and onError run on that worker thread, so UI work in them has to be posted to
 * the main thread.
 */
package com.yu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpConnectUtil {

    /** 会话cookie，如 JSESSIONID=... */
    public static String SESSID = "";

    public interface HttpCallbackListener {
        void onSuccess(String response);

        void onError(Exception e);

        void notNet();
    }

    /**
     * 服务器地址：系统属性 server.address 替换 http://203.0.113.x:8088，路径不变
     */
    public static String address(String url) {
        // Only URLs beginning with the matched host on port 8088 are rewritten, keeping the path;
        // others pass through unchanged. The property is read on every call, so changing it at
        // runtime affects the next request.
        return url.replaceFirst("^http://203\\.0\\.113\\.\\d{1,3}:8088",
                System.getProperty("server.address", "http://127.0.0.1:8088"));
    }

    public static void sendPost(String url, HttpCallbackListener listener) {
        // Empty arrays give an empty body, still sent as a POST.
        sendPost(url, new String[0], new String[0], listener);
    }

    /**
     * 异步表单POST，回调在子线程
     */
    public static void sendPost(final String url, final String[] keys, final String[] values, final HttpCallbackListener listener) {
        if (!isNetworkAvailable()) {
            // notNet runs synchronously on the calling thread, unlike the other two callbacks.
            listener.notNet();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    StringBuilder params = new StringBuilder();
                    // Keys and values pair by index and values must be at least as long as keys;
                    // e.g. keys {"a","b"} with values {"1 2", null} give the body a=1+2&b=.
                    for (int i = 0; i < keys.length; i++) {
                        if (i > 0) {
                            params.append('&');
                        }
                        params.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
                                .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    if (SESSID != null && SESSID.length() > 0) {
                        conn.setRequestProperty("Cookie", SESSID);
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(params.toString().getBytes("UTF-8"));
                    out.close();
                    result = readResponse(conn);
                } catch (Exception e) {
                    // Every failure, whether connecting, timing out or rejected by readResponse,
                    // goes to onError and skips onSuccess.
                    listener.onError(e);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess does not become an
                // onError call.
                listener.onSuccess(result);
            }
        }).start();
    }

    /**
     * 读取应答（非200或不是JSON时抛异常，如网关或错误页面），并记下服务器下发的会话cookie
     */
    static String readResponse(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new Exception("HTTP " + code);
        }
        // Read before the body, so the cookie is stored even when the body later fails validation;
        // only one Set-Cookie value is kept and attributes after the first ';' are dropped, e.g.
        // "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc".
        String cookie = conn.getHeaderField("Set-Cookie");
        if (cookie != null) {
            SESSID = cookie.split(";")[0];
        }
        InputStream in = null;
        try {
            in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            String body = bos.toString("UTF-8");
            // Parsed only as a check: a body that is not a JSON object, such as an HTML error page
            // or a JSON array, throws here, and the parsed object is discarded.
            new JSONObject(body);
            return body;
        } finally {
            // The stream is closed and the connection dropped whether reading and validation
            // succeed or throw.
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    private static boolean isNetworkAvailable() {
        // Needs MyApplication to have run onCreate, since it supplies the context.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

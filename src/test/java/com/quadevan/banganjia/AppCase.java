package com.quadevan.banganjia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.picture.PictureActivity;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.SharedPreferencesUtils;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric against the server stand-in, started on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        System.setProperty("server.address", "http://127.0.0.1:" + server.port());
    }

    /** The server stops; the app's worker threads then fail at once and end before the next test. */
    @After
    public void stopServer() {
        server.stop();
        long end = System.currentTimeMillis() + 10000;
        while (working() && System.currentTimeMillis() < end) {
            sleep(20);
        }
    }

    /** Whether a worker thread of the app (a request, an upload, a payment stand-in) runs, or an unnamed one is starting. */
    private static boolean working() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey() != Thread.currentThread()
                && (t.getValue().length <= 1 && t.getKey().getName().matches("Thread-\\d+") || Arrays.stream(t.getValue())
                .anyMatch(f -> f.getClassName().startsWith("com.yu.") || f.getClassName().startsWith("com.quadevan."))));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive from worker threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** Runs the main looper until the app's requests came back and their replies ran, as a user waits for a screen. */
    protected void settle() {
        waitFor(() -> !working() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits for this toast; it is then used up, so a second wait for the same text needs a new toast. */
    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The dialog shown last, once it is a showing one that holds this view (a loading dialog may come first). */
    protected Dialog dialog(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the app started last (often on a reply), brought up with what it loads. */
    protected <T extends Activity> T next(Class<T> cls) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + intent.getComponent(), cls.getName().equals(intent.getComponent().getClassName()));
        T a = start(cls, intent);
        settle();
        return a;
    }

    /** The view with this id that the user sees (a main screen holds the views of each tab it showed). */
    protected View view(Activity a, int id) {
        View v = shown(a.getWindow().getDecorView(), id);
        return v != null ? v : a.findViewById(id);
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /**
     * The user's pause before a tap: FastDoubleClick drops a tap within 500 ms of the last one by the real clock
     * (Robolectric fakes the clock only in the Android classes it instruments), so the pause sets its last tap back.
     */
    protected static void pause() {
        ReflectionHelpers.setStaticField(FastDoubleClick.class, "lastClickTime", 0L);
    }

    /** A tap after a pause; then what it posts and the replies to what it sends run. */
    protected void tap(View v) {
        pause();
        assertTrue(v.performClick());
        settle();
    }

    protected void click(Activity a, int id) {
        tap(view(a, id));
    }

    /** The listener a pull-to-refresh list calls when it is pulled down or up. */
    protected static PullToRefreshBase.OnRefreshListener2 pull(View list) {
        return ReflectionHelpers.getField(list, "mOnRefreshListener2");
    }

    /** A swipe down on a SwipeRefreshLayout: its listener is called. */
    protected static void swipe(View srl) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
    }

    protected String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** An account made through the server's own register call, with the SMS code it printed. */
    protected String register(String phone, String userType) throws Exception {
        api("userApi/sendMsgCode.app", "phone", phone);
        return api("userApi/register.app", "account", phone, "code", server.lastCode(phone), "loginPwd", "123456",
                "userType", userType).getJSONObject("data").getJSONObject("login").getString("id");
    }

    /** Registers and signs in through the login screen as ChoiceActivity opens it; returns the main screen. */
    protected Activity signIn(String phone, boolean master) throws Exception {
        register(phone, master ? "master" : "client");
        SharedPreferencesUtils.setParam("userType", master ? "master" : "client");
        Intent intent = new Intent();
        if (master) {
            intent.putExtra("form", "师傅");
        }
        LoginActivity login = start(LoginActivity.class, intent);
        type(login, R.id.activity_login_phone, phone);
        type(login, R.id.activity_login_password, "123456");
        click(login, R.id.activity_login_loging);
        waitForToast("登陆成功！");
        return master ? next(MainTActivity.class) : next(MainActivity.class);
    }

    /** The payment provider's notification for the SDK payment a reply asked for. */
    protected void paid(JSONObject reply) throws Exception {
        assertEquals("success", server.paid(reply.getString("data").replaceAll("^out_trade_no=([^&]*).*", "$1")));
    }

    /** A request to the server stand-in, as the app makes it. */
    protected JSONObject api(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/helpHome/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /** What earlier tests leave in static state is cleared (their screens are never destroyed). */
    @Before
    public void cleanSlate() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        pause();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        CustomConstants.mDataList.clear();
        CustomConstants.mDataList2.clear();
        System.clearProperty("scan.image");
        Alipay.paid = false;
        WXPay.paid = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** PictureActivity's camera button; the camera app writes a picture where it is told. */
    protected void photo(PictureActivity p) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(p.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(p, R.id.btn_camera_update);
        Intent shot = shadowOf(p).getNextStartedActivityForResult().intent;
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(new File(p.getExternalCacheDir(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(p).receiveResult(shot, Activity.RESULT_OK, null);
        waitFor(() -> true);
    }
}

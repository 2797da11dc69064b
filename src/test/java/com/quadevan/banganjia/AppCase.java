package com.quadevan.banganjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.Server;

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

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive from worker threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the app started last, brought up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), cls.getName().equals(intent.getComponent().getClassName()));
        return start(cls, intent);
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        try {
            Thread.sleep(600);   // FastDoubleClick
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife re-enables clicks with a posted runnable
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
}

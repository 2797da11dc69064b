/*
 * Drives the app's entry screens under Robolectric and checks where each start path lands and what
 * it stores. LogoActivity routes by the stored isLogin and userType preferences. With neither set,
 * it opens ChoiceActivity, whose two buttons write userType as master or client before opening
 * login or the guest main screen. A stored master login goes straight to MainTActivity. The login
 * form test depends on the order of validation: phone first, then password.
 */
package com.quadevan.banganjia;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.teacher.frag.HTFragment_home;
import com.quadevan.user.activity.home.MainActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppCase {

    @Test
    public void nobodySignedInStartsAtChoiceAndMasterGoesToMasterLogin() {
        start(LogoActivity.class, new Intent());
        ChoiceActivity choice = next(ChoiceActivity.class);
        click(choice, R.id.btn_teacher);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("（师傅端登录）", text(login, R.id.tv_title));
        // The choice is saved before login, so the screen title and the stored type agree.
        assertEquals("master", SharedPreferencesUtils.getParam("userType", ""));
    }

    @Test
    public void userSideOpensTheUserMainScreenAsAGuest() {
        ChoiceActivity choice = start(ChoiceActivity.class, new Intent());
        click(choice, R.id.btn_user);
        next(MainActivity.class);
        assertEquals("client", SharedPreferencesUtils.getParam("userType", ""));
    }

    @Test
    public void signedInMasterStartsOnHisHomeTab() {
        SharedPreferencesUtils.setParam("isLogin", true);
        SharedPreferencesUtils.setParam("userType", "master");
        start(LogoActivity.class, new Intent());
        MainTActivity main = next(MainTActivity.class);
        // The home fragment is found by the tag "tab" and must be visible, not just added.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab");
        assertTrue(tab instanceof HTFragment_home && tab.isVisible());
    }

    @Test
    public void loginFormChecksPhoneThenPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertEquals("（用户端登录）", text(login, R.id.tv_title));
        // An empty form reports the missing phone first; only after a phone is typed does the same
        // click report the password.
        click(login, R.id.activity_login_loging);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_phone, "13800000001");
        click(login, R.id.activity_login_loging);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the app's account flows end to end under Robolectric, for both the user and the master
 * side: registering, signing in, resetting a password, social sign-in with phone binding, changing
 * a password and signing out. Each test starts an activity, taps and types through helpers,
 * follows each activity a step opens, and waits for the toast that step should produce. Server
 * state is checked through direct api calls and the server's record of sent codes. Session state
 * is checked through SharedPreferencesUtils and the stored alias.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.mycenter.CMyinfoActivity;
import com.quadevan.user.activity.mycenter.CXiugaipassActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppCase {

    /** Clicks the 我的 tab and returns the view of the fragment it shows. */
    private View my(Activity main, int tab) {
        click(main, tab);
        // Returns the first fragment that is visible after the tap, so it relies on the tab switch
        // hiding the other tabs.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab");
    }

    /** Choice → 我是用户 → 我的 tab (guest panel). */
    private View guestMy() {
        click(start(ChoiceActivity.class, new Intent()), R.id.btn_user);
        return my(next(MainActivity.class), R.id.btn_main_index_5);
    }

    /**
     * Requests a code for phone from activity a, waits for the sent toast, then returns the code
     * the server recorded for that phone.
     */
    private String code(Activity a, String phone) {
        type(a, R.id.et_input_tel, phone);
        click(a, R.id.btn_get_code);
        waitForToast("验证码已发送");
        return server.lastCode(phone);
    }

    /**
     * Enters the code and a matching password pair and submits; the caller checks the outcome.
     */
    private void fill(RegisterActivity r, String code) {
        type(r, R.id.et_input_code, code);
        type(r, R.id.et_pws, "abc123");
        type(r, R.id.et_pws2, "abc123");
        click(r, R.id.btn_queding);
    }

    /**
     * Signs in and waits for the expected toast, which may be either a success or an error
     * message.
     */
    private void login(LoginActivity l, String phone, String pwd, String toast) {
        type(l, R.id.activity_login_phone, phone);
        type(l, R.id.activity_login_password, pwd);
        click(l, R.id.activity_login_loging);
        waitForToast(toast);
    }

    private void clickItem(View v, int id) {
        // Taps the view with id rootLayout inside the item id found within v.
        click(v.findViewById(id), R.id.rootLayout);
    }

    private void click(View parent, int id) {
        tap(parent.findViewById(id));
    }

    private boolean ok(String phone, String pwd) throws Exception {
        // Calls the login api directly and treats resultState 1 as accepted, so passwords are
        // checked without the UI.
        return "1".equals(api("userApi/login.app", "loginName", phone, "loginPwd", pwd).getString("resultState"));
    }

    private String alias() {
        // Null when no alias has been saved yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    @Test
    public void userRegistersFromMyTabAfterAgreeingToTheProtocol() throws Exception {
        click(guestMy(), R.id.tv_regist);
        RegisterActivity r = next(RegisterActivity.class);
        click(r, R.id.tv_xieyi);
        ZhuyiShixiangActivity pro = next(ZhuyiShixiangActivity.class);
        // Waits for the agreement text to load before going on.
        waitFor(() -> text(pro, R.id.tv_content).startsWith("用户注册协议"));
        fill(r, code(r, "13800000001"));
        // This first submit happens before the agreement box is ticked, so it must be refused.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.ck_agress).performClick();
        // The second submit reuses the fields already filled in.
        click(r, R.id.btn_queding);
        waitForToast("注册成功！");
        assertTrue(r.isFinishing());
        assertTrue(ok("13800000001", "abc123"));
    }

    @Test
    public void masterRegistersFromTheMasterLogin() throws Exception {
        click(start(ChoiceActivity.class, new Intent()), R.id.btn_teacher);
        LoginActivity l = next(LoginActivity.class);
        click(l, R.id.to_regist);
        RegisterActivity r = next(RegisterActivity.class);
        // The agreement is ticked first here, so the single submit in fill succeeds.
        r.findViewById(R.id.ck_agress).performClick();
        fill(r, code(r, "13800000002"));
        waitForToast("注册成功！");
        // Back on the login screen that opened registration, the new account signs in on the
        // master side.
        login(l, "13800000002", "abc123", "登陆成功！");
        next(MainTActivity.class);
    }

    @Test
    public void registerRefusesAWrongCode() throws Exception {
        RegisterActivity r = start(RegisterActivity.class, new Intent());
        r.findViewById(R.id.ck_agress).performClick();
        String code = code(r, "13800000003");
        // Picks a code that always differs from the real one.
        fill(r, code.equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误");
        assertFalse(ok("13800000003", "abc123"));
    }

    @Test
    public void userSignsInFromMyTabAndTheTabLoadsHisInfo() throws Exception {
        register("13800000004", "client");
        click(guestMy(), R.id.tv_login);
        LoginActivity l = next(LoginActivity.class);
        // The sign-in uses 123456 for an account made by register.
        login(l, "13800000004", "123456", "登陆成功！");
        String id = (String) SharedPreferencesUtils.getParam("userId", "");
        // Waits until the saved alias equals the stored user id.
        waitFor(() -> id.equals(alias()));
        View v = my(next(MainActivity.class), R.id.btn_main_index_5);
        // Expects the name built from the last four digits of the phone number.
        waitFor(() -> "用户0004".equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void signInRefusesWrongPasswordUnknownPhoneAndTheOtherSide() throws Exception {
        register("13800000005", "client");
        register("13800000006", "master");
        // The form extra opens the master-side login.
        LoginActivity master = start(LoginActivity.class, new Intent().putExtra("form", "师傅"));
        login(master, "13800000005", "654321", "账号或密码错误");
        login(master, "13900000000", "123456", "该账号未注册");
        // A user account is refused on the master login, and the next line refuses a master
        // account on the user login.
        login(master, "13800000005", "123456", "当前登录身份不匹配,请切换角色重新登录！");
        login(start(LoginActivity.class, new Intent()), "13800000006", "123456", "当前登录身份不匹配,请切换角色重新登录！");
        // None of the refused attempts may leave a session behind.
        assertFalse((boolean) SharedPreferencesUtils.getParam("isLogin", false));
    }

    @Test
    public void forgottenPasswordIsResetThenSignsIn() throws Exception {
        register("13800000007", "client");
        click(guestMy(), R.id.tv_login);
        LoginActivity l = next(LoginActivity.class);
        click(l, R.id.activity_login_forget);
        ForgetActivity f = next(ForgetActivity.class);
        String code = code(f, "13800000007");
        type(f, R.id.ed_yzm, code);
        type(f, R.id.ed_pass, "new789");
        type(f, R.id.ed_pass_again, "new789");
        click(f, R.id.btn_queding);
        waitForToast("密码重置成功！");
        assertTrue(f.isFinishing());
        // The old password must now fail and the new one succeed.
        login(l, "13800000007", "123456", "账号或密码错误");
        login(l, "13800000007", "new789", "登陆成功！");
        next(MainActivity.class);
    }

    @Test
    public void weChatUserBindsANewPhoneThenGoesStraightIn() throws Exception {
        click(guestMy(), R.id.tv_login);
        LoginActivity l = next(LoginActivity.class);
        click(l, R.id.iv_weixin);
        BangPhoneActivity b = next(BangPhoneActivity.class);
        type(b, R.id.et_input_code, code(b, "13800000008"));
        click(b, R.id.btn_queding);
        waitForToast("登陆成功！");
        next(MainActivity.class);
        // The bound phone becomes the saved account.
        assertEquals("13800000008", SharedPreferencesUtils.getParam("account", ""));
        // A second social sign-in skips the binding step and goes straight to the main screen.
        click(start(LoginActivity.class, new Intent()), R.id.iv_weixin);
        waitForToast("登陆成功！");
        next(MainActivity.class);
    }

    @Test
    public void qqMasterBindsHisAccountThenGoesStraightIn() throws Exception {
        String id = register("13800000009", "master");
        click(start(ChoiceActivity.class, new Intent()), R.id.btn_teacher);
        click(next(LoginActivity.class), R.id.iv_qq);
        BangPhoneActivity b = next(BangPhoneActivity.class);
        type(b, R.id.et_input_code, code(b, "13800000009"));
        click(b, R.id.btn_queding);
        waitForToast("登陆成功！");
        next(MainTActivity.class);
        // Binding the phone of an existing master reuses that account's id.
        assertEquals(id, SharedPreferencesUtils.getParam("userId", ""));
        click(start(LoginActivity.class, new Intent().putExtra("form", "师傅")), R.id.iv_qq);
        waitForToast("登陆成功！");
        next(MainTActivity.class);
    }

    /**
     * Fails once with a wrong old password, then succeeds with the right one and confirms the
     * result dialog.
     */
    private void changePassword(CXiugaipassActivity c, String phone) throws Exception {
        type(c, R.id.ed_old_pass, "000000");
        type(c, R.id.ed_new_pass, "pass999");
        type(c, R.id.ed_again_pass, "pass999");
        click(c, R.id.tv_ok);
        waitForToast("原密码错误");
        type(c, R.id.ed_old_pass, "123456");
        click(c, R.id.tv_ok);
        dialog(R.id.tv_show);
        // Advances the main looper 1600 ms so that work posted with a delay after the dialog runs
        // before the finish check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(c.isFinishing());
        assertTrue(ok(phone, "pass999"));
        // The server must accept only the new password.
        assertFalse(ok(phone, "123456"));
    }

    @Test
    public void userChangesPasswordFromHisInfo() throws Exception {
        // signIn's flag picks the side: false for user, true for master.
        clickItem(my(signIn("13800000010", false), R.id.btn_main_index_5), R.id.it_info);
        click(next(CMyinfoActivity.class), R.id.rl_choose_time);
        changePassword(next(CXiugaipassActivity.class), "13800000010");
    }

    @Test
    public void masterChangesPasswordFromTheSecurityCentre() throws Exception {
        clickItem(my(signIn("13800000011", true), R.id.btn_main_index_5t), R.id.it_anquan);
        changePassword(next(CXiugaipassActivity.class), "13800000011");
    }

    private void signOut(Activity main, int tab) {
        View v = my(main, tab);
        // Waits until the profile has loaded, shown by a name with the user prefix, before signing
        // out.
        waitFor(() -> ((TextView) v.findViewById(R.id.tv_name)).getText().toString().startsWith("用户"));
        clickItem(v, R.id.it_zhuxiao);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirms sign-out in the dialog that the item opened.
        click(d.getWindow().getDecorView(), R.id.btn_ok);
        next(ChoiceActivity.class);
        assertFalse((boolean) SharedPreferencesUtils.getParam("isLogin", false));
        assertEquals("", SharedPreferencesUtils.getParam("userId", ""));
    }

    @Test
    public void userSignsOutToChoiceWithSessionAndAliasCleared() throws Exception {
        signOut(signIn("13800000012", false), R.id.btn_main_index_5);
        // On the user side the saved alias is also cleared to an empty string.
        waitFor(() -> "".equals(alias()));
    }

    @Test
    public void masterSignsOutToChoiceWithSessionCleared() throws Exception {
        signOut(signIn("13800000013", true), R.id.btn_main_index_5t);
    }
}

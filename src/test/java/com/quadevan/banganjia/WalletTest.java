/*
 * Robolectric tests of the master's wallet screen, driven through the shared AppCase helpers and a
 * test server. Each test signs a master in on the 钱包 tab and gives him income by having new
 * clients book and pay him through the server API. It then works the app: the ledger total and
 * rows, the 提现 dialog and withdrawal forms, the screens a ledger row opens, and setting a
 * withdrawal password. The fields main and master carry the signed-in screen and user id from
 * wallet() to the other helpers, so wallet() comes first in every test. Tests call resume() after
 * a change made outside the wallet, and ledger() waits for the expected total and row count before
 * any row is read.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.teacher.activity.mycenter.TMyinfoActivity;
import com.quadevan.teacher.activity.mycenter.TShiMingActivity;
import com.quadevan.teacher.activity.mycenter.TsetTixianpswActivity;
import com.quadevan.teacher.activity.order.Or_doing_Activity;
import com.quadevan.teacher.activity.order.Or_finish_Activity;
import com.quadevan.teacher.activity.qianbao.TixianActivity;
import com.quadevan.teacher.activity.qianbao.TixianNextActivity;
import com.quadevan.teacher.activity.qianbao.TixianNextActivity2;
import com.quadevan.teacher.activity.qianbao.TixianXiangActivity;
import com.quadevan.teacher.frag.HTFragment_qianbao;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.UploadUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppCase {
    /**
     * The signed-in main activity set by wallet(); resume() pauses and resumes it, and the last
     * test clicks its tabs.
     */
    private Activity main;
    /**
     * User id of the signed-in master; API calls made for the master's side pass it as userId,
     * masterUserId or id.
     */
    private String master;
    /**
     * Counter that gives each client in a test its own phone number: the first is 13900000000, the
     * next 13900000001.
     */
    private int n;

    /** A master signed in, on his 钱包 tab. */
    private HTFragment_qianbao wallet() throws Exception {
        main = signIn("13700000001", true);
        // Read right after signIn, so it is the id stored for this sign-in; the default gives an
        // empty string if none was stored.
        master = (String) SharedPreferencesUtils.getParam("userId", "");
        click(main, R.id.btn_main_index_4t);
        // Picks the wallet fragment out of those the support fragment manager holds; Optional.get
        // throws NoSuchElementException if the tab click added none.
        return (HTFragment_qianbao) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HTFragment_qianbao).findFirst().get();
    }

    private String income(String price) throws Exception {
        // Defaults to a full payment, so the master's whole price is one charge.
        return income(price, "fullPayment");
    }

    /** A client books this master, who asks the price (in full or an instalment); the client pays it by Alipay. */
    private String income(String price, String payType) throws Exception {
        // A fresh client for each call makes each income a separate booking.
        String user = register("1390000000" + n++, "client");
        String need = api("needApi/changeNeed.app", "userId", user, "serviceType", "水电安装", "startTime", "2030-01-01",
                "endTime", "2030-01-31", "needExplain", "换水龙头", "provincialCity", "北京市-北京市-朝阳区", "publishState", "1")
                .getJSONObject("data").getString("id");
        paid(api("indentApi/paySubscribe.app", "masterUserId", master, "userId", user, "payWay", "alipay", "needId", need));
        // Takes the first indent the master's list returns for state 0, relying on it being the
        // booking just paid.
        String id = api("indentApi/findMasterIndentList.app", "masterUserId", master, "state", "0")
                .getJSONObject("data").getJSONArray("listMap").getJSONObject(0).getString("id");
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
        // The price is what the client owes for this step, and payFeesLogId names that charge for
        // the payment below; a price of 100 later shows in the ledger as +90.00 with a 服务费 of 10.
        String fee = api("indentApi/setReceiveTypeAndPrice.app", "indentId", id, "payType", payType, "price", price)
                .getJSONObject("data").getString("payFeesLogId");
        paid(api("indentApi/payIndent.app", "payFeesLogId", fee, "balancePrice", "0", "payWay", "alipay"));
        return id;
    }

    /** Real-name verification as TShiMingActivity sends it, and a withdrawal password as TsetTixianpswActivity sets it. */
    private void verified() throws Exception {
        // The same three-byte temp file serves as both ID card images below.
        File img = File.createTempFile("idcard", ".jpg");
        try (FileOutputStream o = new FileOutputStream(img)) {
            o.write(new byte[]{1, 2, 3});
        }
        // Once this has gone through, tapping 提现 brings the password dialog instead of the 请实名认证
        // prompt, as the verification test shows.
        UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/masterDetailsApi/saveMasterDetailsAuthentication.app",
                new String[]{"userId", "idCard", "realName"}, new String[]{master, "11010519491231002X", "王五"},
                Arrays.asList("idCardZmFile", "idCardFmFile"), Arrays.asList(img.getPath(), img.getPath()), 2);
        // 123456 is the password withdraw() types; the 654321 used in the refusal test does not
        // match it.
        api("userApi/updateUserWithdrawalPassword.app", "id", master, "withdrawalPassword", "123456", "secureMan", "李四");
    }

    /** Taps 提现 on the wallet; returns the dialog it brings once the master's state came back (the one holding this view). */
    private Dialog tapWithdraw(HTFragment_qianbao w, int id) {
        tap(w.getView().findViewById(R.id.btn_title_right2));
        return dialog(id);
    }

    /** 提现 with this withdrawal password. */
    private void password(HTFragment_qianbao w, String psw) {
        // The dialog holding et_input_money is the password prompt; before verification
        // tapWithdraw gets the 请实名认证 dialog instead.
        Dialog d = tapWithdraw(w, R.id.et_input_money);
        ((TextView) d.findViewById(R.id.et_input_money)).setText(psw);
        tap(d.findViewById(R.id.btn_updata));
    }

    private TixianActivity withdraw(HTFragment_qianbao w) {
        // Uses the password verified() set, so in a test it comes after verified().
        password(w, "123456");
        return next(TixianActivity.class);
    }

    /** Back on the main screen: it pauses and resumes as when the screen above it closes. */
    private void resume() {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(main);
        i.callActivityOnResume(main);
    }

    private ListView ledger(HTFragment_qianbao w, String total, int rows) {
        // The ledger is the ListView inside the pull-to-refresh wrapper; its adapter holds two
        // positions beyond the rows, one ahead of the first row, hence rows + 2 here and i + 1 in
        // row() and item().
        ListView lv = ((PullToRefreshListView) w.getView().findViewById(R.id.refresh_lv)).getRefreshableView();
        // Both the total and the count must match; two incomes, two withdrawals and one return
        // give ￥100.00 and 5 rows.
        waitFor(() -> text(w, R.id.tv_num).equals(total) && lv.getAdapter() != null && lv.getAdapter().getCount() == rows + 2);
        return lv;
    }

    private String text(HTFragment_qianbao w, int id) {
        return ((TextView) w.getView().findViewById(id)).getText().toString();
    }

    private String row(ListView lv, int i, int id) {
        // Builds a fresh row view at position i + 1, so i counts ledger rows from 0, newest first
        // in these tests.
        return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(id)).getText().toString();
    }

    private <T extends Activity> T item(ListView lv, int i, Class<T> cls) {
        pause();
        lv.performItemClick(null, i + 1, 0);
        return next(cls);
    }

    /** Fills the account form and sends it. */
    private void account(Activity a, String name, String account) {
        type(a, R.id.tv_name, name);
        type(a, R.id.tv_num, account);
        // The account goes into both tv_num and tv_num2; the second withdrawal form later shows
        // the saved account back in tv_num2.
        type(a, R.id.tv_num2, account);
        click(a, R.id.tv_publish);
    }

    @Test
    public void twoIncomesLessTheTakeAndAWithdrawalMakeTheTotalAndItemsOpen() throws Exception {
        // Incomes of 100 and 50 leave 90 and 45 after the 10% 服务费; withdrawals of 35 and 20 take
        // 55, and the returned 20 comes back: 135 - 55 + 20 = 100.
        HTFragment_qianbao w = wallet();
        String first = income("100");
        income("50");
        verified();
        // This withdrawal has getWay wechat but typeName 支付宝; its detail screen shows 微信, so the
        // way shown follows getWay.
        api("withdrawalApi/save.app", "userId", master, "price", "35", "userName", "王五", "getWay", "wechat", "account", "wx01", "typeName", "支付宝");
        api("withdrawalApi/save.app", "userId", master, "price", "20", "userName", "王五", "getWay", "alipay", "account", "a01", "typeName", "支付宝");
        // The server returns the latest withdrawal, the 20 by Alipay, which then heads the ledger
        // as 返还 +20.00.
        server.returnWithdrawal(master);
        resume();
        // Five rows, newest first: the return, the 20 withdrawal, the 35 withdrawal, then the
        // incomes of 50 and 100.
        ListView lv = ledger(w, "￥100.00", 5);
        assertEquals("返还 +20.00", row(lv, 0, R.id.tv_mingxi_name) + " " + row(lv, 0, R.id.tv_mingxi_num));
        assertEquals("提现 -35.00", row(lv, 2, R.id.tv_mingxi_name) + " " + row(lv, 2, R.id.tv_mingxi_num));
        assertEquals("+45.00 服务费：-￥5.00", row(lv, 3, R.id.tv_mingxi_num) + " " + row(lv, 3, R.id.tv_mingxi_serverMoney));
        assertEquals("+90.00 服务费：-￥10.00", row(lv, 4, R.id.tv_mingxi_num) + " " + row(lv, 4, R.id.tv_mingxi_serverMoney));
        assertTrue(row(lv, 4, R.id.tv_mingxi_name).startsWith("订单编号："));
        // Withdrawal rows, the returned one included, open TixianXiangActivity; the returned one
        // is titled 提现失败.
        TixianXiangActivity x = item(lv, 2, TixianXiangActivity.class);
        assertEquals("￥-35.00 提现方式:微信", text(x, R.id.tv_num) + " " + text(x, R.id.tv_way));
        x = item(lv, 0, TixianXiangActivity.class);
        assertEquals("提现失败 ￥+20.00 提现方式:支付宝", text(x, R.id.title_text) + " " + text(x, R.id.tv_num) + " " + text(x, R.id.tv_way));
        // An income row from a fully paid order opens Or_finish_Activity with that order's id.
        assertEquals(first, item(lv, 4, Or_finish_Activity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void anInstalmentsIncomeOpensItsOrderWhileTheNextInstalmentIsAsked() throws Exception {
        HTFragment_qianbao w = wallet();
        // The first instalment of 100 is paid, leaving ￥90.00 after the 10% take.
        String id = income("100", "stages");
        // A second instalment of 30 is asked but never paid, so the total stays 90 with one row
        // and the order stays open.
        api("indentApi/setReceiveTypeAndPrice.app", "indentId", id, "payType", "stages", "price", "30");
        resume();
        // With an instalment still owed, the income row opens Or_doing_Activity rather than
        // Or_finish_Activity.
        assertEquals(id, item(ledger(w, "￥90.00", 1), 0, Or_doing_Activity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aVerifiedMasterWithAPasswordWithdrawsToWeChatAndTheFormIsOfferedAgain() throws Exception {
        HTFragment_qianbao w = wallet();
        income("100");
        resume();
        ledger(w, "￥90.00", 1);
        Dialog d = tapWithdraw(w, R.id.tv_dialog_title);
        assertEquals("请实名认证", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        tap(d.findViewById(R.id.btn_ok));
        assertEquals("qianbao", next(TShiMingActivity.class).getIntent().getStringExtra("form"));
        verified();
        TixianActivity t = withdraw(w);
        // tv_tips filling in shows the form has loaded; the balance is read only after that.
        waitFor(() -> !text(t, R.id.tv_tips).isEmpty());
        assertEquals("余额￥90.00,", text(t, R.id.tv_yue));
        // tv_all puts the whole balance, 90.00, into the amount field.
        click(t, R.id.tv_all);
        assertEquals("90.00", text(t, R.id.tv_pay_num));
        type(t, R.id.tv_pay_num, "30");
        click(t, R.id.ch_weixin);
        click(t, R.id.tv_tixian);
        // Choosing WeChat leads to TixianNextActivity; a bank card leads to TixianNextActivity2,
        // as the next test shows.
        TixianNextActivity next = next(TixianNextActivity.class);
        assertEquals("微信账号", text(next, R.id.tv_shows));
        account(next, "王五", "wx01");
        waitForToast("提现申请成功！");
        resume();
        // 90 - 30 = 60, and the withdrawal is the newer of the two rows.
        ListView lv = ledger(w, "￥60.00", 2);
        assertEquals("提现 -30.00", row(lv, 0, R.id.tv_mingxi_name) + " " + row(lv, 0, R.id.tv_mingxi_num));
        TixianActivity t2 = withdraw(w);
        assertEquals("余额￥60.00,", text(t2, R.id.tv_yue));
        type(t2, R.id.tv_pay_num, "10");
        click(t2, R.id.ch_weixin);
        click(t2, R.id.tv_tixian);
        TixianNextActivity next2 = next(TixianNextActivity.class);
        // The second form fills in the name and account of the last WeChat withdrawal, so the test
        // waits for that load.
        waitFor(() -> text(next2, R.id.tv_name).equals("王五"));
        assertEquals("wx01", text(next2, R.id.tv_num2));
    }

    @Test
    public void aBankCardWithdrawalNeedsABankFromTheList() throws Exception {
        wallet();
        income("100");
        verified();
        // Starts the form directly with totalMoney as an extra, bypassing the wallet dialog and
        // password.
        TixianActivity t = start(TixianActivity.class, new Intent().putExtra("totalMoney", "90.00"));
        type(t, R.id.tv_pay_num, ".");
        click(t, R.id.tv_tixian);
        waitForToast("请输入有效的提现金额！");
        type(t, R.id.tv_pay_num, "20");
        click(t, R.id.ch_backCar);
        click(t, R.id.tv_tixian);
        TixianNextActivity2 b = next(TixianNextActivity2.class);
        account(b, "王五", "6222000011112222");
        // Sending without a bank is refused; the bank is picked from a list in the dialog that ll1
        // opens.
        waitForToast("请选择银行！");
        click(b, R.id.ll1);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        banks.performItemClick(null, 1, 0);
        assertEquals("招商银行", text(b, R.id.tv_zhanghu));
        click(b, R.id.tv_publish);
        waitForToast("提现申请成功！");
        JSONObject last = api("withdrawalApi/findNearWithdrawalLog.app", "userId", master, "getWay", "bankCard").getJSONObject("data");
        assertEquals("6222000011112222", last.getString("account"));
        // 90 - 20 = 70 is left after the bank card withdrawal.
        assertEquals("70.00", api("userApi/payFeesLog.app", "userId", master).getJSONObject("data").getString("totalMoney"));
    }

    @Test
    public void aWrongPasswordZeroOrMoreThanTheBalanceIsRefused() throws Exception {
        HTFragment_qianbao w = wallet();
        income("100");
        resume();
        ledger(w, "￥90.00", 1);
        verified();
        password(w, "654321");
        waitForToast("提现密码错误");
        TixianActivity t = withdraw(w);
        type(t, R.id.tv_pay_num, "0");
        click(t, R.id.tv_tixian);
        waitForToast("提现金额不能小于等于0");
        // 90.01 is one cent over the 90.00 balance.
        type(t, R.id.tv_pay_num, "90.01");
        click(t, R.id.tv_tixian);
        waitForToast("提现金额超出了余额！");
        type(t, R.id.tv_pay_num, "50");
        click(t, R.id.tv_tixian);
        TixianNextActivity next = next(TixianNextActivity.class);
        // Meanwhile a 60 withdrawal is saved straight through the API, leaving 30, so the server
        // refuses the 50 sent next.
        api("withdrawalApi/save.app", "userId", master, "price", "60", "userName", "王五", "getWay", "alipay", "account", "zfb01", "typeName", "支付宝");
        account(next, "王五", "zfb01");
        waitForToast("提现金额超过可用余额");
        // Only the 60 withdrawal went through: 90 - 60 = 30.
        assertEquals("30.00", api("userApi/payFeesLog.app", "userId", master).getJSONObject("data").getString("totalMoney"));
    }

    @Test
    public void theWithdrawalPasswordIsSetWhenBothEntriesMatch() throws Exception {
        wallet();
        click(main, R.id.btn_main_index_5t);
        // Waits until the tab behind btn_main_index_5t has filled in tv_name before opening the
        // info screen.
        waitFor(() -> !text(main, R.id.tv_name).isEmpty());
        click(main, R.id.it_info);
        TMyinfoActivity info = next(TMyinfoActivity.class);
        waitFor(() -> !text(info, R.id.ed_phone).isEmpty());
        // The password row is visible before any password is set.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_tixian_set).getVisibility());
        tap(info.findViewById(R.id.rl_tixian_set));
        TsetTixianpswActivity s = next(TsetTixianpswActivity.class);
        type(s, R.id.ed_tixian_pass, "123456");
        // 123465 swaps the last two digits of 123456, so the entries do not match.
        type(s, R.id.ed_tixian_pass2, "123465");
        type(s, R.id.ed_linkman, "李四 13700000002");
        click(s, R.id.btn_title_right2);
        waitForToast("两次输入密码不一致");
        type(s, R.id.ed_tixian_pass2, "123456");
        click(s, R.id.btn_title_right2);
        waitForToast("提现密码设置成功");
        // The setting screen finishes with result code 101; handing that result back to the info
        // screen below hides the row.
        assertEquals(101, shadowOf(s).getResultCode());
        shadowOf(info).receiveResult(new Intent(info, TsetTixianpswActivity.class), 101, null);
        assertEquals(View.GONE, info.findViewById(R.id.rl_tixian_set).getVisibility());
        assertEquals("1", api("userApi/isWithdrawalPassword.app", "userId", master, "password", "123456").getString("data"));
    }
}

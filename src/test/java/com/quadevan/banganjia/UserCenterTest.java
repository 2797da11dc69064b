/*
 * Exercises the user's 我的 tab and the screens it opens against the test server from AppCase,
 * mixing UI steps with direct api calls. Each test signs a user in through signIn, which keeps the
 * MainActivity in main and the userId in uid; tab() then opens the tab and waits for its header.
 * Orders are built outside the UI in a fixed sequence: book creates a need and pays the deposit,
 * accept has the master take it, charge has the master bill and the user pay, and done adds a
 * rating. List screens are read through their adapters, whose counts hold two entries beyond the
 * data rows.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.mycenter.CMingxiActivity;
import com.quadevan.user.activity.mycenter.CMybalanceActivity;
import com.quadevan.user.activity.mycenter.CMyinfoActivity;
import com.quadevan.user.activity.mycenter.CPinglunActivity;
import com.quadevan.user.activity.mycenter.CShoucangActivity;
import com.quadevan.user.activity.mycenter.YiJianFanKuiActivity;
import com.quadevan.user.activity.order.Or_doing_Activity;
import com.quadevan.user.activity.order.Or_finish_Activity;
import com.yu.picture.PictureActivity;
import com.yu.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends AppCase {
    /**
     * Formatted once, when the class loads; book uses it as both start and end date, so every need
     * spans a single day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Set by signIn, or by start in the guest test; tab, item and mingxi all act on it.
     */
    private MainActivity main;
    /**
     * Read from preferences right after sign-in; every api call made for the user passes it.
     */
    private String uid;

    @Test
    public void guestSeesLoginAndRegisterAndUserSeesHisHeader() throws Exception {
        main = start(MainActivity.class, new Intent());
        // As a guest, tab() does not wait for the header, because isLogin is false.
        tab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_back1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_back).getVisibility());
        click(main, R.id.tv_regist);
        next(RegisterActivity.class);
        // Personal info needs a login, so a guest gets the sign-in dialog instead of a new screen.
        item(R.id.it_info);
        assertEquals("您还未登录，是否前往登录？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_context)).getText());
        signIn("13800000011");
        tab();
        // The default nickname ends with the phone's last four digits: 13800000011 gives 用户0011.
        assertEquals("用户0011", text(main, R.id.tv_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_dongjie).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_back1).getVisibility());
    }

    @Test
    public void personalInfoEditShowsInTheHeader() throws Exception {
        signIn("13800000012");
        tab();
        item(R.id.it_info);
        CMyinfoActivity info = next(CMyinfoActivity.class);
        // An empty nickname is refused at once, so the toast is read directly, without
        // waitForToast.
        type(info, R.id.ed_name, "");
        click(info, R.id.btn_title_right2);
        assertEquals("请填写昵称!", ShadowToast.getTextOfLatestToast());
        click(info, R.id.iv_head);
        photo(next(PictureActivity.class));
        type(info, R.id.ed_name, "老王");
        click(info, R.id.rl_choose_sex);
        // The second option of the sex dialog is stored on the server as "0", as checked at the
        // end.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_type_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_type_sure).performClick();
        assertEquals("女", text(info, R.id.tv_sex));
        click(info, R.id.rl_choose_address);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Lets the address picker's delayed work run before polling for a province-city-district
        // text in three parts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> text(info, R.id.tv_addre).split("-").length == 3);
        type(info, R.id.ed_xiang_addres, "幸福路8号");
        // Port 1 on loopback makes the save fail with the timeout toast; the property is then set
        // back to the test server's port before retrying.
        System.setProperty("server.address", "http://127.0.0.1:1");
        click(info, R.id.btn_title_right2);
        waitForToast("请求超时");
        System.setProperty("server.address", "http://127.0.0.1:" + server.port());
        click(info, R.id.btn_title_right2);
        waitForToast("修改信息成功！");
        assertTrue(info.isFinishing());
        // Handing main a result, even a cancelled one, makes it reload the header with the new
        // name.
        shadowOf(main).receiveResult(new Intent(main, CMyinfoActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("老王", text(main, R.id.tv_name));
        JSONObject u = api("userApi/getBaseUserInfo.app", "userId", uid).getJSONObject("data").getJSONObject("login");
        assertEquals("0", u.getString("sex"));
        assertEquals("幸福路8号", u.getString("address"));
        // The picked photo was uploaded and is stored as a server-relative path.
        assertTrue(u.getString("headImg").startsWith("upload/"));
    }

    @Test
    public void balanceShowsTotalDeductibleBookableAndCancelledDeposits() throws Exception {
        // Two orders with the same master feed the balance. The first is paid 100 as a stage, then
        // cancelled with the master's agreement (state 4). The second is booked and then sent
        // state 0 by the master.
        String m = register("13900000013", "master");
        signIn("13800000013");
        String a = book(m);
        accept(a);
        charge(a, "stages", "100");
        api("indentApi/userCancelIndent.app", "userId", uid, "indentId", a, "tag", "", "explainCancel", "不需要了");
        api("indentApi/masterAgreeOrRefuseCancel.app", "indentId", a, "state", "4");
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", book(m), "state", "0");
        tab();
        click(main, R.id.tv_yue);
        CMybalanceActivity b = next(CMybalanceActivity.class);
        // The total is the sum of the two figures below: 100.00 deductible plus 20.00 bookable.
        // Only one deposit row, 20.00, is listed.
        waitFor(() -> text(b, R.id.tv_mybalance).equals("120.00"));
        assertEquals("￥100.00", text(b, R.id.tv_balance_kedikou));
        assertEquals("￥20.00", text(b, R.id.tv_balance_kyuyue));
        ListView lv = b.findViewById(R.id.lv_balance_list);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("20.00", rowText(lv, 0, R.id.tv_yuyuejin));
    }

    @Test
    public void spendingDetailsListPaymentsAndOpenTheOrderByItsState() throws Exception {
        String m = register("13900000014", "master");
        signIn("13800000014");
        String a = book(m);
        accept(a);
        charge(a, "stages", "50");
        tab();
        // After one stage of 50 there are two rows. The order payment at position 1 shows -30.00
        // against a -50.00 total, and the booking sits at position 2; position 0 is not a data
        // row.
        ListView lv = mingxi(2, "￥-50.00");
        assertTrue(rowText(lv, 1, R.id.tv_mingxi_name).startsWith("订单支付："));
        assertEquals("￥-30.00", rowText(lv, 1, R.id.tv_mingxi_num));
        assertEquals("预约师傅", rowText(lv, 2, R.id.tv_mingxi_name));
        // While the order is still open, its payment row opens Or_doing_Activity with the order
        // id.
        lv.performItemClick(null, 1, 0);
        assertEquals(a, next(Or_doing_Activity.class).getIntent().getStringExtra("id"));
        // Paying the last stage finishes the order, adds a third row and brings the total to
        // -100.00; the same row then opens Or_finish_Activity.
        charge(a, "stagesEnd", "50");
        mingxi(3, "￥-100.00").performItemClick(null, 1, 0);
        assertEquals(a, next(Or_finish_Activity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void twoFavouritesListedOneCancelled() throws Exception {
        String m1 = register("13900000015", "master"), m2 = register("13900000016", "master");
        signIn("13800000015");
        // Saved in this order, so m2 (用户0016) is listed first, at position 1.
        api("collectionApi/saveCollectionService.app", "userId", uid, "objId", m1);
        api("collectionApi/saveCollectionService.app", "userId", uid, "objId", m2);
        tab();
        item(R.id.it_wodeshoucnag);
        CShoucangActivity s = next(CShoucangActivity.class);
        // Waits for 2 data rows, that is, 4 adapter entries.
        ListView lv = list(s, R.id.refresh_lv, 2);
        assertEquals("用户0016", rowText(lv, 1, R.id.tv_tname));
        row(lv, 1).findViewById(R.id.bt_delete).performClick();
        // Deleting asks for confirmation first; afterwards the list drops to 3 entries, one data
        // row, leaving m1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("收藏已取消！");
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("用户0015", rowText(lv, 1, R.id.tv_tname));
        // The server agrees: one collection remains.
        assertEquals(1, api("userApi/getUserCollection.app", "userId", uid).getJSONObject("data").getJSONArray("servicePrices").length());
    }

    @Test
    public void myReviewsOpenTheOrderAndDeleteTheChosenOne() throws Exception {
        String m = register("13900000017", "master");
        signIn("13800000017");
        // Two finished, rated orders; the later comment is listed first.
        String a = done(m, "第一次很好"), b = done(m, "第二次也好");
        tab();
        item(R.id.it_wodepinglun);
        CPinglunActivity p = next(CPinglunActivity.class);
        ListView lv = list(p, R.id.refresh_lv, 2);
        assertEquals("第二次也好", rowText(lv, 1, R.id.tv_content));
        pause();
        // The order area of a comment row opens the finished order, with form set to pj.
        row(lv, 1).findViewById(R.id.rl_ddan).performClick();
        Or_finish_Activity o = next(Or_finish_Activity.class);
        assertEquals(b, o.getIntent().getStringExtra("id"));
        assertEquals("pj", o.getIntent().getStringExtra("form"));
        // The first press of the title button lets rows be chosen; after row 1 is chosen, the
        // second press deletes it.
        click(p, R.id.btn_title_right2);
        row(lv, 1).findViewById(R.id.tv_choose).performClick();
        click(p, R.id.btn_title_right2);
        waitForToast("删除评论成功！");
        waitFor(() -> lv.getAdapter().getCount() == 3);
        assertEquals("第一次很好", rowText(lv, 1, R.id.tv_content));
        // The comment left on the server belongs to the first order.
        assertEquals(a, api("commentApi/findUserCommentList.app", "userId", uid).getJSONObject("data").getJSONArray("applys")
                .getJSONObject(0).getString("indentId"));
    }

    @Test
    public void feedbackWithAPhotoIsSentAndAnEmptyOneRefused() throws Exception {
        signIn("13800000018");
        tab();
        item(R.id.it_yijianfankui);
        YiJianFanKuiActivity f = next(YiJianFanKuiActivity.class);
        // An empty form is refused with a toast that is read at once.
        click(f, R.id.tv_commit);
        assertEquals("请填写完反馈信息", ShadowToast.getTextOfLatestToast());
        AdapterView<?> grid = f.findViewById(R.id.gridview);
        pause();
        // Position 0 opens the picture picker; after one photo the grid holds 2 entries.
        grid.performItemClick(null, 0, 0);
        photo(next(PictureActivity.class));
        assertEquals(2, grid.getAdapter().getCount());
        type(f, R.id.tv_input_title, "建议");
        type(f, R.id.tv_input_content, "希望增加夜间服务");
        click(f, R.id.tv_commit);
        waitForToast("提交成功！");
        assertTrue(f.isFinishing());
    }

    @Test
    public void contactUsCallsTheServerNumber() throws Exception {
        signIn("13800000019");
        tab();
        item(R.id.it_lianxiwomen);
        // The contact dialog shows the number in its title view, and confirming it starts a call
        // to that number.
        Dialog d = dialog(R.id.tv_dialog_title);
        assertEquals("400-000-0000", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText());
        d.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
    }

    @Test
    public void aboutPageShowsTheServerText() throws Exception {
        signIn("13800000020");
        tab();
        item(R.id.it_chanpinshuoming);
        ZhuyiShixiangActivity z = next(ZhuyiShixiangActivity.class);
        assertEquals("关于帮安家", text(z, R.id.title_text));
        // The page text arrives asynchronously and is loaded with loadDataWithBaseURL, so the test
        // waits for the first such load.
        waitFor(() -> shadowOf((android.webkit.WebView) z.findViewById(R.id.web_details)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) z.findViewById(R.id.web_details)).getLastLoadDataWithBaseURL().data.contains("关于我们"));
    }

    @Test
    public void frozenLabelShowsTheReason() throws Exception {
        signIn("13800000021");
        // The freeze is applied on the server after sign-in; the header that tab() fetches then
        // shows the frozen label, which opens the reason.
        server.freeze(uid, "多次爽约，账号已冻结");
        tab();
        waitFor(() -> main.findViewById(R.id.tv_dongjie).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_dongjie);
        ZhuyiShixiangActivity z = next(ZhuyiShixiangActivity.class);
        assertEquals("冻结原因", text(z, R.id.title_text));
        assertEquals("多次爽约，账号已冻结", text(z, R.id.tv_content));
    }

    /**
     * Replaces main with the activity that signIn returns for a regular user and reads the new
     * userId, so later api calls act for this user.
     */
    private void signIn(String phone) throws Exception {
        main = (MainActivity) signIn(phone, false);
        uid = (String) SharedPreferencesUtils.getParam("userId", "");
    }

    /** The 我的 tab, its header loaded when signed in. */
    private void tab() {
        click(main, R.id.btn_main_index_5);
        // Read once, before waiting: for a guest the header name stays empty, so it is not
        // awaited.
        boolean in = (boolean) SharedPreferencesUtils.getParam("isLogin", false);
        waitFor(() -> !in || text(main, R.id.tv_name).length() > 0);
    }

    /** A row of the 我的 tab (LSettingItem). */
    private void item(int id) {
        // The click is sent to the item's inner rootLayout, not to the item view itself.
        tap(main.findViewById(id).findViewById(R.id.rootLayout));
    }

    /** 明细 from the 我的 tab, loaded with n rows and the total. */
    private ListView mingxi(int n, String total) {
        click(main, R.id.tv_mingxi);
        CMingxiActivity c = next(CMingxiActivity.class);
        ListView lv = list(c, R.id.xiaofei_lv, n);
        assertEquals(total, text(c, R.id.tv_num));
        return lv;
    }

    private ListView list(Activity a, int id, int n) {
        // The adapter of a pull-to-refresh list holds two entries beyond the data, with data rows
        // starting at position 1, so n data rows mean a count of n + 2.
        ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        waitFor(() -> lv.getAdapter().getCount() == n + 2);
        return lv;
    }

    private View row(ListView lv, int position) {
        // Builds a fresh row view from the adapter with no convertView; the view is not attached
        // to the list, but clicks on its children still reach the adapter's handlers.
        return lv.getAdapter().getView(position, null, lv);
    }

    private String rowText(ListView lv, int position, int id) {
        return ((TextView) row(lv, position).findViewById(id)).getText().toString();
    }

    /** A need booked with master m, the deposit paid through the SDK stand-in: an order in state 0. */
    private String book(String m) throws Exception {
        // Creates a one-day 家电维修 need and reads its id from data.id.
        String need = api("needApi/changeNeed.app", "userId", uid, "serviceType", "家电维修", "startTime", TODAY, "endTime", TODAY,
                "needExplain", "修冰箱", "budgetPrice", "300", "linkman", "张三", "phone", "13800000001",
                "provincialCity", "广东省-深圳市-南山区", "serviceAddress", "科技园1号", "publishState", "0").getJSONObject("data").getString("id");
        paid(api("indentApi/paySubscribe.app", "masterUserId", m, "userId", uid, "payWay", "alipay", "needId", need));
        // Takes the first state-0 order. In every test here the previous order has left state 0
        // (accepted, cancelled or finished) before book runs again, so index 0 is the new one.
        return api("indentApi/findUserIndentList.app", "userId", uid, "state", "0").getJSONObject("data").getJSONArray("listMap")
                .getJSONObject(0).getString("id");
    }

    private void accept(String id) throws Exception {
        // State 1 has the master take the order.
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
    }

    /** The master asks for a payment, the user pays it through the SDK stand-in. */
    private void charge(String id, String payType, String price) throws Exception {
        // The master's billing returns a payFeesLogId, which names the fee the user then pays with
        // no balance used.
        String fee = api("indentApi/setReceiveTypeAndPrice.app", "indentId", id, "payType", payType, "price", price, "receiveExplain", "")
                .getJSONObject("data").getString("payFeesLogId");
        paid(api("indentApi/payIndent.app", "payFeesLogId", fee, "balancePrice", "0", "payWay", "alipay"));
    }

    /** A finished order with master m, rated as PingjiaActivity sends it. */
    private String done(String m, String comment) throws Exception {
        String id = book(m);
        accept(id);
        // One full payment of 100 completes the order, so it can be rated.
        charge(id, "fullPayment", "100");
        api("commentApi/saveCommentService.app", "objId", id, "createMan", uid, "serviceScoreStr", "5", "qualityScoreStr", "4", "content", comment);
        return id;
    }
}

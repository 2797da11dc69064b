/*
 * Drives the user app's order screens end to end under Robolectric. Each test builds orders
 * through direct API calls, then checks the order tabs and the detail, cancel, pay, rate and
 * delete screens, along with the server state they leave. The helpers share uid, mid and main,
 * which signIn() sets, so signIn() must run first in any test that uses them. book(), accept(),
 * ask() and paid() move an order through the server's states. tab(), rows(), row() and item() read
 * the pull-to-refresh lists, where each data row sits one position after the header.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mining.codescan.MipcaActivityCapture;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.home.PayDetailsActivity;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.quadevan.user.activity.order.CancleOrderActivity;
import com.quadevan.user.activity.order.Or_doing_Activity;
import com.quadevan.user.activity.order.Or_finish_Activity;
import com.quadevan.user.activity.order.Or_yuyue_Activity;
import com.quadevan.user.activity.order.OrderSearchChooseActivity;
import com.quadevan.user.activity.order.PayDetialsHistActivity;
import com.quadevan.user.activity.order.PayOkActivity;
import com.quadevan.user.activity.order.PingjiaActivity;
import com.quadevan.user.frag.HFragment_home;
import com.quadevan.user.frag.HFragment_order;
import com.yu.pay.alipay.client.Alipay;
import com.yu.picture.PictureActivity;
import com.yu.utils.EncodingHandler;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.RatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import uk.co.senab.ImgDetailsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserOrderTest extends AppCase {
    /**
     * Computed once when the class loads, in the default time zone. book() sends it as both start
     * and end date, and one test expects it back as "TODAY 至 TODAY".
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Null until signIn() runs. The api helpers pass these as userId and masterUserId.
     */
    private String uid, mid;
    private MainActivity main;

    /** A master, then the user signed in on his home tab (location allowed, so it loads). */
    private void signIn() throws Exception {
        // mid is the master's id from register(). Every masterUserId sent below uses it.
        mid = register("13900000001", "master");
        main = (MainActivity) signIn("13800000001", false);
        uid = (String) SharedPreferencesUtils.getParam("userId", "");
        // Blocks until the serTypes preference stops being the empty default, so no test steps in
        // before the home tab has stored it.
        waitFor(() -> !"".equals(SharedPreferencesUtils.getParam("serTypes", "")));
    }

    private HFragment_order orders() {
        click(main, R.id.btn_main_index_4);
        // get() throws NoSuchElementException if no HFragment_order is attached after the tab
        // click.
        return (HFragment_order) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HFragment_order).findFirst().get();
    }

    /** A need with a photo, booked with the master as PublishActivity does, the deposit paid: an order in state 0. */
    private String book(String type) throws Exception {
        File img = File.createTempFile("need", ".jpg");
        // Posts the need as multipart, with the temp file as the only imgListFile entry and an
        // empty id. The reply's data.id becomes the need id used for booking.
        String need = new JSONObject(UploadUtil.batchUplodWithZom("http://203.0.113.1:8088/helpHome/needApi/changeNeed.app",
                new String[]{"id", "userId", "serviceType", "endTime", "startTime", "needExplain", "budgetPrice", "linkman", "phone",
                        "provincialCity", "serviceAddress", "publishState", "thinkDelPath", "isUpdate"},
                new String[]{"", uid, type, TODAY, TODAY, "漏水", "300", "张三", "13800000001", "广东省-深圳市-南山区", "科技园1号", "0", "", ""},
                "imgListFile", Collections.singletonList(img.getPath()), 2)).getJSONObject("data").getString("id");
        // Asserting resultState "3" here makes a failed booking stop the test at its cause, not at
        // a later list lookup.
        assertEquals("3", api("indentApi/nowSubscribe.app", "masterUserId", mid, "userId", uid, "needId", need).getString("resultState"));
        // The deposit reply is handed to the inherited paid(JSONObject).
        paid(api("indentApi/paySubscribe.app", "masterUserId", mid, "userId", uid, "payWay", "alipay", "needId", need));
        // The order id is read from the first row of the user's state 0 list (page 1, up to 20
        // rows).
        return api("indentApi/findUserIndentList.app", "userId", uid, "state", "0", "content", "", "pageIndex", "1", "pageSize", "20")
                .getJSONObject("data").getJSONArray("listMap").getJSONObject(0).getString("id");
    }

    private void accept(String id) throws Exception {
        // After state "1" the tests expect the order under the 进行中 tab.
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
    }

    /** The master asks for money (SetShoukuanActivity); returns the payFeesLogId. */
    private String ask(String id, String payType, String price) throws Exception {
        // payFeesLogId is sent empty. The returned payFeesLogId is what payIndent and
        // PayDetailsActivity take.
        return api("indentApi/setReceiveTypeAndPrice.app", "indentId", id, "payType", payType, "price", price,
                "receiveExplain", "材料费", "payFeesLogId", "").getJSONObject("data").getString("payFeesLogId");
    }

    /** The master asks for money and the user pays it all by SDK. */
    private void paid(String id, String payType, String price) throws Exception {
        // balancePrice is empty, so nothing is taken from balance and the whole amount goes by
        // payWay alipay.
        paid(api("indentApi/payIndent.app", "payFeesLogId", ask(id, payType, price), "balancePrice", "", "payWay", "alipay"));
    }

    /** A finished order: booked, accepted, paid in full. */
    private String done() throws Exception {
        String id = book("家电维修");
        accept(id);
        // A fullPayment of 80 leaves the order in the 已完成 tab, where the rating and delete tests
        // find it.
        paid(id, "fullPayment", "80");
        return id;
    }

    private String state(String id) throws Exception {
        // The states these tests expect: 3 after booking, 1 after a partial instalment, 4
        // cancelled, 5 finished, 6 rated.
        return api("indentApi/findIndentState.app", "indentId", id).getJSONObject("data").getString("state");
    }

    /** Clicks a tab title of the 订单 tab and returns the list of its page once it shows n rows. */
    private ListView tab(HFragment_order f, int index, String title, int n) {
        ArrayList<View> found = new ArrayList<>();
        // Matches the tab title by its visible text. The first match is tapped, so the title must
        // be unique in the fragment.
        f.getView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        // The page comes from the pager adapter by index, so index must be the position of the
        // tapped title.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) f.getView().findViewById(R.id.vp_list)).getAdapter()).getItem(index);
        // PullToRefreshListView wraps a plain ListView. Adapter counts and positions below refer
        // to that inner list.
        ListView lv = ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_lv)).getRefreshableView();
        rows(lv, n);
        return lv;
    }

    private void rows(ListView lv, int n) {
        // The adapter holds one extra item on each side of the data rows. For example, n=1 waits
        // for a count of 3, and n=0 for 2, meaning an empty list.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n + 2);
    }

    private View row(ListView lv, int i) {
        // Position i+1 skips the header. A fresh row view is bound on each call, so its text
        // reflects the adapter's current data.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    private String rowText(ListView lv, int i, int id) {
        return ((TextView) row(lv, i).findViewById(id)).getText().toString();
    }

    private void item(ListView lv, int i) {
        pause();
        // Same header shift as row(). The null view and zero id leave the item listener only the
        // position to act on.
        lv.performItemClick(null, i + 1, 0);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The window shown last (a popup). */
    private View top() {
        // mViews is private, so it is read by reflection. The last entry is the window added most
        // recently, such as the type filter popup, as long as nothing opened after it.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    /** Pays from the pay dialog with this much balance, Alipay or WeChat for the rest. */
    private Dialog payDialog(String balance, boolean wechat) {
        // An empty balance, as the WeChat case passes, puts nothing on the balance.
        Dialog d = dialog(R.id.ed_input);
        ((TextView) d.findViewById(R.id.ed_input)).setText(balance);
        if (wechat) {
            tap(d.findViewById(R.id.tv_weixin));
        }
        tap(d.findViewById(R.id.tv_ok_pay));
        return d;
    }

    /** A photo through the grid's add cell: PictureActivity → 拍照, the camera app answering with a picture. */
    private void photo(Activity screen, int grid) throws Exception {
        GridView gv = screen.findViewById(grid);
        pause();
        // The add cell is the grid's last item. With no photo yet the count is 1, so position 0 is
        // clicked.
        gv.performItemClick(null, gv.getAdapter().getCount() - 1, 0);
        photo(next(PictureActivity.class));
    }

    @Test
    public void ordersShowByStatusAndARowIsCheckedAgainBeforeItOpens() throws Exception {
        signIn();
        // Only doing gets accepted, so each status tab holds exactly one order.
        String booked = book("家电维修"), doing = book("水电安装");
        accept(doing);
        HFragment_order f = orders();
        ListView lv = tab(f, 1, "进行中", 1);
        assertEquals("服务类别:水电安装", rowText(lv, 0, R.id.tv_ser_name));
        lv = tab(f, 0, "已预约", 1);
        assertEquals("服务类别:家电维修", rowText(lv, 0, R.id.tv_ser_name));
        // Accepted after the list loaded, so the row still shows booked while the server has moved
        // on. Tapping it must give the refresh toast instead of opening a detail screen.
        accept(booked);
        item(lv, 0);
        waitForToast("当前订单状态不正确请刷新后再操作！");
    }

    @Test
    public void ordersFilterByServiceTypeAndMonth() throws Exception {
        signIn();
        book("家电维修");
        String water = book("水电安装");
        tap(orders().getView().findViewById(R.id.btn_title_right));
        OrderSearchChooseActivity s = next(OrderSearchChooseActivity.class);
        ListView lv = ((PullToRefreshListView) s.findViewById(R.id.activity_search_listview)).getRefreshableView();
        // Both orders show before any filter.
        rows(lv, 2);
        click(s, R.id.choose_leixing);
        ListView types = top().findViewById(R.id.pop_choose_city_listview);
        // The popup's item at position 2 is expected to be 水电安装, which the single remaining row
        // then confirms.
        tap(types.getAdapter().getView(2, null, types).findViewById(R.id.tv_chk));
        rows(lv, 1);
        assertEquals("服务类别:水电安装", rowText(lv, 0, R.id.tv_ser_name));
        tap(row(lv, 0).findViewById(R.id.tv_cancle_order));
        CancleOrderActivity c = next(CancleOrderActivity.class);
        click(c, R.id.ck_2);
        click(c, R.id.tv_publish);
        waitForToast("取消订单成功！");
        // A cancelled unpaid order may end in state 2 or 4, so either is accepted.
        assertTrue(state(water).matches("[24]"));
        click(s, R.id.choose_paixu);
        com.yu.view.data.LoopView month = dialog().findViewById(R.id.loopView2);
        // Picks the next month, wrapping index 11 to 0. The orders were all made today, so the
        // chosen month lists none, as rows(lv, 0) checks.
        month.setCurrentItem((month.getCurrentItem() + 1) % 12);
        tap(dialog().findViewById(R.id.btnOK));
        // Advances the main looper by 500 ms of fake time so the month choice is applied before
        // the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(text(s, R.id.choose_paixu).endsWith("月"));
        rows(lv, 0);
    }

    @Test
    public void aBookedOrderShowsItsPhotosAndOpensTheMastersCard() throws Exception {
        signIn();
        book("家电维修");
        item(tab(orders(), 0, "已预约", 1), 0);
        Or_yuyue_Activity d = next(Or_yuyue_Activity.class);
        waitFor(() -> text(d, R.id.tv_ser_type).equals("家电维修"));
        // From "广东省-深圳市-南山区", the province part is dropped and city and district are joined.
        assertEquals("深圳市南山区", text(d, R.id.tv_address1));
        assertEquals("科技园1号", text(d, R.id.tv_addresss));
        assertEquals(TODAY + " 至 " + TODAY, text(d, R.id.tv_time));
        GridView gv = d.findViewById(R.id.gv_item_click);
        pause();
        // Cell 0 is the photo uploaded in book(). The one-element image array matches it.
        gv.performItemClick(null, 0, 0);
        assertEquals(1, next(ImgDetailsactivity.class).getIntent().getStringArrayExtra("image").length);
        click(d, R.id.rl_yyue);
        assertEquals(mid, next(TecherDetailsActivity.class).getIntent().getStringExtra("masterId"));
    }

    @Test
    public void unpaidOrdersAreCancelledFromBothLists() throws Exception {
        signIn();
        String booked = book("家电维修"), doing = book("水电安装");
        accept(doing);
        HFragment_order f = orders();
        ListView lv = tab(f, 0, "已预约", 1);
        tap(row(lv, 0).findViewById(R.id.tv_cancle_order));
        rows(lv, 0);
        // Cancelling the unpaid booked order brings canSubscribeMoney back to 20.00.
        assertEquals("20.00", api("userApi/findUserBalance.app", "userId", uid).getJSONObject("data").getString("canSubscribeMoney"));
        lv = tab(f, 1, "进行中", 1);
        tap(row(lv, 0).findViewById(R.id.tv_cancle_order));
        rows(lv, 0);
        // Both cancelled orders now sit in 已完成, so this waits for two rows.
        lv = tab(f, 2, "已完成", 2);
        assertEquals("已取消", rowText(lv, 0, R.id.tv_pingjia_order));
        assertEquals("4", state(booked));
        assertEquals("4", state(doing));
    }

    @Test
    public void aPaidOrderAsksToCancelWithReasonsTextAndAPhoto() throws Exception {
        signIn();
        String id = book("家电维修");
        accept(id);
        paid(id, "stages", "50");
        HFragment_order f = orders();
        ListView lv = tab(f, 1, "进行中", 1);
        tap(row(lv, 0).findViewById(R.id.tv_cancle_order));
        CancleOrderActivity c = next(CancleOrderActivity.class);
        // Publishing with no reason checked must be refused with a toast.
        click(c, R.id.tv_publish);
        waitForToast("请选择取消原因");
        click(c, R.id.ck_2);
        click(c, R.id.ck_4);
        type(c, R.id.ed_liyou, "师傅一直没来");
        photo(c, R.id.gridview);
        click(c, R.id.tv_publish);
        waitForToast("取消订单成功！");
        JSONObject why = api("indentApi/findCancelIndentExplain.app", "indentId", id).getJSONObject("data");
        // The tag is the two checked labels joined by a comma, in the order ck_2 then ck_4.
        assertEquals(text(c, R.id.ck_2) + "," + text(c, R.id.ck_4), why.getString("tag"));
        assertEquals("师傅一直没来", why.getString("explainCancel"));
        assertTrue(why.getString("imgList").startsWith("upload/"));
        // Returning to the order tab reloads the list, and the row then shows the pending cancel.
        click(main, R.id.btn_main_index_4);
        waitFor(() -> rowText(lv, 0, R.id.tv_cancle_order).equals("取消中..."));
    }

    @Test
    public void instalmentsArePaidFromBalanceAndTheLastOneFinishesTheOrder() throws Exception {
        signIn();
        String refunded = book("家电维修");
        accept(refunded);
        paid(refunded, "stages", "100");
        // The cancel request goes straight to the endpoint with no files. The master then agrees
        // with state 4, and that order's money feeds the balance used below.
        UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/indentApi/userCancelIndent.app", new String[]{"userId", "indentId", "tag", "explainCancel"},
                new String[]{uid, refunded, "不想要了", ""}, new ArrayList<>(), new ArrayList<>(), 0);
        api("indentApi/masterAgreeOrRefuseCancel.app", "indentId", refunded, "state", "4");
        String id = book("水电安装");
        accept(id);
        // Asked but not paid, so the row shows a first instalment of 50.
        ask(id, "stages", "50");
        HFragment_order f = orders();
        ListView lv = tab(f, 1, "进行中", 1);
        assertEquals("第1期:￥50.00", rowText(lv, 0, R.id.tv_zhifu_num));
        tap(row(lv, 0).findViewById(R.id.tv_pay_order));
        // 50 asked minus 30 from balance leaves ￥20.00 for the SDK part.
        assertEquals("￥20.00", ((TextView) payDialog("30", false).findViewById(R.id.tv_yyue)).getText().toString());
        waitForToast("订单支付成功！");
        // A paid instalment that is not the last moves the order to state 1, not to finished.
        assertEquals("1", state(id));
        ask(id, "stagesEnd", "40");
        click(main, R.id.btn_main_index_4);
        // Revisiting the tab reloads the row until it shows the stagesEnd amount.
        waitFor(() -> rowText(lv, 0, R.id.tv_zhifu_num).equals("最后一期:￥40.00"));
        tap(row(lv, 0).findViewById(R.id.tv_pay_order));
        payDialog("40", false);
        waitForToast("订单支付成功！");
        assertEquals("5", state(id));
        assertEquals("服务类别:水电安装", rowText(tab(f, 2, "已完成", 2), 0, R.id.tv_ser_name));
        // Consistent with 100 refunded less the 30 and 40 taken from balance: 100 − 30 − 40 =
        // 30.00.
        assertEquals("30.00", api("userApi/findUserBalance.app", "userId", uid).getJSONObject("data").getString("canBalance"));
    }

    @Test
    public void withoutAnAskedAmountOrEnoughBalanceAndWithAnUnpaidSdkTheOrderStaysUnpaid() throws Exception {
        signIn();
        String id = book("家电维修");
        accept(id);
        ListView lv = tab(orders(), 1, "进行中", 1);
        item(lv, 0);
        Or_doing_Activity d = next(Or_doing_Activity.class);
        // Nothing asked yet, so the amount shows 未设置金额. The pay tap below must open a dialog
        // saying so.
        waitFor(() -> text(d, R.id.tv_order_needpay).equals("未设置金额"));
        click(d, R.id.tv_pay_order);
        ArrayList<View> says = new ArrayList<>();
        // The dialog's text is searched in its decor view, and exactly one match is required.
        dialog().getWindow().getDecorView().findViewsWithText(says, "师傅还未设置收款金额", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, says.size());
        ask(id, "fullPayment", "80");
        // The detail screen is reopened so it loads the newly asked 80.
        item(lv, 0);
        Or_doing_Activity d2 = next(Or_doing_Activity.class);
        waitFor(() -> text(d2, R.id.tv_order_needpay).equals("￥80.00"));
        click(d2, R.id.tv_pay_order);
        // No refund ever reached this user's balance, so asking for 60 of it is refused with 余额不足.
        payDialog("60", false);
        waitForToast("余额不足");
        click(d2, R.id.tv_pay_order);
        // Empty balance plus WeChat. The SDK reports the payment unfinished, so the order stays in
        // state 3 and the screen stays open.
        payDialog("", true);
        waitForToast("微信支付未完成");
        assertEquals("3", state(id));
        assertFalse(d2.isFinishing());
    }

    @Test
    public void aPayTapBeforeTheOrderLoadedIsAnswered() throws Exception {
        // Points the app at port 1 on loopback so the detail request fails, as the timeout toast
        // confirms.
        System.setProperty("server.address", "http://127.0.0.1:1");
        Or_doing_Activity d = start(Or_doing_Activity.class, new Intent().putExtra("id", "1"));
        waitForToast("请求超时");
        click(d, R.id.tv_pay_order);
        // Read at once without waiting: the tap must be answered even though no details arrived.
        assertEquals("订单详情未加载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQrPaymentTheDepositCoversLeadsToThePaidPage() throws Exception {
        signIn();
        String id = book("家电维修");
        accept(id);
        // The payFeesLogId from ask() is passed as resultString, the same extra the scanner path
        // fills.
        PayDetailsActivity p = start(PayDetailsActivity.class, new Intent().putExtra("resultString", ask(id, "fullPayment", "20")));
        // 20 asked against the 20 deposit leaves 0.00 to pay.
        waitFor(() -> text(p, R.id.need_pay).equals("0.00"));
        click(p, R.id.tv_publish);
        assertEquals(id, next(PayOkActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningTheMastersQrCodePaysAndLeadsToRating() throws Exception {
        signIn();
        String id = book("家电维修");
        accept(id);
        ask(id, "fullPayment", "80");
        JSONObject o = api("indentApi/findMasterIndentDetail.app", "indentId", id).getJSONObject("data");
        File png = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // qrPath is encoded at 350 pixels and written as PNG. The scan.image property then
            // hands its path on.
            EncodingHandler.createQRCode(o.getString("qrPath"), 350).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("scan.image", png.getPath());
        // The home fragment is taken as the first fragment of the activity.
        HFragment_home home = (HFragment_home) main.getSupportFragmentManager().getFragments().get(0);
        tap(home.getView().findViewById(R.id.iv_erweima));
        next(MipcaActivityCapture.class);
        PayDetailsActivity p = next(PayDetailsActivity.class);
        // 80 asked minus the 20 deposit leaves 60.00.
        waitFor(() -> text(p, R.id.need_pay).equals("60.00"));
        // Alipay.paid is static. It is set just around the click and reset once an activity start
        // is seen, so it cannot leak into later tests.
        Alipay.paid = true;
        click(p, R.id.tv_publish);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Alipay.paid = false;
        PayOkActivity ok = next(PayOkActivity.class);
        waitFor(() -> ok.findViewById(R.id.tv_pingjia).getVisibility() == View.VISIBLE);
        click(ok, R.id.tv_pingjia);
        assertEquals(id, next(PingjiaActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void aFinishedOrderIsRatedWithStarsTextAndAPhotoOnceTheServerAcceptsIt() throws Exception {
        signIn();
        String id = done();
        ListView lv = tab(orders(), 2, "已完成", 1);
        assertEquals("去评价", rowText(lv, 0, R.id.tv_pingjia_order));
        tap(row(lv, 0).findViewById(R.id.tv_pingjia_order));
        PingjiaActivity p = next(PingjiaActivity.class);
        for (int id2 : new int[]{R.id.rb_taidu, R.id.rb_zhiliang}) {
            RatingBar rb = p.findViewById(id2);
            // Child 2 is the third star and child 3 the fourth, giving the scores 3 and 4 asserted
            // at the end.
            View star = rb.getChildAt(id2 == R.id.rb_taidu ? 2 : 3);
            // An ACTION_UP one pixel inside the star's left edge selects that star.
            rb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, star.getLeft() + 1, 1, 0));
        }
        // Three stars for 态度 show the label 一般.
        assertEquals("一般", text(p, R.id.tv_taidu));
        photo(p, R.id.gridview);
        click(p, R.id.tv_publish);
        // Stars and a photo without text are still refused.
        waitForToast("请填写评价内容");
        type(p, R.id.ed_content, "修得很好");
        click(p, R.id.tv_publish);
        waitForToast("评价成功！");
        // A successful rating moves the order to state 6.
        assertEquals("6", state(id));
        JSONObject c = api("commentApi/findUserCommentList.app", "userId", uid, "pageIndex", "1", "pageSize", "20")
                .getJSONObject("data").getJSONArray("applys").getJSONObject(0);
        assertEquals("3 4 修得很好", c.getString("serviceScore") + " " + c.getString("qualityScore") + " " + c.getString("content"));
        assertTrue(c.getString("imgList").startsWith("upload/"));
    }

    @Test
    public void aFinishedOrderIsDeletedForTheUserOnly() throws Exception {
        signIn();
        String id = done();
        ListView lv = tab(orders(), 2, "已完成", 1);
        tap(row(lv, 0).findViewById(R.id.rl_delete));
        assertEquals("是否删除当前订单？", ((TextView) dialog().findViewById(R.id.tv_dialog_context)).getText().toString());
        tap(dialog().findViewById(R.id.btn_ok));
        waitForToast("订单已删除！");
        rows(lv, 0);
        // The user's finished list is empty while the master's still holds the same order, so
        // deleting hides the order from the user only.
        assertEquals(0, api("indentApi/findUserIndentList.app", "userId", uid, "state", "5").getJSONObject("data").getJSONArray("listMap").length());
        assertEquals(id, api("indentApi/findMasterIndentList.app", "masterUserId", mid, "state", "5").getJSONObject("data")
                .getJSONArray("listMap").getJSONObject(0).getString("id"));
    }

    @Test
    public void aFinishedOrdersPaymentsListEachInstalmentAndTheTotal() throws Exception {
        signIn();
        String id = book("家电维修");
        accept(id);
        paid(id, "stages", "50");
        // 50 + 19 × 1 + 40 = 109, spread over 21 payments.
        for (int i = 0; i < 19; i++) {
            paid(id, "stages", "1");
        }
        paid(id, "stagesEnd", "40");
        ListView lv = tab(orders(), 2, "已完成", 1);
        pause();
        ((com.yu.view.SwipeLayout) row(lv, 0)).getFrontView().performClick();
        Or_finish_Activity d = next(Or_finish_Activity.class);
        waitFor(() -> text(d, R.id.tv_order_havepay).equals("￥109.00"));
        click(d, R.id.ll_had_pay);
        PayDetialsHistActivity h = next(PayDetialsHistActivity.class);
        PullToRefreshListView pl = h.findViewById(R.id.xiaofei_lv);
        ListView hl = pl.getRefreshableView();
        // The first page holds 20 of the 21 payments.
        rows(hl, 20);
        assertEquals("-￥109.00", text(h, R.id.tv_num));
        // The first row is the first instalment of 50.
        assertEquals("第1期 -￥50.00", rowText(hl, 0, R.id.tv_mingxi_name) + " " + rowText(hl, 0, R.id.tv_mingxi_num));
        assertEquals("材料费", rowText(hl, 1, R.id.tv_shuoming));
        // The next page holds the 21st payment alone, not the first twenty again.
        pull(pl).onPullUpToRefresh(pl);
        settle();
        rows(hl, 21);
        assertEquals("第21期", rowText(hl, 20, R.id.tv_mingxi_name));
    }
}

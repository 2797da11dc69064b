/*
 * Tests the master's order tab across its four status pages. Each order is built through server
 * calls a client would make: publish a need, book the master, pay, ask to cancel. The master's
 * list and detail screens are then driven against that data. main is signed in lazily and shared
 * with master. user always holds the most recently registered client, and phones gives each
 * booking a fresh client phone. page(i, n) opens the order tab and status page i and waits until
 * it holds n orders. Row positions include the pull-to-refresh header at 0, so the first order is
 * at position 1.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.bean.OrderItem;
import com.quadevan.teacher.activity.order.Or_CancleActivity;
import com.quadevan.teacher.activity.order.Or_cancle_Activity;
import com.quadevan.teacher.activity.order.Or_doing_Activity;
import com.quadevan.teacher.activity.order.Or_finish_Activity;
import com.quadevan.teacher.activity.order.Or_yuyue_Activity;
import com.quadevan.teacher.activity.order.SetShoukuanActivity;
import com.quadevan.teacher.frag.order.Or_cancle_Fragment;
import com.quadevan.teacher.frag.order.Or_doing_Fragment;
import com.quadevan.teacher.frag.order.Or_finish_Fragment;
import com.quadevan.teacher.frag.order.Or_yuyue_Fragment;
import com.quadevan.user.activity.home.PayDetailsActivity;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.SwipeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The master's 订单 tab: orders a client made through the user's calls (book, pay, cancel). */
public class MasterOrderTest extends AppCase {
    /**
     * Indexed the same way as the tab titles in page(), so PAGES[i] is the fragment class for
     * title i.
     */
    private static final Class<?>[] PAGES = {Or_yuyue_Fragment.class, Or_doing_Fragment.class, Or_cancle_Fragment.class, Or_finish_Fragment.class};
    /**
     * Null until main() signs the master in; the later helpers read it after that.
     */
    private Activity main;
    private String master, user;
    /**
     * Appended to the phone prefix and incremented by each book(), so every booking registers a
     * new client.
     */
    private int phones;

    @Test
    public void ordersShowByStatusAndARowIsCheckedAgainBeforeItOpens() throws Exception {
        // Two bookings by two different clients, so the booked page should hold two orders.
        String first = book(), second = book();
        ListView booked = page(0, 2);
        // The client cancels behind the master's back, so the master's list still shows the second
        // order.
        api("indentApi/userCancelIndent.app", "userId", user, "indentId", second);
        // Tapping the stale row makes the app re-read the order state, so it refuses with the
        // refresh toast instead of opening.
        row(booked, second);
        waitForToast("当前订单状态不正确请刷新后再操作！");
        // The cancelled booking moves to the 已完成 page, where row 1 shows 已取消.
        ListView done = page(3, 1);
        assertEquals("已取消", ((TextView) row(done, 1).findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(first, item(page(0, 1), 1).getId());
    }

    @Test
    public void masterAcceptsOneBookingAndRefusesTheOther() throws Exception {
        // refusedUser keeps the first client, because the second book() replaces user.
        String refused = book(), refusedUser = user, accepted = book();
        row(page(0, 2), accepted);
        Or_yuyue_Activity detail = next(Or_yuyue_Activity.class);
        waitFor(() -> text(detail, R.id.tv_ser_type).equals("水电安装"));
        assertEquals("换水龙头", text(detail, R.id.tv_xiuqiushuoming));
        click(detail, R.id.tv_pay_order);
        waitForToast("订单操作成功！");
        // State "1" is an accepted order, which then moves to the 进行中 page.
        assertEquals("1", order(accepted).getString("state"));
        page(1, 1);
        row(page(0, 1), refused);
        Or_yuyue_Activity other = next(Or_yuyue_Activity.class);
        waitFor(() -> text(other, R.id.tv_ser_type).equals("水电安装"));
        click(other, R.id.tv_cancle_order);
        waitForToast("订单操作成功！");
        // State "4" follows the refusal. Afterwards the refused client's canSubscribeMoney reads
        // 20.00.
        assertEquals("4", order(refused).getString("state"));
        assertEquals("20.00", api("userApi/findUserBalance.app", "userId", refusedUser).getJSONObject("data").getString("canSubscribeMoney"));
        page(0, 0);
    }

    @Test
    public void masterAsksForAnInstalmentThenTheLastOneAndAnEmptyAmountIsRefused() throws Exception {
        String id = accepted();
        // Row 1 is the first order, and its tv_cancle_order button opens the payment-request
        // screen.
        row(page(1, 1), 1).findViewById(R.id.tv_cancle_order).performClick();
        SetShoukuanActivity set = next(SetShoukuanActivity.class);
        String explain = api("sysCodeApi/stagesReceiptExplain.app").getJSONObject("data").getString("stagesReceiptExplain");
        // The notice on that screen shows the server's instalment explanation.
        waitFor(() -> text(set, R.id.noticeTv).equals(explain));
        // With the amount empty, the screen refuses locally with a toast, so no wait is needed.
        click(set, R.id.tv_sub);
        assertEquals("请输入收款金额！", ShadowToast.getTextOfLatestToast());
        type(set, R.id.ed_pay, "100");
        type(set, R.id.ed_shuoming, "水管材料");
        click(set, R.id.tv_sub);
        waitForToast("设置收款成功！");
        JSONObject o = order(id);
        // After the request, state "3", payType "stages", payMoney 100.00 and the description are
        // all read from one order fetch.
        assertEquals("3 stages 100.00 水管材料", o.getString("state") + " " + o.getString("payType") + " " + o.getString("payMoney") + " " + o.getString("description"));
        pay(o.getString("payFeesLogId"));
        ListView doing = page(1, 1);
        // Selecting the tab again reloads the list, which is how the paid instalment returns the
        // row to state "1".
        click(main, R.id.btn_main_index_3t);
        waitFor(() -> "1".equals(item(doing, 1).getState()));
        TextView last = (TextView) row(doing, 1).findViewById(R.id.tv_recive_order);
        // After the paid instalment, the row's button reads 完结订单 and requests the last payment.
        assertEquals("完结订单", last.getText().toString());
        last.performClick();
        SetShoukuanActivity end = next(SetShoukuanActivity.class);
        type(end, R.id.ed_pay, "50");
        click(end, R.id.tv_sub);
        waitForToast("设置收款成功！");
        pay(order(id).getString("payFeesLogId"));
        // Once the last payment is paid, the order is finished (state "5") and payPrice is 100 +
        // 50 = 150.00.
        assertEquals("5 150.00", order(id).getString("state") + " " + order(id).getString("payPrice"));
    }

    @Test
    public void masterAsksForTheFullAmountAndChangesIt() throws Exception {
        String id = accepted();
        row(page(1, 1), id);
        Or_doing_Activity detail = next(Or_doing_Activity.class);
        waitFor(() -> text(detail, R.id.tv_pay_order).equals("收取全款"));
        click(detail, R.id.tv_pay_order);
        SetShoukuanActivity set = next(SetShoukuanActivity.class);
        type(set, R.id.ed_pay, "300");
        click(set, R.id.tv_sub);
        waitForToast("设置收款成功！");
        // The detail screen receives the result as if the payment screen had returned with request
        // code 11, which makes it reload and show the new amount.
        shadowOf(detail).receiveResult(set.getIntent(), 11, null);
        waitFor(() -> text(detail, R.id.tv_shoukuan).equals("￥300.00"));
        click(detail, R.id.ll_need_pay);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_input_money)).setText("280");
        d.findViewById(R.id.btn_updata).performClick();
        waitForToast("订单金额修改成功");
        waitFor(() -> text(detail, R.id.tv_shoukuan).equals("￥280.00"));
        JSONObject o = order(id);
        assertEquals("fullPayment 280.00", o.getString("payType") + " " + o.getString("payMoney"));
        pay(o.getString("payFeesLogId"));
        assertEquals("5", order(id).getString("state"));
    }

    @Test
    public void theQrTheMasterShowsOpensTheClientsPaymentOfThatAmount() throws Exception {
        String id = accepted();
        String fee = fee(id, "stages", "100");
        row(page(1, 1), id);
        Or_doing_Activity detail = next(Or_doing_Activity.class);
        // The QR button appears only once the order has an open payment request.
        waitFor(() -> detail.findViewById(R.id.tv_erweima).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_erweima);
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The ARGB pixels are fed to a luminance source so the QR can be decoded from the bitmap.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();   // a flat code on screen
        // The code on screen holds exactly the payment log id returned by fee().
        assertEquals(fee, scanned);
        // Switching the stored user id to the client makes the payment screen act as the client.
        SharedPreferencesUtils.setParam("userId", user);
        PayDetailsActivity pay = start(PayDetailsActivity.class, new Intent().putExtra("resultString", scanned));
        waitFor(() -> text(pay, R.id.tv_pay_money).equals("￥100.00"));
        // Of the 100.00 requested, the client is asked to pay 80.00.
        assertEquals("80.00", text(pay, R.id.need_pay));
    }

    @Test
    public void masterRefusesACancellationFromTheListThenAgreesFromItsPage() throws Exception {
        String id = paidInstalment();
        // A paid order the client asks to cancel appears on the 取消中 page.
        cancel(id);
        // Refusing from the list returns the order to state "1", and the 取消中 page empties.
        row(page(2, 1), 1).findViewById(R.id.tv_cancle_order).performClick();
        waitForToast("已拒绝取消订单");
        assertEquals("1", order(id).getString("state"));
        page(2, 0);
        cancel(id);
        // A new cancel request is made, then the tab is selected again so the list reloads before
        // the row is opened.
        click(main, R.id.btn_main_index_3t);
        row(page(2, 1), id);
        Or_cancle_Activity page = next(Or_cancle_Activity.class);
        waitFor(() -> text(page, R.id.tv_ser_type).equals("水电安装"));
        click(page, R.id.tv_pay_order);
        waitForToast("已同意取消订单");
        // Agreeing sets state "4" and puts the paid instalment of 100.00 back in the client's
        // canBalance.
        assertEquals("4", order(id).getString("state"));
        assertEquals("100.00", api("userApi/findUserBalance.app", "userId", user).getJSONObject("data").getString("canBalance"));
        page(3, 1);
    }

    @Test
    public void masterReadsTheReasonsTextAndPhotosOfACancellation() throws Exception {
        // A three-byte temporary photo whose exact bytes are checked after the server serves it
        // back.
        File photo = File.createTempFile("broken", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        String id = paidInstalment();
        // The cancellation is sent multipart through UploadUtil, with two tags joined by a comma,
        // a text reason and one photo.
        UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/indentApi/userCancelIndent.app", new String[]{"userId", "indentId", "tag", "explainCancel"},
                new String[]{user, id, "师傅未按时上门,其他", "临时有事"}, Collections.singletonList("imgListFile"), Collections.singletonList(photo.getPath()), 0);
        row(page(2, 1), id);
        Or_cancle_Activity page = next(Or_cancle_Activity.class);
        waitFor(() -> text(page, R.id.tv_ser_type).equals("水电安装"));
        click(page, R.id.tv_cancle_reson);
        Or_CancleActivity reasons = next(Or_CancleActivity.class);
        waitFor(() -> text(reasons, R.id.tv_reson1).equals("师傅未按时上门,其他"));
        assertEquals("临时有事", text(reasons, R.id.tv_reson2));
        GridView photos = reasons.findViewById(R.id.gv_item_click);
        assertEquals(1, photos.getAdapter().getCount());
        // The adapter item is the stored photo path, and the server serves it under /service/.
        URL served = new URL("http://127.0.0.1:" + server.port() + "/service/" + photos.getAdapter().getItem(0));
        assertArrayEquals(new byte[]{1, 2, 3}, served.openStream().readAllBytes());
    }

    @Test
    public void finishedOrderShowsTheClientsReviewAndIsDeletedForTheMasterOnly() throws Exception {
        String id = accepted();
        // Paying a full-payment request of 200 finishes the order, so the client can review it.
        pay(fee(id, "fullPayment", "200"));
        // A service score of 5 and a quality score of 4 are expected to show as a 4.5 rating,
        // their average.
        api("commentApi/saveCommentService.app", "objId", id, "createMan", user, "serviceScoreStr", "5", "qualityScoreStr", "4", "content", "师傅很专业");
        ListView done = page(3, 1);
        pause();
        ((SwipeLayout) row(done, 1)).getFrontView().performClick();
        Or_finish_Activity detail = next(Or_finish_Activity.class);
        waitFor(() -> text(detail, R.id.tv_cont2).equals("师傅很专业"));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.rb_taidu)).getRating(), 0.01);
        // Deleting from the master's finished list empties that page, yet the client's list of
        // finished orders still holds the order.
        row(done, 1).findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("订单已删除！");
        page(3, 0);
        assertEquals(1, api("indentApi/findUserIndentList.app", "userId", user, "state", "5", "content", "", "pageIndex", "1", "pageSize", "20")
                .getJSONObject("data").getJSONArray("listMap").length());
    }

    /** The rows of order page i (已预约, 进行中, 取消中, 已完成) once it holds n orders; signs the master in first. */
    private ListView page(int i, int n) throws Exception {
        // main() signs in on first use, and the order tab is clicked only when it is not already
        // selected.
        if (!((CheckedTextView) main().findViewById(R.id.btn_main_index_3t)).isChecked()) {
            click(main, R.id.btn_main_index_3t);
        }
        Fragment order = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab2");
        ArrayList<View> titles = new ArrayList<>();
        // The status page is chosen by its title text, looked up by the same index i.
        order.getView().findViewById(R.id.magic).findViewsWithText(titles, new String[]{"已预约", "进行中", "取消中", "已完成"}[i], View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        View pager = order.getView().findViewById(R.id.vp_list);
        // Idling, then running computeScroll, then idling again lets the pager settle on page i
        // before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();   // the frames that end the page scroll: the pager then drops pages far off
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page fragment is found by its exact class, since the pager may hold other status
        // pages as well.
        Fragment p = order.getChildFragmentManager().getFragments().stream().filter(f -> f.getClass() == PAGES[i]).findFirst().get();
        ListView lv = ((PullToRefreshListView) p.getView().findViewById(R.id.refresh_lv)).getRefreshableView();
        // The count leaves out the header and footer views, so n is the number of orders.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n);
        return lv;
    }

    private Activity main() throws Exception {
        if (main == null) {
            // The master is signed in once per test, and the user id stored by sign-in is kept as
            // the master's id.
            main = signIn("13700000001", true);
            master = (String) SharedPreferencesUtils.getParam("userId", "");
        }
        return main;
    }

    /** Row i of a list as its adapter builds it (row 0 is the pull-to-refresh header). */
    private View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private OrderItem item(ListView lv, int i) {
        return (OrderItem) lv.getAdapter().getItem(i);
    }

    /** A tap on the row of order id, after a pause. */
    private void row(ListView lv, String id) {
        pause();
        // Position 0 is the header. Positions whose item is not an order are skipped by the null
        // check.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            if (item(lv, i) != null && id.equals(item(lv, i).getId())) {
                lv.performItemClick(null, i, 0);
            }
        }
    }

    /** A client publishes a need and books the master, paying the deposit; returns the order id. */
    private String book() throws Exception {
        main();
        // A fresh phone for each booking gives each order its own client.
        String phone = "1390000000" + phones++;
        user = register(phone, "client");
        // The need is published with plain parameters, far in the future and with no photo; its id
        // is read from data.id.
        String need = api("needApi/changeNeed.app", "id", "", "userId", user, "serviceType", "水电安装", "endTime", "2030-01-31",
                "startTime", "2030-01-01", "needExplain", "换水龙头", "budgetPrice", "200", "linkman", "王先生", "phone", phone,
                "provincialCity", "广东省-深圳市-南山区", "serviceAddress", "科技路1号", "publishState", "1", "thinkDelPath", "", "isUpdate", "")
                .getJSONObject("data").getString("id");
        // resultState "3" is expected from the booking request before the deposit is paid.
        assertEquals("3", api("indentApi/nowSubscribe.app", "masterUserId", master, "userId", user, "needId", need).getString("resultState"));
        paid(api("indentApi/paySubscribe.app", "masterUserId", master, "userId", user, "payWay", "alipay", "needId", need));
        // Each client has one order, so entry 0 of its state-"0" list is the booking just paid.
        return api("indentApi/findUserIndentList.app", "userId", user, "state", "0", "content", "", "pageIndex", "1", "pageSize", "20")
                .getJSONObject("data").getJSONArray("listMap").getJSONObject(0).getString("id");
    }

    /** A booking the master accepted, as Or_yuyue_Activity sends it. */
    private String accepted() throws Exception {
        String id = book();
        // State "1" is the accept value that Or_yuyue_Activity sends; a refusal sends 4, as the
        // refusal test checks.
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
        return id;
    }

    /** The master's request for money, as SetShoukuanActivity sends it; returns the payment log id. */
    private String fee(String id, String payType, String price) throws Exception {
        // An empty payFeesLogId creates a new request; the reply's log id is what pay() and the QR
        // use.
        return api("indentApi/setReceiveTypeAndPrice.app", "indentId", id, "payType", payType, "price", price, "receiveExplain", "",
                "payFeesLogId", "").getJSONObject("data").getString("payFeesLogId");
    }

    /** An accepted order whose first instalment of 100 the client paid. */
    private String paidInstalment() throws Exception {
        String id = accepted();
        pay(fee(id, "stages", "100"));
        return id;
    }

    /** The client pays a payment log through the payment SDK (no balance), as the user's order screens do. */
    private void pay(String fee) throws Exception {
        // An empty balancePrice pays the full amount through the payment SDK, and paid() completes
        // that payment.
        paid(api("indentApi/payIndent.app", "payFeesLogId", fee, "balancePrice", "", "payWay", "alipay"));
    }

    /** The client asks to cancel a paid order, with a reason. */
    private void cancel(String id) throws Exception {
        // The tag "其他" with an empty explanation is enough for the server to move a paid order to
        // 取消中.
        api("indentApi/userCancelIndent.app", "userId", user, "indentId", id, "tag", "其他", "explainCancel", "");
    }

    /** The order as the client's screens see it. */
    private JSONObject order(String id) throws Exception {
        // The detail is read as the client sees it; the tests check its state, payType, payMoney,
        // payPrice and payFeesLogId.
        return api("indentApi/findUserIndentDetail.app", "indentId", id).getJSONObject("data");
    }
}

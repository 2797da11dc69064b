/*
 * Robolectric tests of a client's needs: publishing one from the form with a photo, checking its
 * input, booking a master with a new or an existing need, and managing the needs list. Form steps
 * run through helpers that turn picker wheels, fill fields and pick a photo from a fake album. The
 * fake album is a content provider registered under the media authority. Deposit payments go
 * through a pay dialog, and whether they succeed is set by the static `paid` flags on Alipay and
 * WXPay before confirming. Results are checked both on screen (toasts, dialogs, list counts) and
 * through direct server calls.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.activity.home.AllMyXiuqiuActivity;
import com.quadevan.user.activity.home.HadPublishActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.quadevan.user.activity.mycenter.CXiuqiuActivity;
import com.quadevan.user.activity.mycenter.EditHadPublishActivity;
import com.quadevan.user.activity.mycenter.TeacherBaomingActivity;
import com.quadevan.user.activity.publish.PublishActivity;
import com.quadevan.user.adapter.DeletePublishAdapter;
import com.quadevan.user.bean.NeedBean;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.multiphotopicker.view.ImageChooseActivity;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.picture.PictureActivity;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.view.SwipeLayout;
import com.yu.view.data.LoopView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NeedTest extends AppCase {
    /**
     * The client's sign-in phone. It also serves as the need's contact phone, so it passes the
     * form's phone check.
     */
    static final String ME = "13800000021";

    private Activity user() throws Exception {
        Activity main = signIn(ME, false);
        // The publish screen's type picker reads the serTypes preference. Waiting until it is
        // non-empty keeps the form from opening with no types to choose.
        waitFor(() -> !"".equals(SharedPreferencesUtils.getParam("serTypes", "")));
        return main;
    }

    /** Turns the wheel (0: leave it) of the open picker to item and presses 确定. */
    private void pick(int wheel, int item) {
        // Acts on whichever dialog opened last, so it must follow the click that opens the picker.
        Dialog d = ShadowDialog.getLatestDialog();
        if (wheel != 0) {
            ((LoopView) d.findViewById(wheel)).setCurrentItem(item);
        }
        d.findViewById(R.id.btnOK).performClick();
        // The clock moves forward a second so work posted with a delay after OK runs before the
        // next form step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Fills the form; the start date is years from today. */
    private void fill(Activity p, int years) {
        click(p, R.id.rl_choose_sertype);
        // Item 1 of the type wheel. publishANeedWithAPhoto later finds 水电安装 stored, so that is the
        // type at this index.
        pick(R.id.loopView1, 1);
        type(p, R.id.ed_xuqiy, "厨房水管漏水");
        type(p, R.id.ed_yusuan, "200");
        type(p, R.id.ed_linkman, "张先生");
        type(p, R.id.ed_phone, ME);
        click(p, R.id.rl_choose_address);
        // Wheel 0 leaves the address picker on its default selection.
        pick(0, 0);
        type(p, R.id.ed_xiang_addres, "人民路1号");
        click(p, R.id.tv_time2);
        // The tv_time2 picker's first wheel is moved to 50 + years. With years -1 the publish
        // check rejects the start time as earlier than now.
        pick(R.id.loopView1, 50 + years);
        click(p, R.id.tv_time);
        pick(R.id.loopView1, 51);
    }

    private String uid() {
        return (String) SharedPreferencesUtils.getParam("userId", "");
    }

    /** A need of mine for today, sent with the keys the publish screen sends. */
    private String need(String publish) throws Exception {
        // Start and end are both today, so a need made here is always current when a test books
        // it.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return api("needApi/changeNeed.app", "id", "", "userId", uid(), "serviceType", "家电维修", "endTime", day, "startTime", day,
                "needExplain", "空调不制冷", "budgetPrice", "100", "linkman", "张先生", "phone", ME,
                "provincialCity", "北京市-北京市-东城区", "serviceAddress", "人民路1号", "publishState", publish)
                .getJSONObject("data").getString("id");
    }

    private String needImages() {
        try {
            // Unpublished needs are included, because state "" returns both kinds (see
            // myNeedsPublishedAndUnpublishedAndSwipeDelete).
            return needs("").getJSONObject(0).getString("imgList");
        } catch (Exception x) {
            // Rethrown unchecked so the waitFor condition in editANeed can call this directly.
            throw new RuntimeException(x);
        }
    }

    private JSONArray needs(String state) throws Exception {
        // State "" returns published and unpublished needs together. A test with one published and
        // two unpublished needs gets all three.
        return api("needApi/getByUser.app", "userId", uid(), "state", state).getJSONObject("data").getJSONArray("servicePrices");
    }

    /** A master's page as the category list opens it. */
    private TecherDetailsActivity master(String id) {
        // "normal" is the entry mode the category list uses. The page shows 立即预约 only after it has
        // loaded the master.
        TecherDetailsActivity t = start(TecherDetailsActivity.class, new Intent().putExtra("from", "normal").putExtra("masterId", id));
        waitFor(() -> "立即预约".equals(text(t, R.id.tv_yuyue)));
        return t;
    }

    private ListView rows(Activity a) {
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.refresh_lv)).getRefreshableView();
        // Two adapter entries are not data rows. A count above 2 means at least one row has
        // loaded, and position 1 is the first data row. In
        // mastersWhoAppliedSortedByQuoteAndBookOne, one master gives 3 and two give 4.
        waitFor(() -> l.getAdapter().getCount() > 2);
        return l;
    }

    /** 我的 → 我的需求. */
    private CXiuqiuActivity myNeeds(Activity main) {
        click(main, R.id.btn_main_index_5);
        // Only the visible fragment is the 我的 tab. The 我的需求 entry is clicked through its
        // rootLayout because the whole item handles the click.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                f.getView().findViewById(R.id.it_wodexuqiu).findViewById(R.id.rootLayout).performClick();
            }
        }
        return next(CXiuqiuActivity.class);
    }

    /** The list of the 已发布 (0) or 未发布 (1) tab. */
    private DeletePublishAdapter list(CXiuqiuActivity c, int tab) {
        // Fragment order in the manager is taken as tab order: 0 published, 1 unpublished.
        Fragment f = c.getSupportFragmentManager().getFragments().get(tab);
        waitFor(() -> f.getView() != null);
        ListView l = ((PullToRefreshListView) f.getView().findViewById(R.id.refresh_lv)).getRefreshableView();
        // The cast assumes the pull-to-refresh list has wrapped its adapter with header views.
        return (DeletePublishAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
    }

    private void open(DeletePublishAdapter a) {
        // `pause()` runs first, then the row is built fresh and its front view clicked, which
        // opens the need's page just as tapping the list would.
        pause();
        ((SwipeLayout) a.getView(0, null, null)).getFrontView().performClick();
    }

    /** The deposit's explanation → 确定 → pay dialog (WeChat or Alipay) → 确认支付; returns the amount shown. */
    private String deposit(boolean wechat) {
        // `dialog(...)` returns the explanation dialog that contains this view. Its confirm opens
        // the pay dialog read on the next line.
        dialog(R.id.tv_baojia_ok).findViewById(R.id.tv_baojia_ok).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        if (wechat) {
            // Without this click the dialog stays on Alipay, which is what deposit(false) uses.
            pay.findViewById(R.id.tv_weixin).performClick();
        }
        // The amount is read before confirming because the confirm click can replace the latest
        // dialog.
        String amount = shown(R.id.tv_pay);
        pay.findViewById(R.id.tv_ok_pay).performClick();
        return amount;
    }

    private String shown(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // "" when no dialog or no such view exists, so a waitFor condition can poll before the
        // result dialog appears.
        return d == null || d.findViewById(id) == null ? "" : ((TextView) d.findViewById(id)).getText().toString();
    }

    private String shown() {
        return shown(R.id.tv_show);
    }

    /** The phone's album (MediaStore) with one photo. */
    public static class Album extends ContentProvider {
        /**
         * Static so the test can set the photo path before Robolectric creates the provider.
         */
        static String photo;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
            // Every query, whatever its arguments, gets one row of three values: an id, the
            // photo's path and a bucket name. MatrixCursor throws if the requested projection does
            // not have exactly three columns.
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{"1", photo, "相机"});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Adds the album's photo to the form: grid + → 从相册选择 → album → photo → 完成. */
    private void addPhoto(Activity p) throws Exception {
        // A real 8×8 JPEG is written so the picker and upload read a decodable file instead of a
        // missing path.
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Album.photo = f.getPath();
        // "media" is MediaStore's authority, so the album's queries reach Album instead of the
        // system store.
        Robolectric.buildContentProvider(Album.class).create("media");
        GridView grid = p.findViewById(R.id.gridview);
        // Position 0 of the form's photo grid is the add cell, which opens the picture source
        // screen.
        grid.performItemClick(null, 0, 0);
        PictureActivity pic = next(PictureActivity.class);
        click(pic, R.id.btn_gallery_update);
        ImageBucketChooseActivity album = next(ImageBucketChooseActivity.class);
        ((ListView) album.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ImageChooseActivity choose = next(ImageChooseActivity.class);
        ((GridView) choose.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        click(choose, R.id.finish_btn);
        // Robolectric does not return activity results by itself. The chooser's result is
        // delivered to the album first, then the album's to the picture screen, the same order the
        // screens would finish in.
        shadowOf(album).receiveResult(new Intent(album, ImageChooseActivity.class), Activity.RESULT_OK, null);
        shadowOf(pic).receiveResult(new Intent(pic, ImageBucketChooseActivity.class), Activity.RESULT_OK, null);
        // The picture screen finishing shows that the result chain reached it.
        assertTrue(pic.isFinishing());
    }

    @Test
    public void publishANeedWithAPhoto() throws Exception {
        Activity main = user();
        click(main, R.id.btn_main_index_3);
        PublishActivity p = next(PublishActivity.class);
        addPhoto(p);
        fill(p, 0);
        click(p, R.id.tv_publish);
        waitForToast("发布成功！");
        assertTrue(p.isFinishing());
        JSONObject n = needs("").getJSONObject(0);
        assertEquals("水电安装", n.getString("serviceType"));
        assertEquals("1", n.getString("publishState"));
        // The stored imgList is a path under /helpHome/ on the test server. Reading a non-empty
        // body proves the photo was uploaded, not only named.
        URL img = new URL("http://127.0.0.1:" + server.port() + "/helpHome/" + n.getString("imgList"));
        assertTrue(img.openStream().readAllBytes().length > 0);
    }

    @Test
    public void publishChecksTheTypeThePhoneAndTheDates() throws Exception {
        Activity main = user();
        click(main, R.id.btn_main_index_3);
        PublishActivity p = next(PublishActivity.class);
        click(p, R.id.tv_publish);
        // Checks run in order. An empty form fails first on the service type, before any other
        // field.
        assertEquals("请选择服务类别", ShadowToast.getTextOfLatestToast());
        fill(p, -1);
        type(p, R.id.ed_phone, "12345");
        click(p, R.id.tv_publish);
        // "12345" passes neither as a mobile number nor as a landline with area code.
        assertEquals("电话号码格式错误，如是座机请添加区号!", ShadowToast.getTextOfLatestToast());
        type(p, R.id.ed_phone, ME);
        click(p, R.id.tv_publish);
        // With the phone fixed, the start date a year back is the next rule to fail.
        assertEquals("预约开始时间必须大于或等于当前时间！", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts reached the server.
        assertEquals(0, needs("").length());
        // before the home tab ever got the service types, the screen opens with none to choose
        SharedPreferencesUtils.setParam("serTypes", "");
        click(main, R.id.btn_main_index_3);
        // No assertion follows; the test passes as long as this click throws nothing.
        click(next(PublishActivity.class), R.id.rl_choose_sertype);
    }

    @Test
    public void bookAMasterWithANewNeed() throws Exception {
        user();
        String m = register("13900000021", "master");
        TecherDetailsActivity t = master(m);
        click(t, R.id.tv_yuyue);
        // Choice two of the booking dialog leads to a new-need form; choice one (other tests)
        // leads to the list of existing needs.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_type_two).performClick();
        PublishActivity p = next(PublishActivity.class);
        fill(p, 0);
        click(p, R.id.tv_publish);
        // Set before paying so the Alipay payment reports success.
        Alipay.paid = true;
        deposit(false);
        waitFor(() -> "预约成功".equals(shown()));
        // Two seconds of looper time let the success dialog's delayed step run; it then returns to
        // the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(MainActivity.class);
        // The master now has exactly one order in state 0.
        assertEquals(1, api("indentApi/findMasterIndentList.app", "masterUserId", m, "state", "0")
                .getJSONObject("data").getJSONArray("listMap").length());
    }

    @Test
    public void bookAMasterWithAnExistingNeed() throws Exception {
        user();
        String m = register("13900000021", "master"), id = need("1");
        click(master(m), R.id.tv_yuyue);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_type_one).performClick();
        AllMyXiuqiuActivity all = next(AllMyXiuqiuActivity.class);
        // Position 1 is the first data row (see `rows`). The need is published, so
        // HadPublishActivity opens.
        rows(all).performItemClick(null, 1, 0);
        HadPublishActivity h = next(HadPublishActivity.class);
        click(h, R.id.tv_publish);
        WXPay.paid = true;
        deposit(true);
        waitFor(() -> "预约成功".equals(shown()));
        // findNeedByIndent answers "1" once the need has an order.
        assertEquals("1", api("needApi/findNeedByIndent.app", "needId", id).getString("data"));
    }

    @Test
    public void depositAnsweredUnpaidLeavesTheNeedUnbooked() throws Exception {
        user();
        // An unpublished need opens in the edit screen, whose publish button saves and then asks
        // for the deposit.
        String m = register("13900000021", "master"), id = need("0");
        click(master(m), R.id.tv_yuyue);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_type_one).performClick();
        rows(next(AllMyXiuqiuActivity.class)).performItemClick(null, 1, 0);
        EditHadPublishActivity e = next(EditHadPublishActivity.class);
        type(e, R.id.ed_xuqiy, "换水龙头");
        click(e, R.id.tv_publish);
        assertTrue(((TextView) dialog(R.id.ed_pay).findViewById(R.id.ed_pay)).getText().toString().contains("预约订金"));
        // The deposit shown for the booking is ￥20.00.
        assertEquals("￥20.00", deposit(false));
        // Alipay.paid is not set here, so the payment is reported unfinished and the edit screen
        // stays open.
        waitForToast("支付宝支付未完成");
        assertFalse(e.isFinishing());
        // The edit was saved before payment was asked for, so it survives the failed payment.
        assertEquals("换水龙头", needs("").getJSONObject(0).getString("needExplain"));
        // No order exists, so the need still counts as unbooked ("0").
        assertEquals("0", api("needApi/findNeedByIndent.app", "needId", id).getString("data"));
    }

    @Test
    public void myNeedsPublishedAndUnpublishedAndSwipeDelete() throws Exception {
        Activity main = user();
        need("1");
        need("1");
        need("0");
        CXiuqiuActivity c = myNeeds(main);
        DeletePublishAdapter on = list(c, 0), off = list(c, 1);
        // Two published needs in tab 0 and one unpublished need in tab 1.
        waitFor(() -> on.getCount() == 2 && off.getCount() == 1);
        on.getView(0, null, null).findViewById(R.id.bt_delete).performClick();
        assertEquals("是否删除该需求？", shown(R.id.tv_dialog_context));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("删除成功！");
        // The deleted row leaves the published list at once; the server still holds the other two
        // needs.
        assertEquals(1, on.getCount());
        assertEquals(2, needs("").length());
    }

    @Test
    public void aNeedsPageSwitchesPublishingAndDeletes() throws Exception {
        Activity main = user();
        need("0");
        CXiuqiuActivity c = myNeeds(main);
        DeletePublishAdapter off = list(c, 1);
        waitFor(() -> off.getCount() == 1);
        open(off);
        HadPublishActivity h = next(HadPublishActivity.class);
        // The same check box publishes and unpublishes, and each toggle shows its own toast.
        click(h, R.id.ck_publish);
        waitForToast("发布成功");
        assertEquals("1", needs("").getJSONObject(0).getString("publishState"));
        click(h, R.id.ck_publish);
        waitForToast("已取消发布");
        // On this page the bottom button deletes, after a confirmation.
        click(h, R.id.tv_publish);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("删除成功！");
        assertEquals(0, needs("").length());
    }

    @Test
    public void aBookedNeedCanNeitherBeEditedNorDeleted() throws Exception {
        Activity main = user();
        String m = register("13900000021", "master"), id = need("1");
        // Paying the deposit through the server turns the need into an order without any UI steps.
        paid(api("indentApi/paySubscribe.app", "masterUserId", m, "userId", uid(), "payWay", "alipay", "needId", id));
        CXiuqiuActivity c = myNeeds(main);
        DeletePublishAdapter on = list(c, 0);
        waitFor(() -> on.getCount() == 1);
        open(on);
        HadPublishActivity h = next(HadPublishActivity.class);
        // The title's right button is the edit entry; for a booked need it only shows the toast.
        click(h, R.id.btn_title_right2);
        assertEquals("该需求已转化预约订单，无法编辑", ShadowToast.getTextOfLatestToast());
        click(h, R.id.tv_publish);
        assertEquals("该需求已转化预约订单，无法删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editANeed() throws Exception {
        Activity main = user();
        need("0");
        CXiuqiuActivity c = myNeeds(main);
        DeletePublishAdapter off = list(c, 1);
        waitFor(() -> off.getCount() == 1);
        open(off);
        HadPublishActivity h = next(HadPublishActivity.class);
        click(h, R.id.btn_title_right2);
        EditHadPublishActivity e = next(EditHadPublishActivity.class);
        addPhoto(e);
        type(e, R.id.ed_yusuan, "350");
        click(e, R.id.tv_publish);
        waitForToast("保存成功！");
        // Saving also closes the need's page that opened the edit screen.
        assertTrue(h.isFinishing());
        JSONObject n = needs("").getJSONObject(0);
        assertEquals("350", n.getString("budgetPrice"));
        // The uploaded photo is stored with a path under upload/.
        assertTrue(n.getString("imgList").startsWith("upload/"));
        // a saved photo removed in the viewer is gone from the server
        Intent i = new Intent().putExtra("from", "编辑").putExtra("isgkai", "0")
                .putExtra("serviceprices", new Gson().fromJson(n.toString(), NeedBean.Serviceprices.class));
        e = start(EditHadPublishActivity.class, i);
        ((GridView) e.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Deleting in the zoom viewer removes the saved photo on the server, not just from the
        // form.
        click(next(ImageZoomActivity.class), R.id.photo_bt_del);
        // needImages throws unchecked on failure, so the poll stops instead of looping.
        waitFor(() -> needImages().isEmpty());
        SharedPreferencesUtils.setParam("serTypes", "");
        // Same empty-type check as in publishChecksTheTypeThePhoneAndTheDates, this time for the
        // edit screen.
        click(e, R.id.rl_choose_sertype);
    }

    @Test
    public void mastersWhoAppliedSortedByQuoteAndBookOne() throws Exception {
        user();
        String id = need("1"), a = register("13900000021", "master"), b = register("13900000022", "master");
        // b quotes 150 and a quotes 300, so sorting by price reverses the two.
        api("applyApi/saveApply.app", "userId", uid(), "needId", id, "masterUserId", b, "applyPrice", "150");
        api("applyApi/saveApply.app", "userId", uid(), "needId", id, "masterUserId", a, "applyPrice", "300");
        // Each master gets a service area in a different district of the chosen city, which is
        // what the area filter below selects on.
        for (String[] m : new String[][]{{a, "海淀区"}, {b, "朝阳区"}})
            api("cityApi/changeEntity.app", "userId", m[0], "province", "北京市", "city", "北京市", "district", m[1],
                    "id", "", "isAllArea", "0", "provinceId", "", "cityId", "");
        SharedPreferencesUtils.setParam("chooseCity", "北京市");
        TeacherBaomingActivity t = start(TeacherBaomingActivity.class, new Intent().putExtra("needId", id));
        ListView l = rows(t);
        // Before sorting, the 300 quote fills the first data row.
        assertEquals("300", ((TeacherObj) l.getAdapter().getItem(1)).getApplyPrice());
        click(t, R.id.rl_paixu);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_choose_city_listview);
        // The first sort option puts 150 first and 300 second.
        menu.getAdapter().getView(0, null, menu).findViewById(R.id.tv_chk).performClick();
        waitFor(() -> "150".equals(((TeacherObj) l.getAdapter().getItem(1)).getApplyPrice()));
        assertEquals("300", ((TeacherObj) l.getAdapter().getItem(2)).getApplyPrice());
        click(t, R.id.rl_quyu);
        ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_choose_city_listview);
        for (int i = 0; i < areas.getAdapter().getCount(); i++)
            if ("海淀区".equals(areas.getAdapter().getItem(i))) areas.getAdapter().getView(i, null, areas).findViewById(R.id.tv_chk).performClick();
        // With only master a in that district, one data row is left: 3 adapter entries.
        waitFor(() -> l.getAdapter().getCount() == 3);
        assertEquals("300", ((TeacherObj) l.getAdapter().getItem(1)).getApplyPrice());
        click(t, R.id.rl_quyu);
        ListView again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_choose_city_listview);
        // Area entry 0 brings both masters back (4 entries), and the price sort still puts 150
        // first.
        again.getAdapter().getView(0, null, again).findViewById(R.id.tv_chk).performClick();
        waitFor(() -> l.getAdapter().getCount() == 4 && "150".equals(((TeacherObj) l.getAdapter().getItem(1)).getApplyPrice()));
        l.performItemClick(null, 1, 0);
        TecherDetailsActivity d = next(TecherDetailsActivity.class);
        waitFor(() -> "立即预约".equals(text(d, R.id.tv_yuyue)));
        click(d, R.id.tv_yuyue);
        Alipay.paid = true;
        deposit(false);
        waitFor(() -> "预约成功".equals(shown()));
        JSONObject o = api("indentApi/findMasterIndentList.app", "masterUserId", b, "state", "0")
                .getJSONObject("data").getJSONArray("listMap").getJSONObject(0);
        // Booking from the sorted list carries master b's quoted 150 into the order as applyMoney.
        assertEquals("150", o.getString("applyMoney"));
    }
}

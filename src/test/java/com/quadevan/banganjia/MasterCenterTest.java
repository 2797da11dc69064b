/*
 * Tests a master's 我的 tab and the screens opened from it. A master is signed in through the login
 * screen, and the screens are then driven by taps, typing and dialog picks. Clients, needs, orders
 * and payments are set up directly through api calls to the server. Results are checked both on
 * screens and through the server's query calls. my() must run first in each test, because it sets
 * the master id that order(), profile() and the api checks use.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.teacher.activity.mycenter.AnLiDetailsTeaActivity;
import com.quadevan.teacher.activity.mycenter.NewAnliActivity;
import com.quadevan.teacher.activity.mycenter.NewAreaActivity;
import com.quadevan.teacher.activity.mycenter.NewPriceActivity;
import com.quadevan.teacher.activity.mycenter.SerAreaActivity;
import com.quadevan.teacher.activity.mycenter.SerHadFinishActivity;
import com.quadevan.teacher.activity.mycenter.SerPriceActivity;
import com.quadevan.teacher.activity.mycenter.TMyinfoActivity;
import com.quadevan.teacher.activity.mycenter.TShiMingActivity;
import com.quadevan.teacher.activity.mycenter.ZhuangtaiActivity;
import com.quadevan.user.activity.home.AnLiDetailsUserActivity;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.sun.net.httpserver.HttpServer;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.picture.PictureActivity;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.view.data.LoopView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MasterCenterTest extends AppCase {
    /**
     * Server id of the master signed in by my(); empty until my() runs.
     */
    private String master;
    /**
     * Suffix for each client's phone number. Each order() takes the next one, so a test's first
     * two orders register 13900000000 and 13900000001.
     */
    private int n;

    @Test
    public void headerCountsOrdersAndShowsStates() throws Exception {
        // The tab is loaded before any order exists, so the counts below depend on the pause and
        // resume.
        Activity main = my();
        order(false);
        order(true);
        resume(main);
        // order(false) leaves one accepted order in service and order(true) one paid in full, so
        // each count is 1.
        waitFor(() -> text(main, R.id.tv_ser_state).equals("服务中:1") && text(main, R.id.tv_had_finish).equals("已完成:1"));
        assertEquals("未认证", text(main, R.id.tv_renzheng));
        assertEquals("未提交", text(main, R.id.tv_righttext2));
        assertEquals(View.GONE, main.findViewById(R.id.tv_dongjie).getVisibility());
        assertEquals("离线", text(main, R.id.tv_righttext));
    }

    @Test
    public void aProfileReplyThatIsNoJsonOrComesAfterTheScreenClosedIsNoCrash() throws Exception {
        // The profile request gets a 200 reply whose body is HTML, not JSON, and the test expects
        // the timeout toast for it.
        Activity main = my();
        // A network's login page answers in place of the server.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", ex -> {
            byte[] page = "<html>请先登录网络</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        portal.start();
        // The app builds its request URLs from this property, so pointing it at the portal
        // reroutes the next profile load.
        System.setProperty("server.address", "http://127.0.0.1:" + portal.getAddress().getPort());
        resume(main);
        waitForToast("请求超时");
        portal.stop(0);
        // Restored so that the swipe below reaches the real server again.
        System.setProperty("server.address", "http://127.0.0.1:" + server.port());
        // A pull asks for the profile again, and the screen closes before the reply comes.
        swipe(view(main, R.id.srl));
        // The screen is destroyed before settle() lets the reply run. The test passes if the late
        // reply throws nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        settle();
    }

    @Test
    public void masterGoesOnline() throws Exception {
        Activity main = my();
        ZhuangtaiActivity z = open(main, R.id.it_zhngtai, ZhuangtaiActivity.class);
        click(z, R.id.tv_publish);
        waitForToast("已切换为在线");
        resume(main);
        waitFor(() -> text(main, R.id.tv_righttext).equals("在线"));
    }

    @Test
    public void personalInfoIsSavedAndShownToUsers() throws Exception {
        TMyinfoActivity info = info(my());
        click(info, R.id.iv_head);
        photo(next(PictureActivity.class));
        type(info, R.id.ed_name, "王师傅");
        type(info, R.id.tv_age, "40");
        type(info, R.id.ed_phone2, "13600000009");
        type(info, R.id.ed_xiang_addres, "建设路8号");
        type(info, R.id.ed_intro, "十年水电经验");
        click(info, R.id.rl_choose_sex);
        // The second sex option is picked; the profile check at the end expects "女".
        pick(R.id.dialog_choose_type_two, R.id.dialog_choose_type_sure);
        click(info, R.id.rl_choose_address);
        // The address picker is confirmed at its default place, which the profile shows as
        // "北京市-北京市-东城区" before the typed street.
        pick(R.id.btnOK);
        click(info, R.id.rl_ser_type);
        pick(R.id.dialog_choose_type_one, R.id.dialog_choose_type_sure);
        tag(info.findViewById(R.id.tf_sku_group), "水电安装");
        click(info, R.id.rl_year);
        ((LoopView) ShadowDialog.getLatestDialog().findViewById(R.id.loopView1)).setCurrentItem(3);
        pick(R.id.btnOK);
        // performItemClick bypasses tap(), so the 500 ms double-click guard has to be reset here
        // by hand.
        pause();
        ((AdapterView<?>) info.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        photo(next(PictureActivity.class));
        click(info, R.id.btn_title_right2);
        waitForToast("保存信息成功！");
        // Both pictures must have been uploaded, so their stored paths start with the server's
        // upload/ prefix.
        JSONObject m = api("masterDetailsApi/findMasterInfo.app", "masterId", master).getJSONObject("data");
        assertTrue(m.getJSONObject("user").getString("headImg").startsWith("upload/"));
        assertTrue(m.getJSONObject("masterDetails").getString("accessoryList").startsWith("upload/"));
        // Read back from a client's view of the master's profile, not from the master's own
        // screen.
        TecherDetailsActivity d = profile();
        assertEquals("王师傅", text(d, R.id.tv_name));
        assertEquals("女", text(d, R.id.tv_sex));
        assertEquals("3-5年", text(d, R.id.tv_years));
        assertEquals("水电安装", text(d, R.id.tv_ser_type));
        assertEquals("个人/团体", text(d, R.id.tv_xingshi));
        assertEquals("十年水电经验", text(d, R.id.tv_jianjie));
        assertEquals("北京市-北京市-东城区建设路8号", text(d, R.id.tv_address));
    }

    @Test
    public void realNameNeedsAWellFormedIdNumberAndBothPhotos() throws Exception {
        Activity main = my();
        TShiMingActivity sm = open(main, R.id.it_renzheng, TShiMingActivity.class);
        type(sm, R.id.ed_name, "王五");
        // The two numbers differ only in their last character. The first must be refused, and the
        // second passes the format check and reaches the photo check.
        type(sm, R.id.ed_num, "110105194912310021");
        click(sm, R.id.tv_tijiao);
        waitForToast("请输入合法的身份证信息！");
        type(sm, R.id.ed_num, "11010519491231002X");
        click(sm, R.id.tv_tijiao);
        waitForToast("请上传身份证信息！");
        click(sm, R.id.upload_id_zheng);
        photo(next(PictureActivity.class));
        click(sm, R.id.upload_id_fan);
        photo(next(PictureActivity.class));
        click(sm, R.id.tv_tijiao);
        waitForToast("信息提交成功！");
        resume(main);
        waitFor(() -> text(main, R.id.tv_renzheng).equals("已认证") && text(main, R.id.tv_righttext3).equals("已认证"));
    }

    @Test
    public void twoPricesListedOneDeletedAndTheNoteNeedsAPrice() throws Exception {
        TMyinfoActivity info = info(my());
        SerPriceActivity sp = open(info, R.id.rl_price, SerPriceActivity.class);
        ListView lv = sp.findViewById(R.id.refresh_lv);
        TextView note = sp.findViewById(R.id.tv_name);
        note.setText("按次收费，材料另算");
        // Saving a note with no price listed is refused.
        click(sp, R.id.btn_title_right2);
        waitForToast("请添加至少一个服务价格");
        price(sp, "换水龙头", "80");
        price(sp, "疏通下水道", "120");
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Rows come in the order added, so row 1 is the second price.
        assertEquals("疏通下水道", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_name)).getText().toString());
        // A row view freshly built by the adapter carries the delete listener, so it can be
        // clicked without being laid out in the list.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_delete).performClick();
        // Confirms the delete in the dialog it opens.
        pick(R.id.btn_ok);
        waitForToast("删除服务价格成功！");
        assertEquals(1, lv.getAdapter().getCount());
        // The note is typed again so that the text saved is the one checked against the server
        // below.
        note.setText("按次收费，材料另算");
        click(sp, R.id.btn_title_right2);
        waitForToast("服务价格说明保存成功！");
        JSONObject d = api("servicePriceApi/findMasterServerPrice.app", "userId", master).getJSONObject("data");
        assertEquals("按次收费，材料另算", d.getString("priceExplain"));
        assertEquals("疏通下水道", d.getJSONArray("servicePrices").getJSONObject(0).getString("projectName"));
    }

    @Test
    public void areasSavedShowOnTheUsersViewAndOneIsDeleted() throws Exception {
        TMyinfoActivity info = info(my());
        SerAreaActivity sa = open(info, R.id.rl_area, SerAreaActivity.class);
        ListView lv = sa.findViewById(R.id.refresh_lv);
        // Province 0 with its district 朝阳区 is shown to users as "北京市、"; province 1 with "全部" is
        // shown as "天津市（全部）".
        area(sa, 0, "朝阳区");
        area(sa, 1, "全部");
        waitFor(() -> lv.getAdapter().getCount() == 2);
        TecherDetailsActivity d = profile();
        View tags = d.findViewById(R.id.tf_sku_text);
        assertEquals("北京市、", ((TextView) ((ViewGroup) tags).getChildAt(0)).getText().toString());
        assertEquals("天津市（全部）", ((TextView) ((ViewGroup) tags).getChildAt(1)).getText().toString());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_delete).performClick();
        pick(R.id.btn_ok);
        waitForToast("删除服务区域成功！");
        // Level 0 lists the master's areas, one left after the delete.
        assertEquals(1, api("cityApi/findCityLevelListByEntity.app", "masterUserId", master, "level", "0")
                .getJSONObject("data").getJSONArray("cityList").length());
    }

    @Test
    public void aFinishedOrderBecomesACase() throws Exception {
        Activity main = my();
        // One order paid in full at 300 is the only row in the finished list.
        order(true);
        TMyinfoActivity info = info(main);
        click(info, R.id.tv_add);
        // The first option of the add dialog opens the list of finished orders; the second opens a
        // blank case.
        pick(R.id.dialog_choose_type_one);
        SerHadFinishActivity had = next(SerHadFinishActivity.class);
        ListView lv = ((PullToRefreshListView) had.findViewById(R.id.refresh_lv)).getRefreshableView();
        waitFor(() -> rows(lv) == 1);
        // Adapter positions count header views, so the first data row is at the header count.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        AnLiDetailsTeaActivity tea = next(AnLiDetailsTeaActivity.class);
        // The case starts with the price of the order it came from.
        assertEquals("￥300.00", text(tea, R.id.tv_price));
        type(tea, R.id.ed_ser_address, "朝阳区某小区");
        click(tea, R.id.tv_finish);
        waitForToast("保存信息成功！");
        AnLiDetailsUserActivity c = firstCase(info);
        assertEquals("朝阳区某小区", text(c, R.id.tv_address));
        assertEquals("换水龙头", text(c, R.id.tv_content));
    }

    @Test
    public void aNewCaseWithAPhotoIsAddedThenEditedWithoutIt() throws Exception {
        TMyinfoActivity info = info(my());
        String types = (String) SharedPreferencesUtils.getParam("serTypes", "");
        // With no stored service types, opening a new case must still work; that screen is closed
        // at once and the types are restored.
        SharedPreferencesUtils.setParam("serTypes", "");   // before the home tab has stored the types
        click(info, R.id.tv_add);
        pick(R.id.dialog_choose_type_two);
        next(NewAnliActivity.class).finish();
        SharedPreferencesUtils.setParam("serTypes", types);
        click(info, R.id.tv_add);
        pick(R.id.dialog_choose_type_two);
        NewAnliActivity na = next(NewAnliActivity.class);
        click(na, R.id.rl_choose_sertype);
        // The type wheel is confirmed at its default, which the case screen later shows as "墙面翻新".
        pick(R.id.btnOK);
        type(na, R.id.tv_price, "500");
        type(na, R.id.ed_area, "海淀区");
        type(na, R.id.ed_content, "整屋水电改造");
        click(na, R.id.tv_time);
        pick(R.id.btnOK);
        click(na, R.id.tv_time2);
        pick(R.id.btnOK);
        ((AdapterView<?>) na.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        photo(next(PictureActivity.class));
        click(na, R.id.ll_botom);
        waitForToast("新增案例成功！");
        AnLiDetailsUserActivity c = firstCase(info);
        assertEquals("墙面翻新", text(c, R.id.tv_sertype));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_pict).getVisibility());
        click(c, R.id.btn_title_right2);   // 编辑
        NewAnliActivity edit = next(NewAnliActivity.class);
        ((AdapterView<?>) edit.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        click(next(ImageZoomActivity.class), R.id.photo_bt_del);
        type(edit, R.id.ed_content, "整屋水电改造，含开槽");
        click(edit, R.id.ll_botom);
        waitForToast("修改案例成功！");
        // Code 105 is handed to the case screen by hand, as when the edit screen returns, so that
        // it loads the case again.
        shadowOf(c).receiveResult(new Intent(c, NewAnliActivity.class), 105, null);
        waitFor(() -> text(c, R.id.tv_content).equals("整屋水电改造，含开槽"));
        // With its only photo removed, the case hides its picture row.
        assertEquals(View.GONE, c.findViewById(R.id.ll_pict).getVisibility());
    }

    /** A master signed in, on his 我的 tab once it has loaded. */
    private Activity my() throws Exception {
        Activity main = signIn("13600000001", true);
        // The home tab stores the service types once it has loaded; later steps such as the type
        // picker read them.
        waitFor(() -> !"".equals(SharedPreferencesUtils.getParam("serTypes", "")));
        master = (String) SharedPreferencesUtils.getParam("userId", "");
        click(main, R.id.btn_main_index_5t);
        // A non-empty name means the tab's profile reply has run.
        waitFor(() -> !text(main, R.id.tv_name).isEmpty());
        return main;
    }

    private TMyinfoActivity info(Activity main) {
        TMyinfoActivity info = open(main, R.id.it_info, TMyinfoActivity.class);
        // The phone field fills only from the loaded profile, so it marks the screen as ready.
        waitFor(() -> !text(info, R.id.ed_phone).isEmpty());
        return info;
    }

    private <T extends Activity> T open(Activity a, int id, Class<T> cls) {
        click(a, id);
        return next(cls);
    }

    /** Back on a screen: it pauses and resumes as when the screen above it closes. */
    private void resume(Activity a) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pause and resume are called directly on the live activity; it is not stopped or
        // recreated.
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
    }

    /** Taps views of the dialog shown last, then lets its delayed answer arrive. */
    private void pick(int... ids) {
        for (int id : ids) {
            // Views are tapped in the order given, for example an option and then the dialog's
            // confirm button.
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        // Advances the main looper's clock by a second so that delayed posts from the dialog run,
        // not just the ones already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tag(View flow, String name) {
        // Each child is taken to be a TextView; every tag whose text matches is clicked, so
        // duplicates would all toggle.
        for (int i = 0; i < ((ViewGroup) flow).getChildCount(); i++) {
            TextView t = (TextView) ((ViewGroup) flow).getChildAt(i);
            if (t.getText().toString().equals(name)) {
                t.performClick();
            }
        }
    }

    private int rows(ListView lv) {
        // A list with no adapter yet counts as empty; header and footer views, such as the
        // pull-to-refresh ones, are not rows.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private void price(SerPriceActivity sp, String name, String price) {
        NewPriceActivity np = open(sp, R.id.rl_bottom, NewPriceActivity.class);
        type(np, R.id.tv_name, name);
        // Every price uses the unit "次"; only the name and amount vary.
        type(np, R.id.tv_danwei, "次");
        type(np, R.id.tv_price, price);
        click(np, R.id.btn_title_right2);
        waitForToast("保存信息成功！");
    }

    /** Adds the first city of the picker's province p with one district tag. */
    private void area(SerAreaActivity sa, int p, String district) {
        // The new area is added through its own screen and saved there, which returns to the area
        // list.
        NewAreaActivity na = open(sa, R.id.rl_bottom, NewAreaActivity.class);
        click(na, R.id.ll_choose_area);
        ((LoopView) ShadowDialog.getLatestDialog().findViewById(R.id.id_province)).setCurrentItem(p);
        pick(R.id.btnOK);
        tag(na.findViewById(R.id.tf_sku_group), district);
        click(na, R.id.btn_title_right2);
        waitForToast("保存信息成功！");
    }

    /** The master's profile as a signed-in user opens it from a list. */
    private TecherDetailsActivity profile() throws Exception {
        // The client has a fixed phone, and signIn leaves the userType preference set to client.
        signIn("13500000001", false);
        Intent intent = new Intent().putExtra("from", "normal").putExtra("masterId", master);
        TecherDetailsActivity d = start(TecherDetailsActivity.class, intent);
        waitFor(() -> !text(d, R.id.tv_name).isEmpty());
        return d;
    }

    /** Opens the first case of the master's info screen once it is listed. */
    private AnLiDetailsUserActivity firstCase(TMyinfoActivity info) {
        ListView lv = ((PullToRefreshListView) info.findViewById(R.id.ll_anli)).getRefreshableView();
        waitFor(() -> rows(lv) == 2);
        // Position 3 is an adapter position, so header views count toward it.
        lv.performItemClick(null, 3, 0);
        AnLiDetailsUserActivity c = next(AnLiDetailsUserActivity.class);
        waitFor(() -> !text(c, R.id.tv_content).isEmpty());
        return c;
    }

    /** A client books this master (deposit paid) and the master accepts; finished: he asks the full price, it is paid. */
    private void order(boolean finish) throws Exception {
        String user = register("1390000000" + n++, "client");
        // A published need is the booking the client's deposit refers to.
        String need = api("needApi/changeNeed.app", "userId", user, "serviceType", "水电安装", "startTime", "2030-01-01",
                "endTime", "2030-01-31", "needExplain", "换水龙头", "provincialCity", "北京市-北京市-朝阳区", "publishState", "1")
                .getJSONObject("data").getString("id");
        // The reply's data begins with out_trade_no; paid() sends that number to the server's
        // payment notification, which settles the deposit.
        paid(api("indentApi/paySubscribe.app", "masterUserId", master, "userId", user, "payWay", "alipay", "needId", need));
        // State 0 lists the orders waiting for this master. The newest one is taken as the first
        // entry, since earlier orders in the test were already accepted.
        String id = api("indentApi/findMasterIndentList.app", "masterUserId", master, "state", "0")
                .getJSONObject("data").getJSONArray("listMap").getJSONObject(0).getString("id");
        // State 1 is the master's acceptance, which puts the order in service.
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
        if (finish) {
            // A full-payment price of 300 creates a fee record, which is then paid with no balance
            // used.
            String fee = api("indentApi/setReceiveTypeAndPrice.app", "indentId", id, "payType", "fullPayment", "price", "300")
                    .getJSONObject("data").getString("payFeesLogId");
            paid(api("indentApi/payIndent.app", "payFeesLogId", fee, "balancePrice", "0", "payWay", "alipay"));
        }
    }
}

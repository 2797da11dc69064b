/*
 * Drives the master's home screen and application flows against a local test server, using helpers
 * from AppCase such as register, api, signIn, next and waitFor. Each test first creates clients
 * and needs directly through server calls. It then signs a master in and works the real views: the
 * need list, the type and district filters, the city chooser, the need page, the quote dialog and
 * the applications list. Row counts and items come from the list adapter after any header wrapper
 * is removed, so they count data only. Asynchronous replies are awaited by polling until a
 * condition holds. Each test uses its own phone numbers.
 */
package com.quadevan.banganjia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.bean.NeedsItem;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.teacher.activity.home.UserdetailActivity;
import com.quadevan.teacher.activity.mycenter.TMyBaomingActivity;
import com.quadevan.user.activity.home.ChooseCityActivity;
import com.yu.sortlist.SortModel;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.view.PullUpLoadMoreListView;
import com.yu.view.SwipeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

import uk.co.senab.ImgDetailsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MasterHomeTest extends AppCase {

    @Test
    public void browseNeedsOfTheCityByTypeAndDistrict() throws Exception {
        // The client id returned here is the userId for every publish and api call that follows.
        String client = register("13900000001", "client");
        // Two needs are in Beijing with different types and districts, and one is in Shanghai, so
        // the master's default city should list exactly two rows.
        publish(client, "家电维修", "北京市-北京市-朝阳区");
        String other = publish(client, "水电安装", "北京市-北京市-海淀区");
        publish(client, "家电维修", "上海市-上海市-浦东新区");
        MainTActivity main = master("13800000001");
        ListView list = needs(main);
        // rows() counts data rows only, so list headers do not change this number.
        waitFor(() -> rows(list) == 2);
        assertEquals("北京市", text(main, R.id.findjob_title_left));
        // The banner pager is child 0 of the banner container, and its pages arrive
        // asynchronously, so the test waits for a child before tapping the first one.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.findjob_vp)).getChildAt(0);
        waitFor(() -> banner.getChildCount() > 0);
        tap(banner.getChildAt(0));
        assertTrue(next(ZhuyiShixiangActivity.class).getIntent().getStringExtra("content").contains("新用户预约立减"));
        // filter() finds a tab by its current title. After a choice the tab shows that choice,
        // which is why the next call looks for "水电安装" instead of "服务类别".
        filter(main, "服务类别", "水电安装");
        waitFor(() -> rows(list) == 1 && row(list, 0).getId().equals(other));
        filter(main, "水电安装", "全部");
        waitFor(() -> rows(list) == 2);   // each choice sends a request: the replies may come in any order
        // With only the 朝阳区 district chosen, only the first Beijing need remains, and its type is
        // 家电维修.
        filter(main, "区域", "朝阳区");
        waitFor(() -> rows(list) == 1 && row(list, 0).getServiceType().equals("家电维修"));
        // The need is taken down on the server while the list still shows it, so the tap must
        // re-check it and show the not-found toast.
        api("needApi/changeNeedState.app", "needId", row(list, 0).getId(), "state", "0");
        tap(list, 0);
        waitForToast("需求不存在");
    }

    @Test
    public void chosenCityListsItsNeedsPageByPage() throws Exception {
        String client = register("13900000002", "client");
        // Eleven needs in Shanghai: one more than the first page of ten checked below, so a second
        // page holds exactly one.
        for (int i = 0; i < 11; i++) {
            publish(client, "家电维修", "上海市-上海市-浦东新区");
        }
        MainTActivity main = master("13800000002");
        ListView list = needs(main);
        // Waits for the default city before opening the chooser, so the later title check shows a
        // real change.
        waitFor(() -> "北京市".equals(text(main, R.id.findjob_title_left)));
        click(main, R.id.findjob_title_left);
        ChooseCityActivity choose = next(ChooseCityActivity.class);
        ListView cities = (ListView) choose.findViewById(R.id.activity_find_work_all_list);
        // Position 0 is skipped. The loop clicks the first remaining entry named 上海市 and stops.
        for (int i = 1; i < cities.getCount(); i++) {
            if ("上海市".equals(((SortModel) cities.getItemAtPosition(i)).getName())) {
                cities.performItemClick(null, i, i);
                break;
            }
        }
        // Picking a city closes the chooser right away; the home list then reloads for the new
        // city.
        assertTrue(choose.isFinishing());
        waitFor(() -> rows(list) == 10);
        assertEquals("上海市", text(main, R.id.findjob_title_left));
        // Scrolls one list height at a time, at most ten times, until the last row is on screen.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        ((PullUpLoadMoreListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list) == 11);
    }

    @Test
    public void needPageShowsClientBudgetPlaceAndPhotos() throws Exception {
        String client = register("13900000003", "client");
        publish(client, "家电维修", "北京市-北京市-朝阳区");
        MainTActivity main = master("13800000003");
        ListView list = needs(main);
        waitFor(() -> rows(list) == 1);
        tap(list, 0);
        UserdetailActivity page = next(UserdetailActivity.class);
        // The expected display name ends with the last four digits of the client's phone number.
        waitFor(() -> "用户0003".equals(text(page, R.id.tv_tname)));
        // Budget 200, district, linkman and address all come from the fields sent by publish().
        // The province-city-district value "北京市-北京市-朝阳区" shows as "北京市朝阳区".
        assertEquals("￥200", text(page, R.id.tv_order_needpay));
        // The view count is 1 because this open is the first view of the new need.
        assertEquals("朝阳区 | 浏览量:1", text(page, R.id.tv_detail));
        assertEquals("北京市朝阳区", text(page, R.id.tv_address1));
        assertEquals("张三", text(page, R.id.tv_lianxiren));
        assertEquals(View.GONE, page.findViewById(R.id.layout_tel).getVisibility());
        // Tapping the single uploaded photo starts the image viewer, which gets a one-element
        // image array.
        tap((GridView) page.findViewById(R.id.gv_item_click), 0);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImgDetailsactivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getStringArrayExtra("image").length);
    }

    @Test
    public void applyWithAQuoteOnceFromTheList() throws Exception {
        String client = register("13900000004", "client");
        String need = publish(client, "家电维修", "北京市-北京市-朝阳区");
        MainTActivity main = master("13800000004");
        ListView list = needs(main);
        waitFor(() -> rows(list) == 1);
        tap(list, 0);
        UserdetailActivity page = next(UserdetailActivity.class);
        waitFor(() -> "用户0004".equals(text(page, R.id.tv_tname)));
        // rowView builds a fresh row bound to the need, so clicking its apply button runs the
        // adapter's own listener.
        rowView(list, 0).findViewById(R.id.tv_baoming).performClick();
        Dialog quote = ShadowDialog.getLatestDialog();
        // With the amount empty, the dialog refuses at once with a toast; no wait is needed.
        quote.findViewById(R.id.tv_baojia_ok).performClick();
        assertEquals("请输入报价金额！", ShadowToast.getTextOfLatestToast());
        ((TextView) quote.findViewById(R.id.ed_pay)).setText("150");
        quote.findViewById(R.id.tv_baojia_ok).performClick();
        waitForToast("报名成功！");
        // The list marks the need as applied only after it reloads, so the test polls for isApply
        // "1" before checking the badge view.
        waitFor(() -> "1".equals(row(list, 0).getIsApply()));
        assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.tv_have_baoming).getVisibility());
        JSONObject apply = api("applyApi/userFindApplyedList.app", "needId", need).getJSONObject("data").getJSONArray("applys").getJSONObject(0);
        assertEquals("150", apply.getString("applyPrice"));
        // Applying leaves the client one message, checked through the server.
        assertEquals("1", api("userApi/countUserMessageNum.app", "userId", client).getString("data"));
        // A second quote, 120, from the need page is refused by the server as a duplicate, and the
        // stored price stays 150.
        click(page, R.id.tv_baoming);
        Dialog again = ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(R.id.ed_pay)).setText("120");
        again.findViewById(R.id.tv_baojia_ok).performClick();
        waitForToast("您已报名该需求，请勿重复报名");
    }

    @Test
    public void myApplicationsCancelFromListAndFromNeedPage() throws Exception {
        String client = register("13900000005", "client");
        String a = publish(client, "家电维修", "北京市-北京市-朝阳区");
        String b = publish(client, "水电安装", "北京市-北京市-海淀区");
        MainTActivity main = master("13800000005");
        // Sign-in stores the master's user id in shared preferences, and the applications below
        // are made in the master's name.
        String me = (String) SharedPreferencesUtils.getParam("userId", "");
        api("applyApi/saveApply.app", "userId", client, "needId", a, "masterUserId", me, "applyPrice", "150");
        api("applyApi/saveApply.app", "userId", client, "needId", b, "masterUserId", me, "applyPrice", "180");
        click(main, R.id.btn_main_index_5t);
        tap(view(main, R.id.it_wodebaoming).findViewById(R.id.rootLayout));
        TMyBaomingActivity mine = next(TMyBaomingActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.refresh_lv)).getRefreshableView();
        waitFor(() -> rows(list) == 2);
        // Row 0 holds the 180 quote, the application to the later need b, so cancelling it leaves
        // need a.
        assertEquals("￥180", ((TextView) rowView(list, 0).findViewById(R.id.tv_baojia)).getText().toString());
        rowView(list, 0).findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("取消报名成功！");
        waitFor(() -> rows(list) == 1);
        ((SwipeLayout) rowView(list, 0)).getFrontView().performClick();
        UserdetailActivity page = next(UserdetailActivity.class);
        // The page reports one applicant, the master's remaining application to need a.
        waitFor(() -> "朝阳区 | 报名人数:1".equals(text(page, R.id.tv_detail)));
        assertEquals("￥150", text(page, R.id.tv_order_pay));
        click(page, R.id.btn_qx);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Cancelling from the need page closes it before the toast is checked. The server's list
        // for this master is then empty.
        waitFor(page::isFinishing);
        assertEquals("取消报名成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api("applyApi/findApplyedList.app", "masterUserId", me).getJSONObject("data").getJSONArray("applys").length());
    }

    @Test
    public void mainScreenBadgeHeartbeatOrderTabAndBack() throws Exception {
        MainTActivity main = master("13800000006");
        String me = (String) SharedPreferencesUtils.getParam("userId", "");
        View badge = main.findViewById(R.id.bg_num);
        // Right after sign-in the unread badge is hidden, and the server records the master's
        // loginState as "1".
        waitFor(() -> badge.getVisibility() == View.GONE && "1".equals(server.userField(me, "loginState")));
        click(main, R.id.btn_main_index_3t);
        // The order tab is selected first, so its fragment and list exist before the paid booking
        // arrives.
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("tab2").getChildFragmentManager().getFragments().get(0);
        ListView list = ((PullToRefreshListView) orders.getView().findViewById(R.id.refresh_lv)).getRefreshableView();
        String client = register("13900000006", "client");
        String need = publish(client, "家电维修", "北京市-北京市-朝阳区");
        paid(api("indentApi/paySubscribe.app", "userId", client, "masterUserId", me, "needId", need, "payWay", "alipay"));
        // Selecting the order tab again reloads the list and the badge, which then shows one
        // unread order message.
        click(main, R.id.btn_main_index_3t);
        waitFor(() -> rows(list) == 1 && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge).getText().toString());
        // Messages are marked read on the server; switching to the first tab refreshes the badge,
        // which then hides.
        api("messageApi/readUserMessageList.app", "userId", me, "type", "order");
        click(main, R.id.btn_main_index_1t);
        waitFor(() -> badge.getVisibility() == View.GONE);
        // The first back press only shows a toast; the second one finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次回到桌面", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * signIn with true is expected to land on the master's main activity, hence the cast.
     */
    private MainTActivity master(String phone) throws Exception {
        return (MainTActivity) signIn(phone, true);
    }

    private ListView needs(MainTActivity main) {
        // The home tab fragment is found by the tag "tab"; its first child fragment holds the need
        // list.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab");
        return (ListView) home.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    /** A row tapped after a pause. */
    private void tap(AdapterView<?> l, int i) {
        pause();
        l.performItemClick(null, i, i);
    }

    /** Picks a choice in the home's type or district filter, found by its title. */
    private void filter(MainTActivity main, String title, String choice) {
        ArrayList<View> tabs = new ArrayList<>();
        // The tab is located by its visible title inside the filter indicator, and the first match
        // is clicked.
        main.findViewById(R.id.id_stickynavlayout_indicator).findViewsWithText(tabs, title, View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // The tab click opens a popup, and its list holds the choices as plain items that are
        // compared with equals.
        ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_choose_city_listview);
        for (int i = 0; i < l.getCount(); i++) {
            if (choice.equals(l.getItemAtPosition(i))) {
                l.performItemClick(null, i, i);
            }
        }
        // Half a second of idle time lets the popup close and the filtered request go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private ListAdapter adapter(ListView l) {
        ListAdapter a = l.getAdapter();
        // The list wraps its adapter when it has headers or footers; unwrapping it keeps positions
        // aligned with the data.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private int rows(ListView l) {
        return adapter(l).getCount();
    }

    private NeedsItem row(ListView l, int i) {
        return (NeedsItem) adapter(l).getItem(i);
    }

    private View rowView(ListView l, int i) {
        // A null convertView makes the adapter inflate and bind a new row, so listeners on it act
        // on item i.
        return adapter(l).getView(i, null, l);
    }

    /** A need published as PublishActivity sends it (multipart, one photo); returns its id. */
    private String publish(String client, String type, String place) throws Exception {
        // The boundary "xyz" separates the parts. The end date is 2 × 86,400,000 ms, that is 48
        // hours, after now.
        String b = "xyz", day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        String[] kv = {"userId", client, "serviceType", type, "startTime", day, "endTime", end, "needExplain", "修" + type,
                "budgetPrice", "200", "linkman", "张三", "phone", "13911112222", "provincialCity", place,
                "serviceAddress", "幸福路1号", "publishState", "1"};
        StringBuilder s = new StringBuilder();
        // kv holds name/value pairs, so it steps by two. Its 26 entries give 13 text parts.
        for (int i = 0; i < kv.length; i += 2) {
            s.append("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n");
        }
        // The file part carries the three bytes "jpg" as a photo named a.jpg, and the closing "--"
        // after the boundary ends the body.
        s.append("--" + b + "\r\nContent-Disposition: form-data; name=\"imgListFile\"; filename=\"a.jpg\"\r\n\r\njpg\r\n--" + b + "--\r\n");
        // The request goes straight to the local test server, not through the app's own upload
        // code.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/helpHome/needApi/changeNeed.app").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(s.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole reply; the new need's id is read from
        // data.id.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONObject("data").getString("id");
        }
    }
}

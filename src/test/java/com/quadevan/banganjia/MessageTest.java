/*
 * Robolectric tests of the message tab and the message list screens, run against the test server
 * that the `api` helper calls. Helpers create server-side state directly: a published need, a paid
 * booking that returns its order id, and a user's message list. Other helpers unwrap
 * pull-to-refresh lists and header adapters so rows can be built and checked. Each test causes
 * events on the server (applications, bookings, acceptance, payment, cancellation). It then drives
 * the UI and checks the category rows, the unread badge, the screens that open, and what the
 * server keeps afterwards.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.quadevan.user.activity.mess.MessageListActivity;
import com.quadevan.user.activity.order.Or_doing_Activity;
import com.quadevan.user.frag.HFragment_message;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.view.SwipeLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppCase {
    /**
     * Computed once when the class loads. `need` uses it as both start and end time, so every need
     * it creates spans the current day.
     */
    private static final String DAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Only meaningful after a sign-in has stored the id. Before that the "" default comes back.
     */
    private static String uid() {
        return (String) SharedPreferencesUtils.getParam("userId", "");
    }

    /** A published need of the client, as the publish screen sends it. */
    private String need(String client, String type) throws Exception {
        // An empty id with publishState "1" posts a published need for the given client. The
        // explanation is built from the type, so needs of different types carry different text.
        // The new need's id is read from the reply's data object.
        return api("needApi/changeNeed.app", "id", "", "userId", client, "serviceType", type, "endTime", DAY, "startTime", DAY,
                "needExplain", "修" + type, "budgetPrice", "200", "linkman", "张三", "phone", "13911112222",
                "provincialCity", "北京市-北京市-朝阳区", "serviceAddress", "幸福路1号", "publishState", "1").getJSONObject("data").getString("id");
    }

    /** The client books the master for the need and pays the deposit; returns the order's id. */
    private String book(String client, String master, String need) throws Exception {
        // nowSubscribe has to answer resultState "3" before the deposit is paid; any other answer
        // fails the test at this point.
        assertEquals("3", api("indentApi/nowSubscribe.app", "masterUserId", master, "userId", client, "needId", need).getString("resultState"));
        paid(api("indentApi/paySubscribe.app", "userId", client, "masterUserId", master, "needId", need, "payWay", "alipay"));
        // The order id is taken from the first entry of the client's state-0 list. Tests that book
        // twice rely on the booking just made being listed first.
        return api("indentApi/findUserIndentList.app", "userId", client, "state", "0", "pageIndex", "1", "pageSize", "20")
                .getJSONObject("data").getJSONArray("listMap").getJSONObject(0).getString("id");
    }

    /**
     * Only the first page of 20 is fetched. Callers that index into it assume fewer messages than
     * that.
     */
    private JSONArray messages(String user, String type) throws Exception {
        return api("messageApi/findListMessage.app", "userId", user, "type", type, "pageIndex", "1", "pageSize", "20")
                .getJSONObject("data").getJSONArray("listMap");
    }

    /** The 消息 tab of a main screen. */
    private HFragment_message tab(Activity main, int id) {
        // The tab is clicked first so its fragment is attached. `get()` throws if no
        // HFragment_message is among the support fragments.
        click(main, id);
        return (HFragment_message) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HFragment_message).findFirst().get();
    }

    private static ListView list(View p) {
        return ((PullToRefreshListView) p).getRefreshableView();
    }

    private static ListAdapter rows(ListView l) {
        ListAdapter a = l.getAdapter();
        // Once a list has header or footer views, ListView wraps the adapter. Unwrapping gives
        // counts and positions of the data rows alone.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView l, int i) {
        // A null convertView makes the adapter build a new row bound to the current data each
        // call. Views from earlier calls can therefore be stale after the list changes.
        return rows(l).getView(i, null, l);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsEachCategoryWithItsUnreadCountAndASwipeDeletesOne() throws Exception {
        String master = register("13900000031", "master");
        MainActivity main = (MainActivity) signIn("13800000031", false);
        String me = uid();
        HFragment_message f = tab(main, R.id.btn_main_index_2);
        View root = f.getView(), badge = main.findViewById(R.id.bg_num);
        ListView l = list(root.findViewById(R.id.pull_refresh));
        waitFor(() -> root.findViewById(R.id.rl_zanwu).isShown());
        assertEquals("暂无消息", text(root, R.id.tv_nodata));
        // An application from the master to one need gives the client one apply message.
        api("applyApi/saveApply.app", "userId", me, "needId", need(me, "家电维修"), "masterUserId", master, "applyPrice", "150");
        String id = book(me, master, need(me, "水电安装"));
        // The master accepting the second need's booking gives the client one order message.
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
        pull(root.findViewById(R.id.pull_refresh)).onPullDownToRefresh(null);
        click(main, R.id.btn_main_index_2);
        // Two category rows and a badge of "2": one unread order message plus one unread apply
        // message.
        waitFor(() -> rows(l).getCount() == 2 && "2".equals(((TextView) badge).getText().toString()));
        // The order row comes first and shows its unread count and the newest content line.
        assertEquals("订单消息 1 师傅已接受您的预约（水电安装）", text(row(l, 0), R.id.tv_mess_type) + " "
                + text(row(l, 0), R.id.dct_num) + " " + text(row(l, 0), R.id.tv_mess_con));
        assertEquals("报名消息 1", text(row(l, 1), R.id.tv_mess_type) + " " + text(row(l, 1), R.id.dct_num));
        // The delete button of the swipe row opens a confirmation dialog; only its OK button
        // deletes.
        tap(row(l, 0).findViewById(R.id.bt_delete));
        assertEquals("是否删除当前消息信息？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_context));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitForToast("消息已删除！");
        // Removing the order category leaves one row, and the badge drops to the apply message's
        // single unread.
        waitFor(() -> rows(l).getCount() == 1 && "1".equals(((TextView) badge).getText().toString()));
        assertEquals("报名消息", text(row(l, 0), R.id.tv_mess_type));
        // The delete cleared the client's order messages on the server but not the master's, so
        // deleting acts only on the signed-in user's own messages.
        assertEquals(0, messages(me, "order").length());
        assertEquals(1, messages(master, "order").length());
    }

    @Test
    public void anOrderMessageIsReadOnceOnOpenLeadsToItsOrderAndALongPressDeletesAnother() throws Exception {
        String client = register("13900000032", "client");
        // `true` signs in on the master side. The two bookings below therefore message this user.
        MainTActivity main = (MainTActivity) signIn("13800000032", true);
        String me = uid();
        book(client, me, need(client, "家电维修"));
        String second = book(client, me, need(client, "水电安装"));
        TextView badge = main.findViewById(R.id.bg_num);
        ListView l = list(tab(main, R.id.btn_main_index_2t).getView().findViewById(R.id.pull_refresh));
        // Both bookings fall into one order row, and the badge counts each unread message, giving
        // "2".
        waitFor(() -> rows(l).getCount() == 1 && "2".equals(badge.getText().toString()));
        assertEquals("订单消息 2", text(row(l, 0), R.id.tv_mess_type) + " " + text(row(l, 0), R.id.dct_num));
        tap(((SwipeLayout) row(l, 0)).getFrontView());
        MessageListActivity m = next(MessageListActivity.class);
        assertEquals("订单消息", text(m, R.id.title_text));
        ListView ml = list(m.findViewById(R.id.xiaofei_lv));
        waitFor(() -> rows(ml).getCount() == 2);
        // Row 0 is the later booking, so the detail list shows the newest message first.
        assertEquals("用户0032向您预约了服务（水电安装），请及时处理", text(row(ml, 0), R.id.tv_mess_content));
        tap(row(ml, 0).findViewById(R.id.layout_msg));
        // Opening a message passes its order id on, which ties row 0 to the second booking.
        assertEquals(second, next(com.quadevan.teacher.activity.order.Or_yuyue_Activity.class).getIntent().getStringExtra("id"));
        click(main, R.id.btn_main_index_2t);
        // Re-clicking the tab reloads the counts. Opening the message marked it read, so one
        // unread remains.
        waitFor(() -> "1".equals(badge.getText().toString()));
        // Row 1 is the first booking's message. A long press on it opens a popup whose delete
        // button removes it.
        row(ml, 1).findViewById(R.id.layout_msg).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_del).performClick();
        waitForToast("消息已删除！");
        waitFor(() -> rows(ml).getCount() == 1);
        click(main, R.id.btn_main_index_2t);
        waitFor(() -> badge.getVisibility() == View.GONE);
        JSONObject left = messages(me, "order").getJSONObject(0);
        assertEquals(second + " 1", left.getString("fkId") + " " + left.getString("isRead"));
    }

    @Test
    public void announcementsComeTwentyAPageAndOpenTheirPageAndAnApplyOpensTheMaster() throws Exception {
        String master = register("13900000033", "master");
        MainActivity main = (MainActivity) signIn("13800000033", false);
        String me = uid(), need = need(me, "家电维修");
        // 21 announcements is one more than a page of 20, so the second page must be fetched to
        // see them all.
        for (int i = 1; i <= 21; i++) {
            server.announce("公告" + i, "<p>内容" + i + "</p>");
        }
        String apply = api("applyApi/saveApply.app", "userId", me, "needId", need, "masterUserId", master, "applyPrice", "150")
                .getJSONObject("data").getString("applyId");
        ListView l = list(tab(main, R.id.btn_main_index_2).getView().findViewById(R.id.pull_refresh));
        waitFor(() -> rows(l).getCount() == 2);
        // The announcement row shows the newest title and a count of 21.
        assertEquals("最新公告 公告21 21", text(row(l, 0), R.id.tv_mess_type) + " " + text(row(l, 0), R.id.tv_mess_con)
                + " " + text(row(l, 0), R.id.dct_num));
        tap(((SwipeLayout) row(l, 0)).getFrontView());
        MessageListActivity m = next(MessageListActivity.class);
        ListView ml = list(m.findViewById(R.id.xiaofei_lv));
        // The first load stops at one page of 20 rows.
        waitFor(() -> rows(ml).getCount() == 20);
        pull(m.findViewById(R.id.xiaofei_lv)).onPullUpToRefresh(null);
        // A pull-up loads the next page and appends the single remaining announcement.
        waitFor(() -> rows(ml).getCount() == 21);
        // Position 20 holds the oldest one, confirming newest-first order across pages.
        assertEquals("公告1", text(row(ml, 20), R.id.tv_mess_content));
        tap(row(ml, 0).findViewById(R.id.layout_msg));
        // The announcement's HTML body goes to the next screen unchanged as the "content" extra.
        assertEquals("<p>内容21</p>", next(ZhuyiShixiangActivity.class).getIntent().getStringExtra("content"));
        // `l` still belongs to the tab. Its row 1 is the apply category beneath the announcements.
        tap(((SwipeLayout) row(l, 1)).getFrontView());
        MessageListActivity a = next(MessageListActivity.class);
        ListView al = list(a.findViewById(R.id.xiaofei_lv));
        waitFor(() -> rows(al).getCount() == 1);
        tap(row(al, 0).findViewById(R.id.layout_msg));
        Intent t = next(TecherDetailsActivity.class).getIntent();
        // An apply message opens the master's page with the application id, master id and need id.
        assertEquals("已报名 " + apply + " " + master + " " + need, t.getStringExtra("from") + " " + t.getStringExtra("id") + " "
                + t.getStringExtra("masterId") + " " + t.getStringExtra("needId"));
    }

    /** The push service's broadcast for a tapped notification, with the message's skipWay and these extras. */
    private void pushOpened(JSONObject message, String... kv) throws Exception {
        // The extras start from the message's own skipWay JSON, so the broadcast carries what the
        // server stored. kv is read in key/value pairs, and an odd length throws
        // ArrayIndexOutOfBoundsException.
        JSONObject extras = new JSONObject(message.getString("skipWay"));
        for (int i = 0; i < kv.length; i += 2) {
            extras.put(kv[i], kv[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", extras.toString()));
        waitFor(() -> true);
    }

    @Test
    public void anOpenedPushShowsTheScreenItsExtrasName() throws Exception {
        String master = register("13900000034", "master");
        MainActivity main = (MainActivity) signIn("13800000034", false);
        String me = uid(), need = need(me, "家电维修");
        api("applyApi/saveApply.app", "userId", me, "needId", need, "masterUserId", master, "applyPrice", "150");
        // With type "apply", the opened notification leads to the applying master's page.
        pushOpened(messages(me, "apply").getJSONObject(0), "type", "apply");
        assertEquals(master, next(TecherDetailsActivity.class).getIntent().getStringExtra("masterId"));
        String id = book(me, master, need);
        // The master's order message with state "0" opens the master-side booking screen for that
        // order.
        pushOpened(messages(master, "order").getJSONObject(0), "state", "0");
        assertEquals(id, next(com.quadevan.teacher.activity.order.Or_yuyue_Activity.class).getIntent().getStringExtra("id"));
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
        // After acceptance, the client's order message with state "1" opens the in-progress order
        // screen.
        pushOpened(messages(me, "order").getJSONObject(0), "state", "1");
        Or_doing_Activity d = next(Or_doing_Activity.class);
        // The order screen fills its service type only after it loads the order, hence the wait.
        waitFor(() -> "家电维修".equals(text(d, R.id.tv_ser_type)));
    }

    /** The skipWay of each of the user's order messages, newest first. */
    private String skips(String user) throws Exception {
        StringBuilder b = new StringBuilder();
        JSONArray l = messages(user, "order");
        for (int i = 0; i < l.length(); i++) {
            // The skipWay strings are joined with no separator, so the result compares directly
            // with a concatenated format string.
            b.append(l.getJSONObject(i).getString("skipWay"));
        }
        return b.toString();
    }

    @Test
    public void eachOrderEventMessagesTheOtherSideWithTheScreenToOpen() throws Exception {
        // Both accounts are made without signing in; the test checks only server messages.
        String client = register("13900000035", "client"), master = register("13800000035", "master");
        String id = book(client, master, need(client, "家电维修"));
        api("indentApi/masterReceiveOrRefuseIndent.app", "indentId", id, "state", "1");
        // The master sets a full-payment price. Its payFeesLogId is what the client pays against
        // below.
        String fee = api("indentApi/setReceiveTypeAndPrice.app", "indentId", id, "payType", "fullPayment", "price", "80",
                "receiveExplain", "材料费", "payFeesLogId", "").getJSONObject("data").getString("payFeesLogId");
        paid(api("indentApi/payIndent.app", "payFeesLogId", fee, "balancePrice", "", "payWay", "alipay"));
        String other = book(client, master, need(client, "水电安装"));
        assertEquals("取消订单成功！", api("indentApi/userCancelIndent.app", "userId", client, "indentId", other).getString("msg"));
        // Master-side messages point to screen type masterIndent. The replace makes the
        // client-side variant, userIndent.
        String m = "{\"type\":\"masterIndent\",\"id\":\"%s\"}", u = m.replace("master", "user");
        // Four client actions (book, pay, book other, cancel other) give the master four messages,
        // newest first: other, other, id, id.
        assertEquals(String.format(m + m + m + m, other, other, id, id), skips(master));
        // The master's two actions on `id` (accept, set price) give the client two messages, both
        // pointing at that order.
        assertEquals(String.format(u + u, id, id), skips(client));
    }
}

/*
 * Covers the user side's home screen and the master pages it leads to, against the test server.
 * Before each test, two masters get full profiles through the same multipart upload their info
 * screen uses, and a third is only registered, so lists start with 李师傅 and 张师傅. Helpers reach into
 * the fragment tree to find the home list, read master names or case counts straight from
 * adapters, and pick popup filters by entry text. waitFor polls while the server answers. Master
 * lists come newest first unless a sort is picked.
 */
package com.quadevan.banganjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.mining.codescan.MipcaActivityCapture;
import com.quadevan.bean.ProjectItem;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.activity.home.AnLiDetailsUserActivity;
import com.quadevan.user.activity.home.ChooseCityActivity;
import com.quadevan.user.activity.home.FenLeiActivity;
import com.quadevan.user.activity.home.FenLeiOtherActivity;
import com.quadevan.user.activity.home.FujianActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.home.SearchActivity;
import com.quadevan.user.activity.home.SerPriceActivity;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.quadevan.user.frag.Frament_server_type;
import com.quadevan.user.frag.HFragment_home;
import com.yu.sku.TagFlowLayout;
import com.yu.sortlist.SortModel;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.PullUpLoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.ImgDetailsactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserHomeTest extends AppCase {
    /**
     * Ids of the two masters made in twoMasters, used to seed server data for them.
     */
    private String zhang, li;

    /** A master's profile as his info screen uploads it (complete, so reviewed at once), with attachments. */
    private String master(String phone, String name, String types, String city, String... files) throws Exception {
        // Registers the account first so the profile upload has a user id.
        String id = register(phone, "master");
        List<String> keys = new ArrayList<>(), paths = new ArrayList<>();
        for (String f : files) {
            // Each attachment is a temporary .jpg holding the given string's bytes. Every file
            // goes under the same key, accessoryListFile, so the profile gets one attachment per
            // string passed.
            File file = File.createTempFile("fujian", ".jpg");
            Files.write(file.toPath(), f.getBytes());
            keys.add("accessoryListFile");
            paths.add(file.getPath());
        }
        // Keys and values are parallel arrays: nickname is name, serviceContext holds the
        // comma-separated types, and provincialCity is the city. twoPhone and accessoryList are
        // sent empty.
        UploadUtil.batchUplodMulti("http://203.0.113.1:8088/helpHome/masterDetailsAuditApi/changeMasterDetails.app",
                new String[]{"userId", "serviceContext", "age", "workAge", "serviceType", "nickname", "sex", "phone",
                        "provincialCity", "address", "intro", "twoPhone", "accessoryList"},
                new String[]{id, types, "35", "3-5年", "one", name, "1", phone, city, "建设路1号", "手艺好", "", ""}, keys, paths, 2);
        return id;
    }

    @Before
    public void twoMasters() throws Exception {
        zhang = master("13900000001", "张师傅", "家电维修,水电安装", "北京市-北京市-朝阳区", "a", "b");
        li = master("13900000002", "李师傅", "管道疏通", "北京市-北京市-海淀区");
        register("13900000003", "master");   // no profile yet: not listed
    }

    private Activity userMain() throws Exception {
        // Signs in 13800000001, the one regular user these tests use.
        return signIn("13800000001", false);
    }

    private HFragment_home home(Activity main) {
        // Searches the activity's top-level fragments and throws an AssertionError when the home
        // fragment is not among them.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof HFragment_home) return (HFragment_home) f;
        throw new AssertionError("no home");
    }

    private PullUpLoadMoreListView homeList(HFragment_home home) {
        // The master list lives inside the view of a child fragment of the home fragment.
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof Frament_server_type) return f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        throw new AssertionError("no list");
    }

    private static List<String> names(AdapterView<?> list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only TeacherObj items with a nickname count, so other adapter entries are ignored
            // and the result has one name per listed master.
            Object o = list.getAdapter().getItem(i);
            if (o instanceof TeacherObj && ((TeacherObj) o).getNickname() != null) l.add(((TeacherObj) o).getNickname());
        }
        return l;
    }

    private static List<String> names(PullToRefreshAdapterViewBase<? extends AdapterView<ListAdapter>> ptr) {
        // Reads names from the list inside a pull-to-refresh wrapper.
        return names(ptr.getRefreshableView());
    }

    /** What a swipe would reach: a listener the view holds. */
    private static int cases(PullToRefreshAdapterViewBase<ListView> list) {
        // Counts ProjectItem rows that have an id; entries without one do not count. With 21 cases
        // saved, the first page gives 20.
        int n = 0;
        for (int i = 0; i < list.getRefreshableView().getAdapter().getCount(); i++) {
            Object o = list.getRefreshableView().getAdapter().getItem(i);
            if (o instanceof ProjectItem && ((ProjectItem) o).getId() != null) n++;
        }
        return n;
    }

    private static String said(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_dialog_context)).getText().toString();
    }

    /** The view under root showing exactly this text. */
    private static TextView find(View root, String text) {
        // Depth-first search: the node itself, then each child in order. The first exact match
        // wins, and null means none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    private void row(AdapterView<?> list, int position) {
        pause();
        list.performItemClick(list, position, 0);
    }

    /** Picks an entry of the popup list that the screen showed last. */
    private void pick(String entry) {
        // Only the popup shown last is searched, so pick must follow the tap that opened it.
        ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_choose_city_listview);
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (entry.equals(l.getAdapter().getItem(i))) {
                View item = l.getAdapter().getView(i, null, l);
                // Rows that have a tv_chk view are chosen by tapping it; other rows by an item
                // click.
                if (item.findViewById(R.id.tv_chk) != null) tap(item.findViewById(R.id.tv_chk));
                else l.performItemClick(item, i, i);
                // Gives the main looper 600 ms so the popup's delayed work runs before the caller
                // polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return;
            }
        // An entry missing from the list fails here at once, not later in a wait.
        throw new AssertionError("no " + entry);
    }

    /** Opens 张师傅's profile from the signed-in user's home list. */
    private TecherDetailsActivity profile() throws Exception {
        PullUpLoadMoreListView list = homeList(home(userMain()));
        // The home test asserts the order 李师傅, 张师傅, so position 1 is 张师傅.
        waitFor(() -> names(list).size() == 2);
        row(list, 1);
        TecherDetailsActivity d = next(TecherDetailsActivity.class);
        waitFor(() -> "张师傅".equals(text(d, R.id.tv_name)));
        return d;
    }

    @Test
    public void homeListsReviewedMastersWithCategoriesBannerRefreshAndPaging() throws Exception {
        Activity main = userMain();
        HFragment_home home = home(main);
        PullUpLoadMoreListView list = homeList(home);
        waitFor(() -> names(list).size() == 2);
        // Newest first: 李师傅 was created after 张师傅.
        assertEquals(Arrays.asList("李师傅", "张师傅"), names(list));
        AdapterView<?> grid = home.getView().findViewById(R.id.gv_item_click);
        // The category grid has 8 entries; position 7 opens the all-categories screen, as the test
        // below shows.
        assertEquals(8, grid.getAdapter().getCount());
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.findjob_vp)).getChildAt(0);
        // The banner pager has no size in the test until it is measured and laid out; then its
        // first page can be tapped.
        pager.measure(480, 300);
        pager.layout(0, 0, 480, 300);
        tap(pager.getChildAt(0));
        assertTrue(next(ZhuyiShixiangActivity.class).getIntent().getStringExtra("content").contains("新用户预约立减"));

        // Twenty more masters, with phones 13900000010 to 13900000029, make 22 listed in all.
        for (int i = 10; i < 30; i++) master("139000000" + i, "王师傅" + i, "家庭保洁", "北京市-北京市-东城区");
        swipe(home.getView().findViewById(R.id.srl));
        // A refresh reloads the first page, which holds 20 masters, newest first: 王师傅29.
        waitFor(() -> names(list).size() == 20);
        assertEquals("王师傅29", names(list).get(0));
        // 1 << 30 is MeasureSpec.EXACTLY, so the list is measured at exactly 9000 pixels, tall
        // enough for its last row to be on screen.
        list.measure(480, 1 << 30 | 9000);
        list.layout(0, 0, 480, 9000);   // scrolled to the end
        // An idle scroll state with the end visible asks for the next page, which adds the other
        // 2; 张师傅, the oldest, ends at index 21.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> names(list).size() == 22);
        assertEquals("张师傅", names(list).get(21));
    }

    @Test
    public void homeFiltersByServiceTypeAndDistrict() throws Exception {
        HFragment_home home = home(userMain());
        PullUpLoadMoreListView list = homeList(home);
        waitFor(() -> names(list).size() == 2);
        View tabs = home.getView().findViewById(R.id.id_stickynavlayout_indicator);
        tap(find(tabs, "服务类别"));
        // Only 张师傅 offers 家电维修.
        pick("家电维修");
        waitFor(() -> names(list).equals(Arrays.asList("张师傅")));
        tap(find(tabs, "区域"));
        // Filters combine: 李师傅 is in 海淀区 but offers no 家电维修, so nothing matches.
        pick("海淀区");
        waitFor(() -> names(list).isEmpty());
        // The service tab is now labelled with the chosen type. Picking 全部 drops that filter but
        // keeps 海淀区, leaving 李师傅.
        tap(find(tabs, "家电维修"));
        pick("全部");
        waitFor(() -> names(list).equals(Arrays.asList("李师傅")));
    }

    @Test
    public void searchFindsMastersByKeywordAndShowsNothingWithoutMatch() throws Exception {
        HFragment_home home = home(userMain());
        tap(home.getView().findViewById(R.id.findjob_title_search));
        SearchActivity search = next(SearchActivity.class);
        PullToRefreshAdapterViewBase<ListView> result = search.findViewById(R.id.activity_search_listview);
        TextView box = search.findViewById(R.id.activity_search_tv);
        box.setText("水电");
        // The search runs on the keyboard's send action: 水电 matches 张师傅's 水电安装, and 木工 matches no
        // one.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> names(result).equals(Arrays.asList("张师傅")));
        box.setText("木工");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> names(result).isEmpty());
    }

    @Test
    public void categoryListsItsMastersWithSortDistrictAndTypeFilters() throws Exception {
        // One profile view gives 张师傅 more popularity than the others.
        api("masterDetailsApi/findMasterInfo.app", "masterId", zhang, "userId", "");   // 张师傅 viewed once
        // A third 家电维修 master, in 东城区 and newer than 张师傅, so he comes first by default.
        master("13900000004", "王师傅", "家电维修", "北京市-北京市-东城区");
        HFragment_home home = home(userMain());
        AdapterView<?> grid = home.getView().findViewById(R.id.gv_item_click);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        // Position 0 of the grid opens the first category, whose masters here are 王师傅 and 张师傅.
        row(grid, 0);
        FenLeiActivity cat = next(FenLeiActivity.class);
        PullToRefreshAdapterViewBase<ListView> list = cat.findViewById(R.id.refresh_lv);
        waitFor(() -> names(list).equals(Arrays.asList("王师傅", "张师傅")));
        tap(cat.findViewById(R.id.choose_paixu));
        pick("人气");
        // Sorted by 人气, the viewed 张师傅 moves ahead.
        waitFor(() -> names(list).equals(Arrays.asList("张师傅", "王师傅")));
        tap(cat.findViewById(R.id.choose_quyu));
        pick("东城区");
        waitFor(() -> names(list).equals(Arrays.asList("王师傅")));
        tap(cat.findViewById(R.id.choose_quyu));
        pick("全部");
        tap(cat.findViewById(R.id.choose_leixing));
        // With district and type both reset to 全部, all three reviewed masters show, still sorted
        // by popularity, and the title follows the type.
        pick("全部");
        waitFor(() -> names(list).equals(Arrays.asList("张师傅", "王师傅", "李师傅")));
        assertEquals("全部", text(cat, R.id.title_text));
    }

    @Test
    public void allCategoriesOpenACategory() throws Exception {
        HFragment_home home = home(userMain());
        AdapterView<?> grid = home.getView().findViewById(R.id.gv_item_click);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        row(grid, 7);
        FenLeiOtherActivity all = next(FenLeiOtherActivity.class);
        PullToRefreshAdapterViewBase<?> types = all.findViewById(R.id.refresh_lv);
        // The type list counts as loaded when its adapter holds 10 entries; position 2 is 管道疏通,
        // which only 李师傅 offers.
        waitFor(() -> types.getRefreshableView().getAdapter().getCount() == 10);
        row(types.getRefreshableView(), 2);
        FenLeiActivity cat = next(FenLeiActivity.class);
        assertEquals("管道疏通", text(cat, R.id.title_text));
        waitFor(() -> names((PullToRefreshAdapterViewBase<ListView>) cat.findViewById(R.id.refresh_lv)).equals(Arrays.asList("李师傅")));
    }

    @Test
    public void profileShowsAreasAndPagesCases() throws Exception {
        // A service area for 张师傅: one city, 北京市, with the districts 朝阳区 and 海淀区.
        api("cityApi/changeEntity.app", "userId", zhang, "province", "北京市", "city", "北京市", "district", "朝阳区,海淀区",
                "id", "", "isAllArea", "0", "provinceId", "", "cityId", "");
        // 21 cases, one more than a page of 20, so one pull-up loads the last case and a second
        // finds none.
        for (int i = 1; i <= 21; i++)
            api("projectApi/saveProject.app", "id", "", "userId", zhang, "type", "家电维修", "price", "100", "address", "朝阳区",
                    "serviceContent", "修空调" + i, "serviceStartTime", "2024-01-01", "serviceEndtime", "2024-01-02");
        TecherDetailsActivity d = profile();
        assertEquals(View.GONE, d.findViewById(R.id.ll_phone).getVisibility());   // phones only from an order
        TagFlowLayout areas = d.findViewById(R.id.tf_sku_text);
        assertEquals(1, areas.getChildCount());
        // Tapping the city tag fills in its district tags.
        tap(find(areas, "北京市"));
        TagFlowLayout districts = d.findViewById(R.id.tf_sku_group);
        assertTrue(districts.getChildCount() == 2 && find(districts, "海淀区") != null);
        PullToRefreshAdapterViewBase<ListView> cases = d.findViewById(R.id.ll_anli);
        assertEquals(20, cases(cases));
        pull(cases).onPullUpToRefresh(cases);
        waitFor(() -> cases(cases) == 21);
        pull(cases).onPullUpToRefresh(cases);
        // The empty second page shows only a toast, so a short idle takes the place of a wait on
        // the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("无更多加载内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callDialogDialsAPhoneShownOnAnOrdersProfile() throws Exception {
        userMain();
        Intent intent = new Intent().putExtra("from", "订单").putExtra("masterId", zhang);   // as an order's master card opens it
        TecherDetailsActivity d = start(TecherDetailsActivity.class, intent);
        // Opened from an order, the profile shows the phone; layout_tel2 stays hidden because
        // twoPhone was uploaded empty.
        waitFor(() -> "13900000001".equals(text(d, R.id.tv_phone)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layout_tel2).getVisibility());
        tap(d.findViewById(R.id.tv_phone));
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13900000001", said(call));
        // Confirming the dialog starts an activity whose data is a tel: URI with that number.
        tap(call.findViewById(R.id.btn_ok));
        assertEquals("tel:13900000001", shadowOf(d).getNextStartedActivity().getData().toString());
    }

    @Test
    public void favouriteTwiceTogglesBack() throws Exception {
        TecherDetailsActivity d = profile();
        // The first tap saves the favourite; the second asks to cancel and then removes it. Each
        // state is checked on the server.
        tap(d.findViewById(R.id.rl_shoucang));
        waitForToast("收藏成功！");
        assertEquals("已收藏", text(d, R.id.tv_shoucang));
        // The user's id comes from logging in through the api with the account's password.
        String me = api("userApi/login.app", "loginName", "13800000001", "loginPwd", "123456").getJSONObject("data").getJSONObject("login").getString("id");
        assertEquals(1, api("userApi/getUserCollection.app", "userId", me).getJSONObject("data").getJSONArray("servicePrices").length());
        tap(d.findViewById(R.id.rl_shoucang));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否取消收藏？", said(ask));
        tap(ask.findViewById(R.id.btn_ok));
        waitForToast("取消收藏成功！");
        assertEquals("收藏", text(d, R.id.tv_shoucang));
        assertEquals(0, api("userApi/getUserCollection.app", "userId", me).getJSONObject("data").getJSONArray("servicePrices").length());
    }

    @Test
    public void pricesListWhatTheMasterSavedWithHisNote() throws Exception {
        // Two prices and a note for 张师傅; the list shows them in save order, with ￥ before each
        // price.
        api("servicePriceApi/saveServerPrice.app", "userId", zhang, "projectName", "空调清洗", "price", "80", "unit", "台", "id", "");
        api("servicePriceApi/saveServerPrice.app", "userId", zhang, "projectName", "换水龙头", "price", "50", "unit", "个", "id", "");
        api("servicePriceApi/saveServerPriceExplain.app", "userId", zhang, "priceExplain", "材料费另计");
        tap(profile().findViewById(R.id.tv_ser_price));
        SerPriceActivity prices = next(SerPriceActivity.class);
        ListView list = prices.findViewById(R.id.ll_jiage);
        waitFor(() -> "材料费另计".equals(text(prices, R.id.tv_shuoming)));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("空调清洗", ((TextView) first.findViewById(R.id.tv_ser_name)).getText().toString());
        assertEquals("￥80", ((TextView) first.findViewById(R.id.tv_ser_price)).getText().toString());
    }

    @Test
    public void attachmentsShowInAGridAndOpenTheViewerOrSayThereAreNone() throws Exception {
        // 张师傅 was created with two attachments, a and b; 李师傅 with none.
        TecherDetailsActivity d = profile();
        tap(d.findViewById(R.id.tv_fujian));
        FujianActivity fj = next(FujianActivity.class);
        AdapterView<?> grid = fj.findViewById(R.id.iv_zhizhao);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping one image opens the viewer with only that image's server path.
        tap(grid.getAdapter().getView(1, null, grid).findViewById(R.id.image));
        String[] shown = next(ImgDetailsactivity.class).getIntent().getStringArrayExtra("image");
        assertTrue(shown.length == 1 && shown[0].startsWith("upload/"));

        Intent intent = new Intent().putExtra("from", "normal").putExtra("masterId", li);
        TecherDetailsActivity other = start(TecherDetailsActivity.class, intent);
        waitFor(() -> "李师傅".equals(text(other, R.id.tv_name)));
        tap(other.findViewById(R.id.tv_fujian));
        // With no attachments, a toast says so.
        assertEquals("暂无附件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void caseRowOpensTheCasePage() throws Exception {
        // A single case for 张师傅; its row is opened at adapter position 3.
        api("projectApi/saveProject.app", "id", "", "userId", zhang, "type", "水电安装", "price", "300", "address", "朝阳区建国路",
                "serviceContent", "全屋水电改造", "serviceStartTime", "2024-03-01", "serviceEndtime", "2024-03-05");
        TecherDetailsActivity d = profile();
        PullToRefreshAdapterViewBase<ListView> cases = d.findViewById(R.id.ll_anli);
        row(cases.getRefreshableView(), 3);
        AnLiDetailsUserActivity page = next(AnLiDetailsUserActivity.class);
        waitFor(() -> "全屋水电改造".equals(text(page, R.id.tv_content)));
        assertEquals("￥300", text(page, R.id.tv_jiage));
        assertEquals("2024-03-01 至 2024-03-05", text(page, R.id.tv_time));
        // Seen by a user, the case page hides its delete button.
        assertEquals(View.GONE, page.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void chosenCityReloadsHomeAndIsKeptInHistory() throws Exception {
        String wang = master("13900000004", "王师傅", "开锁换锁", "北京市-北京市-东城区");
        // Gives 王师傅 a service area covering all of 成都市, so he is the only master listed there.
        api("cityApi/changeEntity.app", "userId", wang, "province", "四川省", "city", "成都市", "district", "全部",
                "id", "", "isAllArea", "1", "provinceId", "", "cityId", "");
        MainActivity main = (MainActivity) userMain();
        HFragment_home home = home(main);
        PullUpLoadMoreListView list = homeList(home);
        waitFor(() -> names(list).size() == 2);
        tap(home.getView().findViewById(R.id.findjob_title_left));
        // The request intent is peeked before next() so it can be handed back to main with
        // receiveResult once the city screen finishes.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChooseCityActivity city = next(ChooseCityActivity.class);
        // The city screen first shows the current city, 北京市.
        waitFor(() -> "当前:北京市".equals(text(city, R.id.tv_dingwei)));
        ListView cities = city.findViewById(R.id.activity_find_work_all_list);
        View bar = city.findViewById(R.id.sidrbar);
        // The side bar needs a size before a touch can map to a letter; the touch at y = 25 jumps
        // the list to 长沙市.
        bar.layout(0, 0, 20, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 25, 0));   // on "C"
        assertEquals("C", text(city, R.id.dialog));
        assertEquals("长沙市", ((SortModel) cities.getItemAtPosition(cities.getSelectedItemPosition())).getName());
        TextView box = city.findViewById(R.id.activity_search_tv);
        box.setText("成都");
        // Searching 成都 moves the selection to 成都市, and choosing that row finishes the screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        int at = cities.getSelectedItemPosition();
        assertEquals("成都市", ((SortModel) cities.getItemAtPosition(at)).getName());
        row(cities, at);
        assertTrue(city.isFinishing());
        // The returned result makes the home screen reload for the chosen city: only 王师傅 is
        // listed, and the title shows 成都市.
        shadowOf(main).receiveResult(asked, 101, null);
        waitFor(() -> names(list).equals(Arrays.asList("王师傅")));
        assertEquals("成都市", ((TextView) home.getView().findViewById(R.id.findjob_title_left)).getText().toString());
        // A new city screen shows the chosen city as its only history tag.
        TagFlowLayout history = start(ChooseCityActivity.class, new Intent()).findViewById(R.id.tf_sku_group);
        assertTrue(history.getChildCount() == 1 && find(history, "成都市") != null);
    }

    @Test
    public void scanIconOpensTheScannerOrAsksAGuestToSignIn() throws Exception {
        // A signed-in user's scan icon opens the scanner at once.
        tap(home(userMain()).getView().findViewById(R.id.iv_erweima));
        next(MipcaActivityCapture.class);

        // Clearing stored data signs the user out. Entering as a guest through the choice screen,
        // the same icon asks for sign-in, and confirming opens LoginActivity.
        SharedPreferencesUtils.ClearData();
        ChoiceActivity choice = start(ChoiceActivity.class, new Intent());
        click(choice, R.id.btn_user);
        tap(home(next(MainActivity.class)).getView().findViewById(R.id.iv_erweima));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，是否前往登录？", said(ask));
        tap(ask.findViewById(R.id.btn_ok));
        next(LoginActivity.class);
    }
}

/*
 * Edits one service area, made of a province-city pair and the districts picked in a tag grid, and
 * posts it to a server. initData can read an existing city record from the intent. Through
 * setDataToUi it then shows the record's label, builds the district list with 全部 (whole city) at
 * position 0, and preselects the record's districts. Choosing another city through showCity
 * rebuilds that list and empties the selection. nameslist_chao and chao_values hold the current
 * selection as positions and as names, and the tag listener changes them together. Save joins the
 * chosen names and sends them through getDataForSer, whose reply comes back through handler.
 */
package com.quadevan.teacher.activity.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.ServiceAreaBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAreaActivity extends BaseActivity {


    @Bind(R.id.tv_area1)
    TextView tv_area1;

    @Bind(R.id.tf_sku_group)
    TagFlowLayout tf_sku_group;

    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.ck_dist)
    CheckedTextView ck_dist;

    /**
     * City record being edited, taken from the "item" extra. When the extra is absent it stays
     * null, setDataToUi is skipped, and id, provinceId and cityId stay empty strings.
     */
    private ServiceAreaBean.ServiceArea.ProviceItem.CityItem item;
    /**
     * District names of the current city, set by setDataToUi or showCity; saving with 全部 selected
     * appends these names to the district value.
     */
    private List<String> allCity;
    @Override
    public int findViewByLayout() {
        return R.layout.activity_new_area;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        titlebar.setTitle("服务区域");
        if (bundle != null) {
            titlebar.setTitle(bundle.getString("title"));
        }
        titlebar.setRightTxt("保存");
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        setImmerseLayout(titlebar.layout_title);

        item = (ServiceAreaBean.ServiceArea.ProviceItem.CityItem) getIntent().getSerializableExtra("item");
        if (item != null) {
            setDataToUi();
        }
        // The district grid starts shown with its checkbox checked; the ll_dist branch of myClick
        // flips both together.
        ck_dist.setChecked(true);
        tf_sku_group.setVisibility(View.VISIBLE);
    }

    private void setDataToUi() {
        // id and cityId both take the record's id and provinceId takes its parent id; all three
        // are sent with the save request.
        id = item.getId();
        provinceId = item.getParentId();
        cityId = item.getId();
        tv_area1.setText(item.getParentName() + "-" + item.getCityName());
        List<String> list = new ArrayList<>();
        CitypickerHelper citypicker = new CitypickerHelper(this);
        String[] dists = citypicker.getmCurrentDistricts(item.getCityName());
        // Position 0 is 全部, so grid position p for p > 0 is dists[p-1]; for districts {A, B} the
        // list is {全部, A, B}.
        list.add(0, "全部");
        list.addAll(Arrays.asList(dists));
        allCity = Arrays.asList(dists);
        // chooseNorms1 creates skuAdpter and empties both selection lists, so it has to run before
        // setChoosed, which fills them.
        chooseNorms1(list);
        isAllArea = item.getIsAllArea();
        // An isAllArea of "1" means the whole city was chosen, so only 全部 is preselected;
        // otherwise the record's child district names are.
        if (!isAllArea.equals("1")) {
            List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem.DistricItem> list2 = item.getChildrens();
            int size_list = list2.size();
            List<String> choose_serTypestr_list = new ArrayList<>();
            for (int i = 0; i < size_list; i++) {
                choose_serTypestr_list.add(list2.get(i).getCityName());
            }
            setChoosed(list, choose_serTypestr_list, skuAdpter);
        } else {
            List<String> choose_serTypestr_list = new ArrayList<>();
            choose_serTypestr_list.add("全部");
            setChoosed(list, choose_serTypestr_list, skuAdpter);
        }
    }

    /**
     * Marks as selected each position of serTypestr_list whose text equals a chosen name. It adds
     * the position as a string to nameslist_chao and the name to chao_values, and ignores names
     * missing from the list. Example: list {全部, A, B} with chosen {B} gives nameslist_chao {"2"}
     * and chao_values {"B"}. The skuAdpter parameter shadows the field of the same name.
     */
    private void setChoosed(List<String> serTypestr_list, List<String> choose_serTypestr_list, MySkuAdapter skuAdpter) {
        int size = serTypestr_list.size();
        int small = choose_serTypestr_list.size();
        for (int i = 0; i < small; i++) {
            String type = choose_serTypestr_list.get(i);
            for (int j = 0; j < size; j++) {
                String choose = serTypestr_list.get(j);
                if (type.equals(choose)) {
                    nameslist_chao.add(j + "");
                    chao_values.add(choose);
                }
            }
        }
        skuAdpter.setSelectedList(nameslist_chao);
        skuAdpter.notifyDataChanged();
    }

    @Override
    public void addListener() {
        titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label holds "province-city" as written by setDataToUi or showCity; the split
                // below depends on that dash.
                String citystr = tv_area1.getText().toString();
                int size = chao_values.size();
                String district = "";
                // Joins the selected names in selection order, so {A, B} becomes "A,B"; with
                // nothing selected, district stays empty.
                for (int i = 0; i < size; i++) {
                    if (TextUtils.isEmpty(district)) {
                        district = district + chao_values.get(i);
                    } else {
                        district = district + "," + chao_values.get(i);
                    }
                }
                if (TextUtils.isEmpty(citystr) || TextUtils.isEmpty(district)) {
                    ToastUtils.showToast("请完善服务区域信息！", 100);
                } else {
                    String[] pro_city = citystr.split("-");
                    String city = pro_city[1];
                    String province = pro_city[0];
                    // This local isAllArea, not the field, is what gets sent; it is "0" unless 全部
                    // appears in the joined names.
                    String isAllArea = "0";
                    // With 全部 selected, isAllArea becomes "1" and each name in allCity is appended
                    // to district; a null allCity leaves district as it was.
                    if (district.contains("全部")) {
                        isAllArea = "1";
                        if (allCity != null) {
                            for (int i = 0; i < allCity.size(); i++) {
                                if (i == 0) {
                                    district = district + allCity.get(i);
                                } else {
                                    district = district + "," + allCity.get(i);
                                }
                            }
                        }
                    }
                    System.out.println(district);
                    String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                    // key and value are parallel, with value[i] sent under key[i], so the two
                    // arrays must change together.
                    String[] key = new String[]{"userId", "province", "city", "district", "id", "isAllArea", "provinceId", "cityId"};
                    String[] value = new String[]{userId, province, city, district, id, isAllArea, provinceId, cityId};
                    getDataForSer(key, value);
                }
            }
        });
    }

    /**
     * ll_dist toggles the district grid and its checkbox together, the title-bar back button goes
     * back, and ll_choose_area opens the city picker, which writes into tv_area1.
     */
    @OnClick({R.id.btn_title_left, R.id.ll_choose_area, R.id.ll_dist})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dist:
                if (tf_sku_group.getVisibility() == View.VISIBLE) {
                    ck_dist.setChecked(false);
                    tf_sku_group.setVisibility(View.GONE);
                }else{
                    ck_dist.setChecked(true);
                    tf_sku_group.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.ll_choose_area:
                showCity(tv_area1, tv_area1);
                break;
        }
    }

    /**
     * 选择城市
     *
     * @param view
     * @param tb
     */
    private void showCity(View view, TextView tb) {
        final TextView tv_show = tb;
        final CitypickerHelper city = new CitypickerHelper(this);
        city.setViewGone(3);
        city.getDist(true);
        city.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String address, String[] diststs) {
                // The picker address is split on "-" and its first two parts are shown as
                // "province-city", the form the save listener splits again.
                String[] adds = address.split("-");
                tv_show.setText(adds[0] + "-" + adds[1]);
                // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and
                // the insert at index 0 below would throw on it.
                List<String> list = new ArrayList<>(Arrays.asList(diststs));
                // allCity refers to this same list, so after 全部 is inserted below, allCity also
                // starts with 全部.
                allCity = list;
                int size=list.size();
                // Each district is appended to all_dist followed by a comma, and all_diststr takes
                // that text without its final comma.
                for (int i=0; i<size; i++){
                    String dist=list.get(i);
                    all_dist.append(dist);
                    all_dist.append(",");
                }
                all_diststr=""+all_dist;
                if(!TextUtils.isEmpty(all_diststr))
                    all_diststr=all_diststr.substring(0,all_diststr.length()-1);
                list.add (0, "全部");
                // Rebuilding the adapter through chooseNorms1 clears the earlier selection, so the
                // new city starts with no district selected.
                chooseNorms1(list);
            }
        });
        city.show(view);
    }

    /**
     * The current selection as two parallel lists, positions as strings and the matching names.
     * Position "0" (全部) is kept alone, and selecting any other position removes it.
     */
    private List<String> nameslist_chao = new ArrayList<>();
    private List<String> chao_values = new ArrayList<>();
    /**
     * A new adapter replaces this each time chooseNorms1 runs; setChoosed and the tag listener
     * work on the latest one.
     */
    MySkuAdapter skuAdpter;
    /**
     * Clears the selection and copies list into an Attribute as both alias and failure alias
     * names. It then installs a new adapter for it, plus a tag listener that edits nameslist_chao
     * and chao_values and pushes them to the adapter.
     */
    private void chooseNorms1(List<String> list) {
        nameslist_chao.clear();
        chao_values.clear();
        final Attribute att = new Attribute();
        List<String> aliasName = new ArrayList<>();
        int size=list.size();
        for (int i=0; i<size; i++){
            aliasName.add(list.get(i));
        }
        att.setAliasName(aliasName);
        att.setFailureAliasName(aliasName);
        skuAdpter = new MySkuAdapter(att, this,4);
        tf_sku_group.setAdapter(skuAdpter);
        tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                skuAdpter.getPreCheckedList().clear();
                String newtype = position + "";
                String newtype_name = att.getAliasName().get(position);
                // Tapping position 0 replaces the whole selection with 全部. Any other tap first
                // drops 全部 and then toggles its own tag: from {"0"}, tapping 2 gives {"2"}, and
                // tapping 2 again gives {}.
                if ("0".equals(newtype)) {
                    chao_values.clear();
                    nameslist_chao.clear();
                    nameslist_chao.add("0");
                    chao_values.add(newtype_name);
                } else {
                    // The arguments are Strings, so List.remove(Object) removes by value, not by
                    // index; remove(newtype) below works the same way.
                    nameslist_chao.remove("0");
                    chao_values.remove("全部");
                    if (chao_values.contains(newtype_name)) {
                        nameslist_chao.remove(newtype);
                        chao_values.remove(newtype_name);
                    } else {
                        nameslist_chao.add(newtype);
                        chao_values.add(newtype_name);
                    }
                }
                System.out.println(newtype_name);
                System.out.println(chao_values);
                skuAdpter.setSelectedList(nameslist_chao);
                skuAdpter.notifyDataChanged();
                return false;
            }
        });
    }

    private void getAllType(boolean isAll) {
        nameslist_chao.clear();
        chao_values.clear();
        if (isAll) {
            if (allCity != null) {
                for (int i = 0; i < allCity.size(); i++) {
                    nameslist_chao.add(i + "");
                    chao_values.add(allCity.get(i));
                }
            }
        }
        skuAdpter.setSelectedList(nameslist_chao);
        skuAdpter.notifyDataChanged();
    }

    String id = "";
    String provinceId = "";
    String cityId = "";
    String isAllArea = "0";
    /**
     * Shows the loading indicator and posts the parallel key and value arrays. Each callback only
     * forwards its outcome to handler: what 1 with the response body, 2 on error, or 3 with no
     * network.
     */
    private void getDataForSer(String[] key, String[] value) {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/cityApi/changeEntity.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj =result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity's fields are initialized,
     * so messages are handled on that thread's looper, where the UI calls below run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading indicator is stopped for every outcome, before the branch.
            stopLoading();
            String message =""+msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {

                        try {
                            JSONObject obj = new JSONObject(message);
                            // resultState "1" means saved: a toast, a MessageEvent tagged 区域 on
                            // the default EventBus, and the activity closes. Any other state shows
                            // the server's msg text and keeps the form open.
                            if ("1".equals(obj.getString("resultState"))){
                                ToastUtils.showToast("保存信息成功！", 100);
                                EventBus.getDefault().post(new MessageEvent("区域"));
                                finish();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
    /**
     * Comma-separated district names built by showCity; all_diststr holds the same text without
     * its trailing comma.
     */
    private StringBuffer all_dist=new StringBuffer();
    private String all_diststr="";
}

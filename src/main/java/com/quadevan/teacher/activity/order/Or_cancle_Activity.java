/*
 * Shows one order whose cancellation is pending and lets the user accept or refuse it, call the
 * customer, or open the cancellation reason. initData sets the titles and calls getDataForSer,
 * which posts the order id from the launching intent. Every network callback is relayed as a
 * Message to handler, so UI work runs on the thread that created it; code 1 parses the order into
 * orderItem and then calls setDataToUI. The two action buttons call toCancleOrder with state 4 or
 * 1, and a successful reply posts an EventBus event and closes the screen. The phone view opens a
 * confirm dialog, then either calls at once or asks for CALL_PHONE and resumes in
 * onRequestPermissionsResult.
 */
package com.quadevan.teacher.activity.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MasterOrderDetails;
import com.quadevan.bean.MessageEvent;
import com.yu.base.BaseActivity;
import com.yu.base.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;
import com.yu.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

/**
 * 忙手傅取消订单
 *
 */
public class Or_cancle_Activity extends BaseActivity {

    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.tv_ser_type)
    TextView tv_ser_type;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_pay_order)
    TextView tv_pay_order;
    @Bind(R.id.tv_cont)
    TextView tv_cont;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_time_rece)
    TextView tv_time_rece;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    @Bind(R.id.tv_addressss)
    TextView tv_addressss;
    @Bind(R.id.tv_xiuqiushuoming)
    TextView tv_xiuqiushuoming;
    @Bind(R.id.tv_order_contine)
    TextView tv_order_contine;
    @Bind(R.id.gv_item_click)
    MyGridView gv_item_click;
    @Bind(R.id.tv_tname)
    TextView tv_tname;
    @Bind(R.id.tv_cancle_reson)
    TextView tv_cancle_reson;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_yusuan)
    TextView tv_yusuan;
    // 使用拨打电话的请求码
    private static final int CALL_CODE = 10;
    @Bind(R.id.ll_botom)
    LinearLayout ll_botom;
    /**
     * Filled from tv_phone's text when the phone view is tapped, then read by the dialog, the
     * permission callback and callPhone.
     */
    private String phone = "";
    @Bind(R.id.tv_address1)
    TextView tv_address1;
    /**
     * Order id read from the intent extra "id" in getDataForSer; myClick passes it to the reason
     * screen as "indentId".
     */
    private String id;
    /**
     * 修改订单成功
     */
    private static final int RESUME_OK = 8;
    /**
     * Null until a detail reply with resultState "1" arrives; the accept and refuse clicks check
     * it, so nothing is sent before then.
     */
    private MasterOrderDetails.MasterOrderBean orderItem;
	@Override
	public int findViewByLayout() {
		return R.layout.activity_t_or_cancle;
	}
	@Override
	public void initData() {
		// getDataForSer only starts the request and setDataToUI runs later from handler, so the
		// button labels set below appear before any order data.
		super.initData();
        titlebar.setTitle("取消中");
        setImmerseLayout(titlebar.layout_title);
        getDataForSer();
        tv_pay_order.setText("同意取消");
        tv_order_contine.setText("拒绝取消");
	}
	/**
	 * Expects orderItem to be non-null; its only caller is handler, right after the assignment.
	 */
	protected void setDataToUI() {

        // Image paths in the order are relative, so they are appended to the same base address the
        // requests use.
        GlideImageLoadUtils.showImageViewToCircle(this,R.drawable.icon_moren_circle,"http://203.0.113.10:8088/helpHome/"+orderItem.getHeadImg(),iv_head);
        tv_tname.setText( orderItem.getNickname());
        tv_phone.setText( orderItem.getLinkPhone());
        String sex=orderItem.getSex();
        // Sex "0" picks the female icon and any other non-empty value the male icon; an empty
        // value leaves the icon unchanged.
        if(!TextUtils.isEmpty(sex)){
            if(sex.equals("0")){//女
                iv_sex.setImageResource( R.drawable.icon_nv);
            }else {//男
                iv_sex.setImageResource( R.drawable.icon_nan);
            }
        }
        tv_order_num.setText( orderItem.getIndentNum());
        tv_ser_type.setText( orderItem.getServiceType());

        //需求说明
        tv_xiuqiushuoming.setText( orderItem.getNeedExplain());

        //图片
        final String img = orderItem.getImgList();
        // getImgList is a comma-separated list; an empty value hides the image row rather than
        // showing an empty grid.
        if(TextUtils.isEmpty(img)){
            ll_img.setVisibility(View.GONE);
        }else {
            ll_img.setVisibility(View.VISIBLE);
            // Example: "a.jpg,b.jpg" gives two grid cells, loading the base address plus "a.jpg"
            // and plus "b.jpg".
            List<String> dataimg = Arrays.asList(img.split(","));
            CommonAdapter<String> adapter = new CommonAdapter<String>(this, dataimg, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String t) {
                    RoundCornerImageView image = (RoundCornerImageView) holder.getView(R.id.image);
                    GlideImageLoadUtils.showImageView(Or_cancle_Activity.this, R.drawable.ic_stub,"http://203.0.113.10:8088/helpHome/" + t, image);
                }
            };
            gv_item_click.setAdapter(adapter);
            gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Splitting the same string again gives the viewer the same order as the grid,
                    // and arg2, the tapped position, becomes the starting index.
                    String[] imgurls = img.split(",");
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", arg2);
                    bundle.putStringArray("image", imgurls);
                    mystartActivity(ImgDetailsactivity.class, bundle);
                }
            });
        }

        //预算
        if(!TextUtils.isEmpty(orderItem.getBudgetPrice())){
            // The budget string is shown as received after the currency sign, without number
            // formatting; an empty one shows "￥0.00".
            tv_yusuan.setText("￥"+orderItem.getBudgetPrice());
        }else {
            tv_yusuan.setText("￥0.00");
        }

        //服务地址
        tv_user_name.setText( orderItem.getLinkName());
        // The address is read as "region@detail", with region split on "-". Example: "A-B-C@Room
        // 1" sets tv_address1 to "BC" and tv_addressss to "Room 1". A region with fewer than three
        // parts leaves tv_address1 unchanged.
        String address=orderItem.getAddress();
        String choosecity="";
        if(!TextUtils.isEmpty(address)){
            String[] addre=address.split("@");
            choosecity=addre[0];
            if(!TextUtils.isEmpty(choosecity)){
                String[] citys=choosecity.split("-");
                if (citys.length > 2) {
                    tv_address1.setText(citys[1] +citys[2] );
                }
            }
            if(addre.length>1){
                tv_addressss.setText(addre[1]+"");
            }

        }
        //客户详情
        StringBuffer stringBuffer=new StringBuffer();
        // The summary is the third region part followed by the view count. For example, region
        // "A-B-C" and count 12 give "C | 浏览量:12"; without such a region it starts with " | ".
        if(!TextUtils.isEmpty(choosecity)){
            String[] citys=choosecity.split("-");
            if (citys.length > 2) {
                stringBuffer.append(citys[2]);
                tv_address1.setText(citys[1] +citys[2] );
            }
        }
        String browse=orderItem.getBrowseVolume();
        // A missing browse count is shown as 0 rather than left blank.
        if(TextUtils.isEmpty(browse)){
            stringBuffer.append(" | 浏览量:0");
        }else {
            stringBuffer.append(" | 浏览量:");
            stringBuffer.append(browse);
        }
        tv_cont.setText(stringBuffer+"");

        //预约时间
        String[] starts=orderItem.getSubscribeStartTime().split(" ");
        // Only the part before the first space of each time is kept. For example, "d1 t1" and "d2
        // t2" give "d1 至 d2".
        String[] ends=orderItem.getSubscribeEndTime().split(" ");
        tv_time.setText( starts[0]+" 至 "+ends[0]);
        tv_time_create.setText( orderItem.getCreateTime());
        tv_time_rece.setText( orderItem.getReceiveTime());

    }
	@Override
	public void addListener() {
		super.addListener();
	}
	@Override
	public void onBackPressed() {
		// The caller receives result code 101 whenever the screen is left by back, including the
		// title-bar button routed here from myClick. A successful cancel reply finishes without
		// setting it.
		setResult(101);
		super.onBackPressed();
	}
	@OnClick({ R.id.btn_title_left, R.id.tv_order_contine, R.id.tv_pay_order, R.id.tv_cancle_reson, R.id.tv_phone })
	public void myClick(View view) {
	    // A tap rejected here is dropped entirely, on top of the debouncing already done by the
	    // binder's listeners.
	    if(FastDoubleClick.isFastDoubleClick()){
	        return;
        }
		switch (view.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
        case R.id.tv_order_contine:
            if (orderItem != null) {
                // This button is labelled as refusing in initData, and state "1" is the refuse
                // value in the request.
                toCancleOrder(orderItem.getId(),"1");
            }
            break;
			case R.id.tv_pay_order:
				if (orderItem != null) {
					// State "4" accepts the cancellation.
					toCancleOrder(orderItem.getId(),"4");
				}
				break;
			case R.id.tv_cancle_reson:

                // Opens the cancellation reason screen with the intent's order id, not orderItem's
                // id, so it works before the details load.
                Bundle bundle = new Bundle();
                bundle.putString("indentId", id);
                mystartActivity(Or_CancleActivity.class, bundle);
				break;
                case R.id.tv_phone:
                    // The number comes from the displayed text, not from orderItem, so the dialog
                    // shows whatever tv_phone currently holds.
                    phone=tv_phone.getText()+"";
                    callPhoneDialog();
                    break;
			
		default:
			break;
		}
	}

    /*
       state:1-拒绝取消,4-同意取消
       */
    private void toCancleOrder(String indentId,String  state){
        // Success is sent as RESUME_OK rather than 1, so handler parses a status reply instead of
        // order details; failures share codes 2 and 3 with the detail request.
        startLoading();
        String path ="http://203.0.113.10:8088/helpHome/indentApi/masterAgreeOrRefuseCancel.app";
        String[] keys = {  "indentId","state"};
        String[] values = { indentId,state};
        HttpConnectUtil.sendPost(path, keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = RESUME_OK;
                msg.obj = result;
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
     * The Handler is built during construction on the main thread with that thread's looper, so
     * handleMessage runs there. Every code first stops the loading indicator that either request
     * started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 2 and 3 set no obj, so message is then the string "null" and is not used.
            String message = msg.obj + "";
            stopLoading();
            switch (msg.what) {
                case 1: {
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        MasterOrderDetails bean = gson.fromJson(message, MasterOrderDetails.class);
                        // Any resultState other than "1" leaves orderItem null and the screen
                        // unfilled, with no message shown.
                        if ("1".equals(bean.getResultState())) {
                            orderItem = bean.getData();
                            setDataToUI();
                        }

                    }
                    break;
                }
                case RESUME_OK: {
                    if(!TextUtils.isEmpty(message)){
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(message);
                            // On "1" a MessageEvent goes to any EventBus subscribers before the
                            // screen finishes; both outcomes show the server's msg text.
                            if(jsonObject.getString("resultState").equals("1")){
                                EventBus.getDefault().post(new MessageEvent("取消"));
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                                finish();
                            }else{
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);

                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks resultState or msg, ends
                            // here with no toast and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                case 2: {
                    ToastUtils.showToast("请求超时", 100);
                    break;
                }
                case 3: {
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                }
                default:
                    break;
            }
        }

    };
    private void getDataForSer() {
        startLoading();
        // The id is stored before the request so that the reason button in myClick can reuse it.
        id = getIntent().getStringExtra("id");
        String[] key = {"indentId"};
        String[] value = {id};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findMasterIndentDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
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
    private void callPhoneDialog() {
        // The dialog shows the number. OK dismisses it first; on API 23 and above it calls only if
        // CALL_PHONE is already granted, and otherwise requests it with CALL_CODE and continues in
        // onRequestPermissionsResult.
        final Dialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        Window win = dialog.getWindow();
        TextView tv_dialog_context = (TextView) win.findViewById(R.id.tv_dialog_context);
        Button btn_cancel = (Button) win.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) win.findViewById(R.id.btn_ok);

        tv_dialog_context.setText(phone);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
                // Below API 23 permissions are granted at install time, so no runtime check is
                // needed.
                if (Build.VERSION.SDK_INT >= 23) {

                    // Android6.0 进行权限动态管理判断是否已经申请过权限
                    if (ContextCompat.checkSelfPermission(Or_cancle_Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 申请权限
                        ActivityCompat.requestPermissions(Or_cancle_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        // 拨打电话
                        if(!TextUtils.isEmpty(phone)) {
                            // An empty number does nothing here without a message, whereas the
                            // permission callback shows a toast for the same case.
                            callPhone();
                        }
                    }

                } else {
                    // 拨打电话
                    if(!TextUtils.isEmpty(phone)) {
                        callPhone();
                    }
                }
            }
        });
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 请求码要和判断是否有权限的时候的请求码一致
        if (requestCode == CALL_CODE) {
            // The result arrays are empty when the permission request is interrupted, and that
            // case is ignored.
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(!TextUtils.isEmpty(phone)) {
                        callPhone();
                    }else{
                        ToastUtils.showToast("电话号码不能为空",100);
                    }
                } else {
                    // A denial shows a longer toast pointing the user to the system permission
                    // settings.
                    ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启",2500);
                }
            }
        }
    }

    private void callPhone(){
        // ACTION_CALL places the call directly rather than only opening the dialer, which is why
        // CALL_PHONE is required. For example, phone "123" becomes the URI tel:123.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}

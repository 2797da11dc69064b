/*
 * Shows the details of one booked order, lets the user accept or refuse it, and lets them call the
 * contact number. initData sets the title and then getDataForSer posts the order id. Both network
 * requests report back as messages to handler, whose switch on msg.what decides what happens. A
 * what of 1 parses the detail reply into orderItem and fills the views through setDataToUI.
 * CHANGE_STATE_OK handles the accept or refuse reply and, on success, posts an event and closes
 * the screen. A tap on the phone number opens a confirm dialog; callPhone runs at once, or after
 * the CALL_PHONE permission is granted.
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
import android.support.annotation.NonNull;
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
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

/**
 * 已预约 详情
 */
public class Or_yuyue_Activity extends BaseActivity {

	@Bind(R.id.tv_time)
	TextView tv_time;/* 时间 */
	@Bind(R.id.tv_cont)
	TextView tv_cont;/* 城市 | 浏览量 */
	@Bind(R.id.tv_yusuan)
	TextView tv_yusuan;/* 预算 */
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.tv_tname)
	TextView tv_tname;/* 请求者名字 */
	@Bind(R.id.tv_address1)
	TextView tv_address1;/* 城市加具体城市 */
	@Bind(R.id.iv_head)
	ImageView iv_head;/* 请求者头相 */
	@Bind(R.id.tv_phone)
	TextView tv_phone;/* 电话 */
	@Bind(R.id.tv_ser_type)
	TextView tv_ser_type;/* 服务方式 */
	@Bind(R.id.iv_sex)
	ImageView iv_sex;/* 性别 */
	@Bind(R.id.gv_item_click)
	MyGridView gv_item_click;/* 多张图片 */
	@Bind(R.id.details_address)
	TextView details_address;/* 详细地址 */
	@Bind(R.id.tv_time_create)
	TextView tv_time_create;/* 生成订单时间 */
	@Bind(R.id.tv_user_name)
	TextView tv_user_name;/* 联系人姓名 */
	@Bind(R.id.ll_img)
	LinearLayout ll_img;/* 图片区域 */
	@Bind(R.id.tv_xiuqiushuoming)
	TextView tv_xiuqiushuoming; /* 需求说明 */
	
	/**
	 * Null until the detail request succeeds. The accept and refuse cases in myClick check it, so
	 * taps made before the data loads do nothing.
	 */
	private MasterOrderDetails.MasterOrderBean orderItem; /* 当前的订单 */
	
	@Override
	public int findViewByLayout() {
		return R.layout.activity_t_or_yueyue;
	}

	@Override
	public void initData() {
		super.initData();
		titlebar.setTitle("已预约");
		this.setImmerseLayout(titlebar.layout_title);
		
		// Only the request starts here; the views stay as laid out until handler receives the
		// reply.
		getDataForSer();
	}
	
	/**
	 * Called only from handler case 1, right after orderItem has been set, so orderItem is
	 * non-null here.
	 */
	private void setDataToUI() {
		
		/* 联系电话 */
		tv_phone.setText(orderItem.getLinkPhone());
		
		GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/app/"+orderItem.getHeadImg(), iv_head);
		
		 /* 性别图标  */
		String sex = orderItem.getSex();
		// An empty sex leaves iv_sex with the layout's image. "0" selects one icon and any other
		// value selects the other.
		if (!TextUtils.isEmpty(sex)) {
			if (sex.equals("0")) {//女
				iv_sex.setImageResource(R.drawable.icon_nv);
			}else {
				iv_sex.setImageResource(R.drawable.icon_nan);
			}
		}
	
		//服务咨询者
		tv_tname.setText(orderItem.getNickname());
	
		/* 服务方式  */
		tv_ser_type.setText(orderItem.getServiceType());
	
		/* 需求说明 */
		tv_xiuqiushuoming.setText(orderItem.getNeedExplain());
		
		/* 图片列表 */
		final String imgs = orderItem.getImgList();
		if (TextUtils.isEmpty(imgs)) {
			ll_img.setVisibility(View.GONE);
		}else {
			ll_img.setVisibility(View.VISIBLE);
			// The image list is comma-separated. For example, "a.jpg,b.jpg" gives two grid cells,
			// and each cell loads the server path with its name appended.
			List<String> imgs_list = Arrays.asList(imgs.split(","));// 字符串转成list集合
			CommonAdapter<String> adapter = new CommonAdapter<String>(this, imgs_list, R.layout.item_img) {

				@Override
				public void convert(ViewHolder holder, String t) {
					holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/app/"+t);
				}
			};
			gv_item_click.setAdapter(adapter);
			
			gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					
					// Re-splitting the same string keeps array positions equal to grid positions.
					// Tapping the second cell therefore sends index 1 together with the full array
					// to the image viewer.
					String[] imgurls = imgs.split(",");
					
					Bundle bundle = new Bundle();
					bundle.putInt("index", arg2);
					bundle.putStringArray("image", imgurls);
					mystartActivity(ImgDetailsactivity.class, bundle);
				}
			});
		}
		
		//预算
		String budget = orderItem.getBudgetPrice();
		// An empty budget shows placeholder text; otherwise the amount gets a yuan sign, so "200"
		// shows as "￥200".
		if (TextUtils.isEmpty(budget)) {
			tv_yusuan.setText("暂无");
		}else {
			tv_yusuan.setText("￥" + budget );
		}
		
		// 联系人姓名
		tv_user_name.setText(orderItem.getLinkName());

		/* 具体地址 */
		String address = orderItem.getAddress();
		String choosecity = "";
		if (!TextUtils.isEmpty(address)) {
			// The text before "@" is a dash-joined region list and the text after it is the street
			// detail. For example, "A-B-C@No. 5" gives choosecity "A-B-C", tv_address1 "BC" and
			// details_address "No. 5". With fewer than three dash parts, or no "@", those views
			// keep their layout text.
			String[] addre = address.split("@");
			choosecity = addre[0];
			if (!TextUtils.isEmpty(choosecity)) {
				String[] citys = choosecity.split("-");
				if (citys.length > 2) {
					tv_address1.setText(citys[1]+citys[2]);
				}
			}
			if (addre.length>1) {
				details_address.setText(addre[1]);
			}
		}

		/* 地址(市)  浏览量 */
		StringBuffer stringBuffer = new StringBuffer();
		// Only the third region part goes into tv_cont. With "A-B-C" and a browse count of "12",
		// tv_cont reads "C | " followed by the count label and 12; an empty count shows 0.
		if (!TextUtils.isEmpty(choosecity)) {
			String[] citys = choosecity.split("-");
			if (citys.length > 2) {
				stringBuffer.append(citys[2]);
				tv_address1.setText(citys[1]+citys[2]);
			}
		}
		// 浏览量
		String browse = orderItem.getBrowseVolume();
		if (TextUtils.isEmpty(browse)) {
			stringBuffer.append(" | 浏览量:0");
		}else {
			stringBuffer.append(" | 浏览量:");
			stringBuffer.append(browse);
		}
		
		tv_cont.setText(stringBuffer+"");
		
		/* 时间 */
		String[] starttime = orderItem.getSubscribeStartTime().split(" ");
		String[] endtime = orderItem.getSubscribeEndTime().split(" ");
		tv_time.setText(starttime[0]+" 至 "+endtime[0]);
		
		/* 生成订单时间  */
		tv_time_create.setText(orderItem.getCreateTime());
		
	}

	@Override
	public void addListener(){
		super.addListener();
	}

	/**
	 * These ids match the listeners attached by the view binder; the back button is handled here
	 * as well.
	 */
	@OnClick({ R.id.tv_pay_order,R.id.tv_cancle_order,R.id.btn_title_left, R.id.tv_phone})
	public void myClick(View view) {
		switch (view.getId()) {
		
		case R.id.tv_pay_order:// 接受订单
			if (orderItem == null) {
				break;
			}
			// "1" accepts and "0" refuses. Both go to the same endpoint as indentId and state.
			receiverOrder(orderItem.getId(), "1");
			break;
		case R.id.tv_cancle_order:// 拒绝订单
			if (orderItem == null) {
				break;
			}
			receiverOrder(orderItem.getId(),"0");
			break;
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.tv_phone:
			// The number is read from what the view shows, which is the order's link phone. It is
			// stored before the dialog and the permission callback need it.
			phone = tv_phone.getText().toString();
			callPhoneDialog();
			break;

		default:
			break;
		}

	}
	// -----------------------------打电话-----------------------------
	private final int CALL_CODE = 12;
	/**
	 * Shared by myClick, the dialog, onRequestPermissionsResult and callPhone, because the
	 * permission result arrives in a separate callback.
	 */
	private String phone;
	private void callPhoneDialog() {
		final Dialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);
		Window win = dialog.getWindow();
		TextView phoneNum = (TextView) win.findViewById(R.id.tv_dialog_context);
		
		Button cancel = (Button) win.findViewById(R.id.btn_cancel);
		Button sure = (Button) win.findViewById(R.id.btn_ok);
		
		phoneNum.setText(phone);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// From API 23 on, CALL_PHONE is a runtime permission. If it is not yet granted,
				// only the request is made here, and the call happens in
				// onRequestPermissionsResult. Below 23, the call proceeds directly.
				if (Build.VERSION.SDK_INT >= 23)
				{
					//判断权限
					if (ContextCompat.checkSelfPermission(Or_yuyue_Activity.this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(Or_yuyue_Activity.this, new String[]{Manifest.permission.CALL_PHONE} , CALL_CODE);
					}else if (!TextUtils.isEmpty(phone)) {
						callPhone();
					}
				}else if (!TextUtils.isEmpty(phone)) {
					callPhone();
				}
			}
		});
		
	}
	
	@Override
	@SuppressLint("Override") 
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only a reply to CALL_CODE with at least one result is handled. A denial shows a long
		// toast, and an empty number shows a short one.
		if (requestCode == CALL_CODE && grantResults != null && grantResults.length>0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许了
				
				if (!TextUtils.isEmpty(phone)) {
					callPhone();
				}else {
					ToastUtils.showToast("电话号码不能为空",100);
				}
			}else {
				ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
			}
		}
		
	}

	//打电话
	private void callPhone() {
		// ACTION_CALL dials directly without the dialer's confirmation, which is why the
		// permission check above must pass first.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		startActivity(intent);
	}
	
	// ---------------------------------------------------------------------
	/* 是否接受订单  */

	private void receiverOrder(String id,String state) {
		// The loading indicator is stopped in handler, whichever of the three messages arrives.
		startLoading();
		
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/app/indentApi/masterReceiveOrRefuseIndent.app", new String[]{"indentId","state"}, new String[]{id,state}, new HttpConnectUtil.HttpCallbackListener() {
			
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				// Code 6 keeps this reply apart from the detail reply's 1. Errors and missing
				// network share codes 2 and 3 with the detail request.
				msg.what = CHANGE_STATE_OK;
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
	

	/*----------------------------------上面是传值 下面处理返回值---------------------------------*/
	private static final int CHANGE_STATE_OK = 6;//修改订单状态
	private void getDataForSer() {
		startLoading();
		// The order id comes from the starting intent's "id" extra and is sent as indentId.
		String id = getIntent().getStringExtra("id");
		String[] key = {"indentId"};
		String[] value = {id};
		
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/app/indentApi/findMasterIndentDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
			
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
	/**
	 * Created while the activity is built, so the messages sent from the HTTP callbacks are
	 * handled on that thread. Every message first stops the loading indicator.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Concatenation gives a String even when obj is null. Messages 2 and 3 carry no obj,
			// and only cases 1 and 6 read this value.
			String message = ""+msg.obj;
			
			stopLoading();
			switch (msg.what) {
			case 1:
				if(!TextUtils.isEmpty(message)){
					Gson gson = new Gson();
					MasterOrderDetails bean = gson.fromJson(message, MasterOrderDetails.class);
					// The views are filled only when resultState is "1". Any other state leaves
					// orderItem unchanged and the screen as laid out.
					if ("1".equals(bean.getResultState())) {
						orderItem = bean.getData();
						setDataToUI();
					}
				}
				
				break;
			case 2:
				ToastUtils.showToast("请求超时",100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网",100);
				break;
			case CHANGE_STATE_OK:
				if(!TextUtils.isEmpty(message)){
					try {
						JSONObject obj = new JSONObject(message);
						// On success, a MessageEvent with the booked label is posted on the
						// default EventBus and the screen closes. Otherwise the server's msg is
						// shown, and a JSONException from a missing key is only printed.
						if ("1".equals(obj.getString("resultState"))) {
							
							ToastUtils.showToast("订单操作成功！",100);

							EventBus.getDefault().post(new MessageEvent("预约"));
							finish();
							
						}else {
							ToastUtils.showToast(obj.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				break;

			default:
				break;
			}
			
		};
	};
}

/*
 * Collects a service request (type, description, budget, contact, phone, address, start and end
 * dates, photos), checks it, and uploads it with the local photo files on a background thread.
 * Every network result comes back to handler as a Message, and its what code picks the next step.
 * In the "发布" mode a successful upload toasts and closes the screen. In the "立即预约" mode it chains
 * a request that fills subscribeMoneyExplain and subscribeMoney, then a request keyed by
 * masterUserId, userId and needId; a resultState of "3" leads through two dialogs to a
 * payment-parameter request and a payment SDK call. Photos live in the static
 * CustomConstants.mDataList, shared with the picker and zoom screens, and file holds the local
 * paths from it that get uploaded; fields filled by one response are read by the next request, so
 * the steps only work in that order.
 */
package com.quadevan.user.activity.publish;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevan.banganjia.R;
import com.quadevan.teacher.activity.mycenter.PopDateTextViewHelper;
import com.quadevan.user.activity.home.MainActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.picture.PictureActivity;
import com.yu.utils.DateUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.InputMoney;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.utils.Verify;
import com.yu.view.MyGridView;
import com.yu.view.data.PopDateHelperBirth;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale") public class PublishActivity extends BaseActivity {

	/**
	 * These are message codes for the single switch in handler, so each must differ from SUCCESS,
	 * ERROR, ANOTHER and JPUSH below.
	 */
	private static final int SHUOMING_OK = 8;
	private static final int SUB_SCRIBE_OK = 6;
	private static final int PAY_SUBSCRIBE_OK = 10;
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.tv_ser)
	TextView tv_ser;
	@Bind(R.id.gridview)
	MyGridView mGridView;
	
	@Bind(R.id.ll_publish)
	LinearLayout ll_publish;
	@Bind(R.id.rl_create_time)
	LinearLayout rl_create_time;
	
	@Bind(R.id.tv_publish)
	TextView tv_publish;
	@Bind(R.id.rl_choose_sertype)
	RelativeLayout rl_choose_sertype;
	/**
	 * Holds the service-type choices for the type picker, parsed in initData from the serTypes
	 * preference.
	 */
	private List<String> data2;
	@Bind(R.id.tv_time)
	TextView tv_time;
	@Bind(R.id.ed_phone)
	EditText ed_phone;
	@Bind(R.id.ed_yusuan)
	EditText ed_yusuan;
	@Bind(R.id.tv_time2)
	TextView tv_time2;
	@Bind(R.id.tv_ser_address)
	TextView tv_ser_address;
	@Bind(R.id.ed_xiang_addres)
	EditText ed_xiang_addres;
	/**
	 * Mode string from the launching intent. It picks the layout, is shown on the submit button,
	 * and is compared again in isLegal and on upload success; every use calls equals on it, so the
	 * intent must supply it.
	 */
	private String from;
	@Bind(R.id.ed_linkman)
	EditText ed_linkman;
	@Bind(R.id.rl_choose_address)
	RelativeLayout rl_choose_address;
	@Bind(R.id.tv_addre)
	TextView tv_addre;
	//图片数组
	private List<String> file = new ArrayList<String>();
	/**
	 * A copy of file made on each submit and handed to the upload thread.
	 */
	private List<String> fileup = new ArrayList<String>();
	@Bind(R.id.ck_publish)
	CheckedTextView ck_publish;
	@Bind(R.id.ed_xuqiy)
	EditText ed_xuqiy;
	/**
	 * Payment channel sent by getPayInfo and used by the PAY_SUBSCRIBE_OK branch to choose the
	 * SDK. showDialogPay resets it to "alipay", and its two options switch it between "alipay" and
	 * "wechat".
	 */
	private String payWay = "alipay";
	
	private String subscribeMoneyExplain;
	private String subscribeMoney;
	/**
	 * needId and thinkDelPath start empty, so the first upload sends empty values for id and
	 * thinkDelPath. The "立即预约" success branch fills them from the response, and later requests
	 * send needId. isUpdate becomes "1" only in that mode.
	 */
	private String needId = "";
	private String thinkDelPath = "";
	private String isUpdate = "";
	private ImagePublishAdapter mAdapter;

	private static final int SUCCESS = 1;
	private static final int ERROR = 2;
	private static final int ANOTHER = 3;
	private static final int JPUSH = 9;
	/**
	 * The handler is built with the activity on the main thread, so handleMessage runs there even
	 * when the upload thread or a network callback sends the message. stopLoading runs first for
	 * every code, including the delayed JPUSH.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			stopLoading();
			// Concatenation turns a null obj into the text "null". That passes the isEmpty check,
			// then fails JSON parsing and lands in the catch.
			String result = "" + msg.obj;
			switch (msg.what) {
			case SUCCESS:
				System.out.println("11111111===" + result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if ("1".equals(obj.getString("resultState"))) {
							// In booking mode the new record's id and image list are kept, so the
							// following requests and any later submit from this screen refer to
							// that record.
							if(from.equals("立即预约")){
								obj = obj.getJSONObject("data");
								needId = obj.getString("id");
								thinkDelPath = obj.getString("imgList");
								getYuYueShuoming();
							}else{
								ToastUtils.showToast("发布成功！", 100);
								finish();
							}
						} else {
							ToastUtils.showToast(obj.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("服务器数据异常", 100);
					}
				}
				break;
			case ERROR:
				ToastUtils.showToast("请求超时", 100);
				break;
			case ANOTHER:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			case SHUOMING_OK:
				System.out.println("222222===" + result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if ("1".equals(obj.getString("resultState"))) {
							obj = obj.getJSONObject("data");
							subscribeMoneyExplain = obj.getString("subscribeMoneyExplain");
							subscribeMoney = obj.getString("subscribeMoney");
							toYue();
						} else {
							ToastUtils.showToast(obj.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case JPUSH:
				// JPUSH is sent with a one-second delay by showDialogPaySecuss; it opens
				// MainActivity and closes this screen.
				mystartActivity(MainActivity.class);
				finish();
				break;	
			// resultState "1" shows the success dialog. "3" shows the explanation text stored in
			// the SHUOMING_OK step, with a confirm that opens the payment dialog. Any other value
			// toasts the server's msg. This case has no empty-result check, and a parse failure is
			// only printed.
			case SUB_SCRIBE_OK:
				System.out.println("333333===" + result);
				try {
					JSONObject obj = new JSONObject(result);
					String resultState = obj.getString("resultState");
					if ("1".equals(resultState)) {
						showDialogPaySecuss();
					}else if("3".equals(resultState)){
						showDialogAlert(subscribeMoneyExplain);
					}else{
						ToastUtils.showToast(obj.getString("msg"), 100);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The data value is passed unparsed to the chosen SDK as its payment parameter string.
			case PAY_SUBSCRIBE_OK:
				System.out.println("444444===" + result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject job = new JSONObject(result);
						if ("1".equals(job.getString("resultState"))) {
							String pay_param = job.getString("data");
							if("wechat".equals(payWay)){
								wchatpay("YOUR_WECHAT_APP_ID", pay_param);
							}else{
								aliPay(pay_param);
							}
						} else {
							ToastUtils.showToast(job.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}

		}
	};

	@Override
	public int findViewByLayout() {
		return R.layout.activity_publish;
	}

	/**
	 * Clears the shared photo list before the adapter is built over it, so photos from an earlier
	 * screen do not appear. "发布" hides ll_publish and rl_create_time; "立即预约" hides only
	 * rl_create_time, shows ll_publish and sets isUpdate. Any other mode keeps the layout
	 * defaults.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		super.initData();
		from = getIntent().getStringExtra("from");
		CustomConstants.mDataList.clear();
		if(from.equals("发布")){
			titlebar.setTitle("我要发布");
			tv_ser_address.setText("服务地点");
			ll_publish.setVisibility(View.GONE);
			rl_create_time.setVisibility(View.GONE);
		}else if(from.equals("立即预约")){
			isUpdate = "1";
			titlebar.setTitle("立即预约");
			rl_create_time.setVisibility(View.GONE);
			ll_publish.setVisibility(View.VISIBLE);
		}
		tv_publish.setText(from);
		setImmerseLayout(titlebar.layout_title);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is given the shared list itself, and 6 is the same cap used by
		// getAvailableSize.
		mAdapter = new ImagePublishAdapter(PublishActivity.this, CustomConstants.mDataList, 6,R.drawable.icon_upload_img);
		mGridView.setAdapter(mAdapter);
		
		data2 = new ArrayList<>();
		String serTypes = (String) SharedPreferencesUtils.getParam("serTypes", "");
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		// A null parse result is replaced by an empty list. remove drops only the first "全部"
		// entry, so a stored ["全部","A","B"] becomes ["A","B"].
		data2 = gson.fromJson(serTypes, type);
		if (data2 == null) {
			data2 = new ArrayList<>();
		}
		data2.remove("全部");
	}

	@Override
	public void addListener() {
		super.addListener();
		InputFilter[] filters = { new InputMoney() };
		ed_yusuan.setFilters(filters);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!FastDoubleClick.isFastDoubleClick()) {
					// A position equal to the photo count opens PictureActivity to add a photo;
					// lower positions open the zoom view at that photo. Example: with 2 photos,
					// position 2 adds a photo, while 0 and 1 zoom.
					if (position == getDataSize()) {
						Intent intent = new Intent(PublishActivity.this,PictureActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(PublishActivity.this,ImageZoomActivity.class);
						intent.putExtra("image_list", (Serializable) CustomConstants.mDataList);
						intent.putExtra("current_img_position", position);
						intent.putExtra("from", "立即预约");
						intent.putExtra("url","");
						startActivity(intent);
					}
				}
			}
		});
		
		// The picker reports through a static setter, which onDestroy clears. Each new photo is
		// appended to the shared list and file is rebuilt; the grid is redrawn by
		// notifyDataChanged in onResume.
		PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {
			
			@Override
			public void onHanlderSuccess(Bitmap bitmap,File file) {
				ImageItem image = new ImageItem();
				image.sourcePath = file.getAbsolutePath();
				CustomConstants.mDataList.add(image);
				getUpLoadImg();
			}
			
			@Override
			public void onHanlderFailure(String errorMsg) {
				
			}
		});
	}

	/**
	 * tv_time and tv_time2 both anchor their date popup on rl_choose_address. ck_publish is
	 * toggled by hand here, and its state sets publishState in isLegal.
	 */
	@OnClick({R.id.tv_publish, R.id.rl_choose_sertype,R.id.rl_choose_address, R.id.tv_time, R.id.tv_time2, R.id.ck_publish, R.id.btn_title_left})
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.rl_choose_sertype:
			classToChoose(rl_choose_sertype, data2);
			break;
		case R.id.rl_choose_address:
			showCity(rl_choose_address, tv_addre);
			break;
		case R.id.tv_time:
			showTime(rl_choose_address, tv_time);
			break;
		case R.id.tv_time2:
			showTime(rl_choose_address, tv_time2);
			break;
		case R.id.tv_publish:
			isLegal();
			break;
		case R.id.ck_publish:
			if(ck_publish.isChecked()){
				ck_publish.setChecked(false);
			}else{
				ck_publish.setChecked(true);
			}
			break;	
		case R.id.btn_title_left:
			onBackPressed();
			break;
		}
	}

	private void showTime(View view, final TextView tv_show) {
		PopDateHelperBirth date = new PopDateHelperBirth(this);
		date.setOnClickOkListener(new PopDateHelperBirth.OnClickOkListener() {
			@Override
			public void onClickOk(String text) {
				tv_show.setText(text);
			}
		});
		date.show(view);
	}

	/**
	 * An empty type list does nothing. A pick writes its text into tv_ser, which isLegal submits
	 * as serviceType.
	 */
	private void classToChoose(View view, List<String> liststrs) {
		if (liststrs.size() > 0) {
			PopDateTextViewHelper date = new PopDateTextViewHelper(this);
			date.setData(liststrs);
			date.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {

				@Override
				public void onClickOk(String valuestr, int position) {
					tv_ser.setText(valuestr);
				}
			});
		}
	}

	/**
	 * Checks fields in a fixed order and toasts only the first problem: type, description,
	 * contact, phone, province/city, address, start date, then end date; the budget may be empty.
	 * publishState is "1" in "发布" mode and follows ck_publish in booking mode. endTime is read
	 * from tv_time and startTime from tv_time2.
	 */
	@SuppressLint("SimpleDateFormat")
	private void isLegal() {
		String serviceType = tv_ser.getText().toString();
		String needExplain = ed_xuqiy.getText().toString();
		String budgetPrice = ed_yusuan.getText().toString();
		String linkman = ed_linkman.getText().toString();
		String phone = ed_phone.getText().toString();
		String provincialCity = tv_addre.getText().toString();
		String serviceAddress = ed_xiang_addres.getText().toString();
		String publishState = "1";
		if(from.equals("立即预约")){
			if(ck_publish.isChecked()){
				publishState = "1";
			}else{
				publishState = "0";
			}
		}
		String endTime = tv_time.getText().toString();
		String startTime = tv_time2.getText().toString();
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		if (TextUtils.isEmpty(serviceType)) {
			ToastUtils.showToast("请选择服务类别", 100);
		}else if (TextUtils.isEmpty(needExplain)) {
			ToastUtils.showToast("请填写需求说明", 100);
		}else if (TextUtils.isEmpty(linkman)) {
			ToastUtils.showToast("请填写联系人", 100);
		}else if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast("请填写联系人电话", 100);
		}else if (TextUtils.isEmpty(provincialCity)) {
			ToastUtils.showToast("请选择服务点", 100);
		}else if (TextUtils.isEmpty(serviceAddress)) {
			ToastUtils.showToast("请填写服务地址", 100);
		}
		else if (TextUtils.isEmpty(startTime)) {
			ToastUtils.showToast("请选择开始时间", 100);
			return;
		} else if (TextUtils.isEmpty(endTime)) {
			ToastUtils.showToast("请选择结束时间", 100);
			return;
		}else if (!TextUtils.isEmpty(serviceType)
				&& !TextUtils.isEmpty(needExplain)
				&& !TextUtils.isEmpty(linkman)
				&& !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(provincialCity)
				&& !TextUtils.isEmpty(serviceAddress)
				&& !TextUtils.isEmpty(endTime)
				&& !TextUtils.isEmpty(startTime)) {

			// A number that fails the check is cleared from the phone field so it has to be
			// entered again.
			if (!Verify.isMobileNum(phone)) {
				ed_phone.setText("");
				ToastUtils.showToast("电话号码格式错误，如是座机请添加区号!", 100);
				return;
			}
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd");
			// Today is formatted with the same yyyy-MM-dd pattern that all three compareDate calls
			// parse with, so the dates compare as whole days.
			String ctime = format.format(System.currentTimeMillis());
			// The toast texts state the rules applied: the start may not be before today, and the
			// end may not be before the start.
			if(!DateUtils.compareDate(ctime,startTime, "yyyy-MM-dd")){
				ToastUtils.showToast("预约开始时间必须大于或等于当前时间！",100);
				return;
			}
			if(!DateUtils.compareDate(startTime,endTime, "yyyy-MM-dd")){
				ToastUtils.showToast("预约结束时间必须大于或等于开始时间！",100);
				return;
			}
			if(!DateUtils.compareDate(ctime,startTime, "yyyy-MM-dd") || !DateUtils.compareDate(startTime,endTime, "yyyy-MM-dd")){
				ToastUtils.showToast("请选择正确的时间！",100);
				return;
			}
			// keypass and valuepass are parallel, 14 entries each, and the i-th key is sent with
			// the i-th value. Any change must keep both arrays the same length and order.
			String[] keypass = { "id", "userId", "serviceType", "endTime", "startTime", "needExplain", "budgetPrice", "linkman", "phone", "provincialCity", "serviceAddress", "publishState", "thinkDelPath","isUpdate"};
			String[] valuepass = { needId, userId, serviceType, endTime, startTime, needExplain, budgetPrice, linkman, phone, provincialCity, serviceAddress, publishState, thinkDelPath,isUpdate};

			// fileup gets a fresh copy, so the list passed to the upload thread is not the one
			// getUpLoadImg clears and refills.
			fileup.clear();
			int size = file.size();
			for (int i = 0; i < size; i++) {
				fileup.add(file.get(i));
			}
			updateInfo(keypass, valuepass, "imgListFile", fileup);
		} else {
			ToastUtils.showToast("请完善所有信息！", 100);

		}
	}

	/**
	 * Runs UploadUtil.batchUplodWithZom on a new thread, so the network call stays off the main
	 * thread. Whatever string it returns is posted as SUCCESS. The loading indicator started here
	 * stays up until handleMessage stops it. keyfile and file are passed through with the key and
	 * value arrays.
	 */
	protected void updateInfo(final String[] keypass, final String[] valuepass,
			final String keyfile, final List<String> file) {
		startLoading();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels/3;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UploadUtil
						.batchUplodWithZom("http://203.0.113.1:8088/helpHome/needApi/changeNeed.app", keypass,
								valuepass, keyfile, file, 2);
				Message msg = handler.obtainMessage();
				msg.what = SUCCESS;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void getUpLoadImg() {
		file.clear();
		for (int i = 0; i < CustomConstants.mDataList.size(); i++) {
			if (!CustomConstants.mDataList.get(i).sourcePath.contains("http://")) {
				file.add(CustomConstants.mDataList.get(i).sourcePath);
			}
		}
	}

	/**
	 * When the shared isChos flag is set, file is rebuilt and the flag is cleared so the rebuild
	 * happens once. The adapter is refreshed on every resume to pick up changes other screens made
	 * to the shared list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (CustomConstants.isChos) {
			getUpLoadImg();
			CustomConstants.isChos = false;
		}
		notifyDataChanged();
	}

	/**
	 * Replaces the stored intent so later getIntent reads, such as masterId in toYue and
	 * getPayInfo, see the newest extras; from is not read again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	private int getDataSize() {
		return CustomConstants.mDataList == null ? 0: CustomConstants.mDataList.size();
	}

	/**
	 * Remaining photo slots out of 6, never negative: 4 photos leave 2, and 7 leave 0.
	 */
	private int getAvailableSize() {
		int availSize = 6;
		int size = CustomConstants.mDataList.size();
		availSize -= size;
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets the shared static state, so the next screen starts with no photos and the picker
	 * callback no longer refers to this activity.
	 */
	@Override
	protected void onDestroy() {
		CustomConstants.mDataList.clear();
		CustomConstants.isChos = false;
		PictureActivity.setOnResultCallback(null);
		super.onDestroy();
	}

	/**
	 * The content is set on the window after show(), replacing the default dialog body. Clearing
	 * FLAG_ALT_FOCUSABLE_IM lets the custom view take keyboard input. Confirm leads to the payment
	 * dialog, while a tap outside dismisses without paying.
	 */
	private void showDialogAlert(String subscribeMoneyExplain) {
		//自定义dialog弹框
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(R.layout.dialog_alert);
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.AnimBottom);

		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		TextView sure = (TextView) win.findViewById(R.id.tv_baojia_ok);
		TextView ed_pay = (TextView) win.findViewById(R.id.ed_pay);
		ed_pay.setText(subscribeMoneyExplain);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				showDialogPay();
			}
		});
	}
	
	/**
	 * payWay is reset each time the dialog opens, so an earlier choice does not carry over. The
	 * two checked views act as one choice: each sets payWay and unchecks the other. Confirm
	 * dismisses and requests payment parameters with the current payWay; the close icon only
	 * dismisses.
	 */
	private void showDialogPay() {
		payWay="alipay";
		//自定义dialog弹框
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(R.layout.dialog_pay);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom);

		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		
		TextView tv_pay = (TextView)win. findViewById(R.id.tv_pay);
		tv_pay.setText(subscribeMoney);
		
		TextView sure = (TextView) win.findViewById(R.id.tv_ok_pay);
		
		ImageView iv_close = (ImageView) win.findViewById(R.id.iv_close);

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				getPayInfo();
			}
		});
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		final CheckedTextView tv_zfb = (CheckedTextView) win.findViewById(R.id.tv_zfb);
		final CheckedTextView tv_weixin = (CheckedTextView) win.findViewById(R.id.tv_weixin);
		tv_zfb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_zfb.setChecked(true);
				tv_weixin.setChecked(false);
				payWay = "alipay";
			}
		});
		
		tv_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_weixin.setChecked(true);
				tv_zfb.setChecked(false);
				payWay ="wechat";
			}
		});
	}

	/**
	 * Used after a "1" booking result and after either SDK reports success. It posts JPUSH with a
	 * one-second delay, so the dialog shows briefly before the screen moves to MainActivity.
	 */
	private void showDialogPaySecuss() {
		//自定义dialog弹框
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(R.layout.dialog_secuss);
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.AnimBottom);

		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		TextView tv_show = (TextView)win.findViewById(R.id.tv_show);
		tv_show.setText("预约成功");
		Message msg = handler.obtainMessage();
		msg.what = JPUSH;
		handler.sendMessageDelayed(msg,1000);
	}
	
	/**
	 * Only the address text from the picker is used; it is shown in tv_show and later submitted as
	 * provincialCity.
	 */
	private void showCity(View view, final TextView tv_show) {
		CitypickerHelper city = new CitypickerHelper(this);
		city.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
			@Override
			public void onClickOk(String address, String[] diststs) {
				tv_show.setText(address);
			}
		});
		city.show(view);
	}
	
	/**
	 * Posts with no parameters, and all three outcomes go to handler; SHUOMING_OK continues the
	 * chain by calling toYue.
	 */
	private void getYuYueShuoming() {
		startLoading();
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/sysCodeApi/findSubscribeMoneyExplain.app",
				new String[] {}, new String[] {},
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						Message msg = handler.obtainMessage();
						msg.what = SHUOMING_OK;
						msg.obj = result;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = ERROR;
						handler.sendMessage(msg);
					}

					@Override
					public void notNet() {
						Message msg = handler.obtainMessage();
						msg.what = ANOTHER;
						handler.sendMessage(msg);
					}
				});
	}
	
	/**
	 * Sends masterId from the intent and needId from the upload response; its result drives the
	 * SUB_SCRIBE_OK branch.
	 */
	protected void toYue() {
		String masterId = getIntent().getStringExtra("masterId");
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		String[] key = new String[]{"masterUserId","userId","needId"};
		String[] value = new String[]{masterId,userId,needId};
		
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/indentApi/nowSubscribe.app", key, value,new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = SUB_SCRIBE_OK;
				msg.obj = result;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = ERROR;
				handler.sendMessage(msg);
			}

			@Override
			public void notNet() {
				Message msg = handler.obtainMessage();
				msg.what = ANOTHER;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Sends the same ids as toYue plus the chosen payWay; the response's data string becomes the
	 * SDK payment parameter.
	 */
	private void getPayInfo() {
		startLoading();
		String masterId = getIntent().getStringExtra("masterId");
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		String[] key = new String[]{"masterUserId","userId","payWay","needId"};
		String[] value = new String[]{masterId,userId,payWay,needId};
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/indentApi/paySubscribe.app",key, value,
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						Message msg = handler.obtainMessage();
						msg.what = PAY_SUBSCRIBE_OK;
						msg.obj = result;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Message msg = handler.obtainMessage();
						msg.what = ERROR;
						handler.sendMessage(msg);
					}

					@Override
					public void notNet() {
						Message msg = handler.obtainMessage();
						msg.what = ANOTHER;
						handler.sendMessage(msg);
					}
				});
	}
	
	/**
	 * Only success has an effect: it shows the success dialog and so leads to MainActivity. Errors
	 * and cancels leave the user on this screen with no message.
	 */
	protected void wchatpay(String wx_appid, String pay_param) {
		WXPay wxPay = WXPay.init(this, wx_appid );
        wxPay.doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Log.e("wxpay", "---------ok");
                showDialogPaySecuss();
            }
            @Override
            public void onError(int error_code) {
            }
            @Override
            public void onCancel() {
            }
        });
	}

	/**
	 * Outcomes map the same way as in wchatpay, and onDealing, onError and onCancel do nothing.
	 * doPay starts the payment after the constructor has attached the callback.
	 */
	protected void aliPay(String pay_param) {
			Alipay alipay = new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
				@Override
				public void onSuccess() {
					Log.e("alipay", "---------ok");
					showDialogPaySecuss();
				}

				@Override
				public void onDealing() {
				}

				@Override
				public void onError(int error_code) {
				}

				@Override
				public void onCancel() {
				}
			});
			alipay.doPay();
	}
}

package com.quadevan.teacher.activity.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderItem;
import com.quadevan.bean.ProjectItem;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;
import com.yu.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnLiDetailsTeaActivity extends BaseActivity {
	@Bind(R.id.tv_ser)
	TextView tv_type;
	@Bind(R.id.tv_next)
	TextView tv_next;
	@Bind(R.id.gridview_anli)
	MyGridView gridview_anli;
	@Bind(R.id.tv_finish)
	TextView tv_finish;
	@Bind(R.id.tv_time)
	TextView tv_time;
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.tv_content)
	TextView tv_content;
	@Bind(R.id.ed_ser_address)
	EditText ed_ser_address;
	@Bind(R.id.ll_anli)
	LinearLayout ll_img;
	@Bind(R.id.tv_price)
	TextView tv_price;
	private OrderItem order;

	@Override
	public int findViewByLayout() {
		return R.layout.activity_t_anlidetails;
	}

	@Override
	public void initData() {
		super.initData();
		EventBus.getDefault().register(this);
		titlebar.setTitle("服务案例");
		setImmerseLayout(titlebar.layout_title);
		String from = getIntent().getStringExtra("from");
		tv_next.setVisibility(View.GONE);
		tv_finish.setText("保存");
		if (from.equals("已有")) {
			order = (OrderItem) getIntent().getSerializableExtra("order");

		} else if (from.equals("已添加")) {
			order = new OrderItem();
			ProjectItem project = (ProjectItem) getIntent()
					.getSerializableExtra("project");
			order.setId(project.getId());
			order.setServiceType(project.getType());
			order.setSubscribeStartTime(project.getServiceStartTime());
			order.setSubscribeEndTime(project.getServiceEndTime());
			order.setNeedExplain(project.getServiceContent());
			order.setPayPrice(project.getPrice());
			order.setImgList(project.getImgList());
			ed_ser_address.setText(project.getAddress());
		}
		if (order != null) {
			setDataToUI();
		}

	}

	/**
	 * 根据实体类对界面赋值
	 */
	private void setDataToUI() {
		tv_type.setText(order.getServiceType());
		String[] times1 = order.getSubscribeStartTime().split(" ");
		String[] times2 = order.getSubscribeEndTime().split(" ");
		tv_time.setText(times1[0] + "至" + times2[0]);
		tv_content.setText(order.getNeedExplain());
		tv_price.setText("￥"+order.getPayPrice());
		String img = order.getImgList();
		if (TextUtils.isEmpty(img)) {
			ll_img.setVisibility(View.GONE);
		} else {
			ll_img.setVisibility(View.VISIBLE);
			List<String> dataimg = Arrays.asList(img.split(","));
			CommonAdapter<String> adapter = new CommonAdapter<String>(this, dataimg,
					R.layout.item_img) {

				@Override
				public void convert(ViewHolder holder, String t) {
					RoundCornerImageView image = (RoundCornerImageView) holder.getView(R.id.image);
					GlideImageLoadUtils.showImageView(AnLiDetailsTeaActivity.this, R.drawable.ic_stub,
							"http://203.0.113.10:8088/helpHome/" + t, image);
				}
			};
			gridview_anli.setAdapter(adapter);
		}
	}
	
	@Override
	public void addListener() {
		super.addListener();

	}

	@OnClick({ R.id.tv_next, R.id.tv_finish, R.id.btn_title_left })
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.tv_next:
			Intent intent = new Intent(AnLiDetailsTeaActivity.this,
					NewAnliActivity.class);
			intent.putExtra("from", "新增");
			startActivity(intent);
			break;
		case R.id.tv_finish:// 保存
			String address = ed_ser_address.getText().toString();
			if(TextUtils.isEmpty(address)){
				ToastUtils.showToast("请填写项目地点！", 100);
				return;
			}
			String from = getIntent().getStringExtra("from");
			if (from.equals("已有")) {// 已有，则用订单id作为参数，输入项目地点
				String userId = (String) SharedPreferencesUtils.getParam(
						"userId", "");
				String id = order.getId();
				String[] key = { "userId", "orderId", "address" };
				String[] value = { userId, id, address };
				getDataForSer(key, value);
			} else if (from.equals("已添加")) {
				String userId = (String) SharedPreferencesUtils.getParam(
						"userId", "");
				String id = order.getId();
				String[] key = { "userId", "id", "address" };
				String[] value = { userId, id, address };
				getDataForSer(key, value);
			}
			break;
		}

	}

	private void getDataForSer(String[] key, String[] value) {
		startLoading();
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/projectApi/saveProject.app", key, value,
				new HttpConnectUtil.HttpCallbackListener() {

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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			switch (msg.what) {
			case 1:
				String message = msg.obj + "";
				if (!TextUtils.isEmpty(message)) {
					try {
						JSONObject obj = new JSONObject(message);
						if ("1".equals(obj.getString("resultState"))) {
							ToastUtils.showToast("保存信息成功！", 100);
							EventBus.getDefault().post(new MessageEvent("添加案例"));
							setResult(105);
							AnLiDetailsTeaActivity.this.finish();
						} else {
							ToastUtils.showToast(obj.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("保存信息失败！", 100);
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

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	};

	public void onEventMainThread(MessageEvent event) {
		if(event.message.equals("新案例")){
			finish();
		}
	}
}

/*
 * Shows one service case, fetched from the server by the projectId extra, along with an optional
 * comment block. The case can be edited in 师傅 mode or deleted after a confirm dialog. initData
 * reads the intent extras, sets up the title bar for the mode, wires the views and the image
 * adapter, and then requests the details. Network callbacks only post Messages to handler, which
 * stops the loading indicator and parses the result. It then fills the screen through setDataToUi
 * and setCommentUi, or shows a toast. onActivityResult either closes the screen or fetches the
 * details again after editing.
 */
package com.quadevan.user.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.PingLunBean;
import com.quadevan.bean.ProjectAnliBean;
import com.quadevan.bean.ProjectItem;
import com.quadevan.teacher.activity.mycenter.AnLiDetailsTeaActivity;
import com.quadevan.teacher.activity.mycenter.NewAnliActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

public class AnLiDetailsUserActivity extends BaseActivity {

	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.gridview)
	MyGridView gridview;
	@Bind(R.id.ll_comm1)
	LinearLayout ll_comm1;
	@Bind(R.id.ll_comm2)
	LinearLayout ll_comm2;
	@Bind(R.id.tv_delete)
	TextView tv_delete;
	@Bind(R.id.tv_name)
	TextView tv_name;
	@Bind(R.id.iv_user_head)
	ImageView iv_user_head;
	@Bind(R.id.tv_time_comm)
	TextView tv_time_comm;
	@Bind(R.id.tv_cont)
	TextView tv_cont;

	/**
	 * Mode from the "from" extra. Only "用户" and "师傅" are handled; any other value leaves the title
	 * bar unchanged.
	 */
	private String from;
	private String projectId;

	/**
	 * Message codes for handler. Errors use the literal 2 and no network uses 3, and both requests
	 * share them.
	 */
	private static final int DELETE_OK = 9;
	private static final int SERVICE_OK = 1;

	/**
	 * Stays null until the first successful detail load; the edit click checks for this.
	 */
	private ProjectItem project;
	private TextView tv_sertype, tv_jiage, tv_time, tv_address, tv_content;
	MyGridView gridview_anli;
	private RatingBar rb_taidu;
	private CommonAdapter<String> imgadapter;

	/**
	 * Backs imgadapter. It is changed in place and then notifyDataSetChanged is called, so the
	 * adapter keeps the same list instance.
	 */
	private List<String> anli_img_list;
	View viewHeader;
	private LinearLayout ll_pict;

	@Override
	public int findViewByLayout() {
		return R.layout.activity_u_anlidetails;
	}

	@Override
	public void initData() {
		super.initData();
		titlebar.setTitle("案例详情");
		setImmerseLayout(titlebar.layout_title);

		from = getIntent().getStringExtra("from");
		projectId = getIntent().getStringExtra("projectId");

		// equals is called on from directly, so the "from" extra must be present.
		if (from.equals("用户")) {
			tv_delete.setVisibility(View.GONE);
		} else if (from.equals("师傅")) {
			tv_delete.setVisibility(View.GONE);
			titlebar.setRightLayoutVisibility2(View.VISIBLE);
			titlebar.setRightTxt("编辑");
			titlebar.setRightLayoutClickListener2(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Clicks on 编辑 are ignored until the details have loaded.
					if (project == null) {
						return;
					}
					String orderId = project.getOrderId();
					// With no orderId the case opens in NewAnliActivity in 编辑 mode; otherwise it
					// opens in AnLiDetailsTeaActivity. Both use request code 104, which
					// onActivityResult handles.
					if (TextUtils.isEmpty(orderId)) {
						Intent intent = new Intent(AnLiDetailsUserActivity.this, NewAnliActivity.class);
						intent.putExtra("from", "编辑");
						intent.putExtra("project", project);
						startActivityForResult(intent, 104);
					} else {
						Intent intent = new Intent(AnLiDetailsUserActivity.this, AnLiDetailsTeaActivity.class);
						intent.putExtra("project", project);
						intent.putExtra("from", "已添加");
						startActivityForResult(intent, 104);
					}
				}
			});
		}

		viewHeader = LayoutInflater.from(this).inflate(R.layout.anli_detail_head, null);
		// These lookups search the activity's own content view, not viewHeader.
		gridview_anli = (MyGridView) findViewById(R.id.gridview_anli);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_sertype = (TextView) findViewById(R.id.tv_sertype);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		rb_taidu = (RatingBar) findViewById(R.id.rb_taidu);
		ll_pict = (LinearLayout) findViewById(R.id.ll_pict);

		anli_img_list = new ArrayList<>();
		imgadapter = new CommonAdapter<String>(this, anli_img_list, R.layout.item_img) {
			@Override
			public void convert(ViewHolder holder, String t) {
				// Image names are stored as relative paths, so each one is prefixed with the
				// server base before loading.
				holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/" + t);
			}
		};

		gridview_anli.setAdapter(imgadapter);

		// The rating bar only displays the comment's score and takes no input.
		rb_taidu.setFocusable(false);
		rb_taidu.setClickable(false);

		// The fetch runs last because its result writes into the views and the adapter set up
		// above.
		getDataForSer();
	}

	@Override
	public void addListener() {
		super.addListener();
	}

	@OnClick({ R.id.btn_title_left, R.id.tv_delete })
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;

		case R.id.tv_delete:// 删除案例
			// Deletion runs only when the dialog's confirm listener fires.
			DialogUtils.showDialog("提示", "是否删除案例？", AnLiDetailsUserActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					deleteAnli();
				}
			});

			break;

		default:
			break;
		}
	}

	/**
	 * Posts projectId to the delete endpoint. Success goes to handler as DELETE_OK with the raw
	 * response, and failures use the same codes 2 and 3 as the detail fetch.
	 */
	private void deleteAnli() {
		startLoading();
		String[] key = { "projectId" };
		String[] value = { projectId };

		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/projectApi/deleteServiceProjectDetail.app", key,
				value, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = DELETE_OK;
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

	// 获取案例详情
	private void getDataForSer() {
		// Every message handler receives calls stopLoading, so each outcome ends the indicator.
		startLoading();
		String[] key = { "projectId" };
		String[] value = { projectId };

		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/projectApi/findServiceProjectDetail.app", key,
				value, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = SERVICE_OK;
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
	 * Created without a Looper, so it runs on the thread that built the activity. All UI updates
	 * from the network callbacks pass through here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			stopLoading();
			// Concatenation turns a null obj into "null"; the error cases set no obj and never
			// read result.
			String result = msg.obj + "";
			switch (msg.what) {
			case SERVICE_OK:// 详情

				if (!TextUtils.isEmpty(result)) {
					Gson gson1 = new Gson();
					ProjectAnliBean registerBean = gson1.fromJson(result, ProjectAnliBean.class);

					// A resultState of "1" means success; any other value shows the server's msg.
					if ("1".equals(registerBean.getResultState())) {
						project = registerBean.getData().getProject();
						setDataToUi();

						// The two comment layouts become visible only when the response carries a
						// comment.
						if (registerBean.getData().getComment() != null) {
							ll_comm1.setVisibility(View.VISIBLE);
							ll_comm2.setVisibility(View.VISIBLE);
							setCommentUi(registerBean.getData().getComment());

						}

						project.getOrderId();

					} else {
						ToastUtils.showToast(registerBean.getMsg(), 100);
					}
				}
				break;

			case DELETE_OK:// 删除案例

				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jObject = new JSONObject(result);
						// On success an EventBus event "删除案例" is posted before finish, so
						// subscribers can refresh their lists.
						if ("1".equals(jObject.getString("resultState"))) {
							ToastUtils.showToast("删除案例成功！", 100);
							EventBus.getDefault().post(new MessageEvent("删除案例"));
							finish();
						} else {
							ToastUtils.showToast(jObject.getString("msg"), 100);
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged; the loading indicator has already
						// stopped.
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

		};
	};

	/**
	 * Requires project to be set; handler calls this only after assigning it. Start and end times
	 * are joined by " 至 ".
	 */
	protected void setDataToUi() {
		tv_jiage.setText("￥" + project.getPrice());
		tv_address.setText(project.getAddress());
		tv_sertype.setText(project.getType());
		tv_time.setText(project.getServiceStartTime() + " 至 " + project.getServiceEndTime());
		tv_content.setText(project.getServiceContent());

		final String imglist = project.getImgList();

		if (!TextUtils.isEmpty(imglist)) {
			ll_pict.setVisibility(View.VISIBLE);
			anli_img_list.clear();
			// imgList is comma-separated; for example, "a.jpg,b.jpg" gives two grid cells. The
			// list is cleared first so that a reload after editing does not repeat images.
			anli_img_list.addAll(Arrays.asList(imglist.split(",")));
			imgadapter.notifyDataSetChanged();
			gridview_anli.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The click splits the same string again, so arg2 indexes the same order the
					// grid shows. The array passed holds the unprefixed relative paths.
					String[] imgurls = imglist.split(",");
					Bundle bundle = new Bundle();
					bundle.putInt("index", arg2);
					bundle.putStringArray("image", imgurls);
					mystartActivity(ImgDetailsactivity.class, bundle);

				}
			});
		} else {
			ll_pict.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the commenter's avatar as a circle, with icon_moren_circle as the placeholder.
	 */
	protected void setCommentUi(PingLunBean.Datass.PingLunItem comment) {

		GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle,
				"http://203.0.113.10:8088/helpHome/" + comment.getHeadImg(), iv_user_head);
		tv_name.setText(comment.getNickname());
		tv_time_comm.setText(comment.getCreateTime());
		tv_cont.setText(comment.getContent());
		final String img_s = comment.getImgList();
		if (TextUtils.isEmpty(img_s)) {
			gridview.setVisibility(View.GONE);
		} else {
			final String[] img_ff = img_s.split(",");
			// Each call builds a new adapter over a fixed-size list, replacing any earlier one.
			List<String> commlist = Arrays.asList(img_ff);
			CommonAdapter<String> adapter = new CommonAdapter<String>(this, commlist, R.layout.item_img) {

				@Override
				public void convert(ViewHolder holder, String t) {
					holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/" + t);
				}
			};
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					String[] imgurls = img_ff;
					Bundle bundle = new Bundle();
					bundle.putInt("index", arg2);
					bundle.putStringArray("image", imgurls);
					mystartActivity(ImgDetailsactivity.class, bundle);

				}
			});
		}
		// totalScore is parsed as a float, so "4.5" shows four and a half stars. A non-numeric
		// value throws NumberFormatException and null throws NullPointerException.
		rb_taidu.setRating(Float.parseFloat(comment.getTotalScore()));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 104 is handled. Result 104 closes this screen and result 105 reloads the
		// details; any other result code does nothing.
		if (requestCode == 104 && resultCode == 104) {
			finish();
		} else if (requestCode == 104 && resultCode == 105) {
			getDataForSer();
		}
	}

}

/*
 * Runs a feedback form in which the user enters a title and content and attaches up to three
 * images, then sends both to a server. Picked images are kept in the static list
 * CustomConstants.mDataList, which backs the grid adapter and is emptied in onDestroy.
 * getUpLoadImg copies the local paths from that list into the file field, both when the picker
 * reports an image and on onResume when CustomConstants.isChos is set. Submitting runs the upload
 * on a background thread, which posts its result to the handler; the handler clears the loading
 * state and finishes the screen on success.
 */
package com.quadevan.user.activity.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.picture.PictureActivity;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YiJianFanKuiActivity extends BaseActivity implements
		View.OnClickListener {

	private BaseTitleBar titlebar;
	private MyGridView mGridView;
	private ImagePublishAdapter mAdapter;
	private TextView tv_commit;
	private EditText tv_input_title;
	private EditText tv_input_content;
	/**
	 * Local paths of the chosen images that go to the server. It is rebuilt from
	 * CustomConstants.mDataList each time getUpLoadImg runs.
	 */
	private List<String> file = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewByLayout returns 0, so the layout is set by this call, which comes before
		// super.onCreate.
		setContentView(R.layout.activity_yijianfankui);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int findViewByLayout() {
		return 0;
	}

	@Override
	public void initView() {
		titlebar = findViewById(R.id.titlebar);
		mGridView = findViewById(R.id.gridview);
		tv_commit = findViewById(R.id.tv_commit);
		tv_input_title = findViewById(R.id.tv_input_title);
		tv_input_content = findViewById(R.id.tv_input_content);
	}

	@Override
	public void initData() {
		titlebar.setTitle("意见反馈");
		setImmerseLayout(titlebar.layout_title);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter shares the static image list rather than a copy. The 3 here matches the
		// limit used by getAvailableSize.
		mAdapter = new ImagePublishAdapter(this, CustomConstants.mDataList,
				3,
				R.drawable.icon_upload_img);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void addListener() {
		tv_commit.setOnClickListener(this);
		titlebar.setLeftLayoutClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!FastDoubleClick.isFastDoubleClick()) {
					// 仅在非连点情况下启动页面
					if (position == getDataSize()) {
						Intent intent = new Intent(
								YiJianFanKuiActivity.this,
								PictureActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								YiJianFanKuiActivity.this,
								ImageZoomActivity.class);
						intent.putExtra("image_list",
								(Serializable) CustomConstants.mDataList);
						intent.putExtra(
								"current_img_position",
								position);
						startActivity(intent);
					}
				}
			}
		});
		// When the picker returns a file, its absolute path is added to the shared list and the
		// upload paths are rebuilt at once.
		PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(Bitmap bitmap, File file) {
				ImageItem contentItem = new ImageItem();
				contentItem.sourcePath = file.getAbsolutePath();
				CustomConstants.mDataList.add(contentItem);
				getUpLoadImg();
			}

			@Override
			public void onHanlderFailure(String errorMsg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			String userId = (String) SharedPreferencesUtils.getParam("userId", "");
			String userType = (String) SharedPreferencesUtils.getParam("userType",
					"client");
			// Appending "" turns the Editable into a String, so the isEmpty checks below test the
			// typed text.
			String title = tv_input_title.getText() + "";
			String content = tv_input_content.getText() + "";
			// Both title and content are required; otherwise nothing is sent and a prompt is
			// shown.
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
				releaseZxpeiTao(userId, title, content, userType);
			}else {
				ToastUtils.showToast("请填写完反馈信息", 100);
			}


			break;
		case R.id.btn_title_left:
			onBackPressed();
			break;
		}
	}

	private void getUpLoadImg() {
		// Clearing first keeps repeated calls from adding the same path twice.
		file.clear();
		for (int i = 0; i < CustomConstants.mDataList.size(); i++) {
			if (!CustomConstants.mDataList.get(i).sourcePath
					.contains("http://")) {
				file.add(CustomConstants.mDataList.get(i).sourcePath);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isChos is reset after use, so the paths are rebuilt only once per flagged change.
		if (CustomConstants.isChos) {
			getUpLoadImg();
			CustomConstants.isChos = false;
		}
		// The grid is refreshed on every resume so that it shows the current contents of the
		// shared list.
		notifyDataChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * 获取图片总数
	 */
	private int getDataSize() {
		return CustomConstants.mDataList == null ? 0
				: CustomConstants.mDataList.size();
	}

	/**
	 * 获取可选取数量
	 */
	private int getAvailableSize() {
		int availSize = 3
				- CustomConstants.mDataList.size();
		if (availSize < 0)
			availSize = 0;
		return availSize;
	}

	/**
	 * 数据源改变
	 */
	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// The shared list and flag are static, so they are reset here so that the next screen
		// using them starts empty.
		CustomConstants.mDataList.clear();
		CustomConstants.isChos = false;
		super.onDestroy();
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// This ends the loading state that releaseZxpeiTao started, whichever message arrives.
			stopLoading();
			switch (msg.what) {
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			case 1:
				// A null result becomes the text "null", which is not empty. Parsing it throws a
				// JSONException, so the failure toast is shown.
				String json = msg.obj + "";
				if (!TextUtils.isEmpty(json)) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						String code = jsonObject.getString("resultState");
						// Only a resultState of "1" counts as success and closes the screen; any
						// other value keeps the form open.
						if ("1".equals(code)) {
							ToastUtils.showToast("提交成功！", 100);
							finish();
						} else {
							ToastUtils.showToast("提交失败", 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("提交失败", 100);
					}

				}
				break;
			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;
			default:
				break;
			}
		}
	};
	private void releaseZxpeiTao(final String userId, final String title, final String content, final String userType) {
		startLoading();
		// The two arrays are matched by index: key[i] is sent with value[i].
		final String key[] = {"userId", "title", "content", "userType"};
		final String value[] = {userId, title, content, userType};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The upload runs off the main thread. It sends the form fields together with the
				// paths in file under the name "imgPathsFile", and always reports back through the
				// handler with what = 1.
				String result = UploadUtil.batchUplodWithZom("http://203.0.113.10:8088/helpHome/feedbackApi/saveFeedback.app", key, value, "imgPathsFile", file, 2);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

}

/*
 * Screen for rating a finished order, with two star bars, a text box and up to six photos, and for
 * sending it all to the server. Picked photos live in the shared CustomConstants.mDataList, which
 * the grid adapter shows and which getUpLoadImg copies into the list of local file paths. Pressing
 * publish builds parallel key and value arrays plus one file key per path, and updateInfo uploads
 * them on a background thread. The result comes back as a message to the handler on the main
 * thread, which ends the loading state and shows the outcome. onDestroy empties the shared list so
 * the next screen starts with no photos.
 */
package com.quadevan.user.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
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
import com.yu.view.RatingBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingjiaActivity extends BaseActivity{
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.tv_taidu)
	TextView tv_taidu;
	@Bind(R.id.rb_taidu)
	RatingBar rb_taidu;
	@Bind(R.id.tv_zhiliang)
	TextView tv_zhiliang;
	@Bind(R.id.rb_zhiliang)
	RatingBar rb_zhiliang;
	@Bind(R.id.gridview)
	MyGridView mGridView;
	@Bind(R.id.ed_content)
	EditText ed_content;
	
	private ImagePublishAdapter mAdapter;
	/**
	 * Labels indexed by star count, so index 0 is the no-rating label and indexes 1 to 5 rise from
	 * worst to best.
	 */
	private List<String> pingjialist = new ArrayList<>();
	/**
	 * Both scores start at 5, the highest label, and are sent as is if the user never touches the
	 * bars.
	 */
	private int msProgress = 5;
	private int wlProgress = 5;
	private List<String> file = new ArrayList<>();
	private List<String> keyfile = new ArrayList<>();
	private List<String> fileup = new ArrayList<>();
	

	
	@Override
	public int findViewByLayout() {
		return R.layout.activity_pingjia;
	}
	@Override
	public void initData() {
		super.initData();
		titlebar.setTitle("发表评价");
		setImmerseLayout(titlebar.layout_title);
		setSwipeBackEnable(false);
		mGridView.setSelector(new ColorDrawable(0));
		mAdapter = new ImagePublishAdapter(this, CustomConstants.mDataList,
				6, R.drawable.icon_upload_img);
		mGridView.setAdapter(mAdapter);
		
		pingjialist.add("无");
		pingjialist.add("非常差");
		pingjialist.add("差");
		pingjialist.add("一般");
		pingjialist.add("好");
		pingjialist.add("非常好");
		
	}
	@Override
	public void addListener() {
		super.addListener();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!FastDoubleClick.isFastDoubleClick()) {
					// The cell just past the last image, at index equal to the list size, opens
					// the picker; any other cell opens the zoom screen at that image. For example,
					// with two photos, position 2 opens the picker.
					if (position == getDataSize()) {
						Intent intent = new Intent(PingjiaActivity.this,
								PictureActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(PingjiaActivity.this,
								ImageZoomActivity.class);
						intent.putExtra("image_list",
								(Serializable) CustomConstants.mDataList);
						intent.putExtra("current_img_position", position);
						intent.putExtra("from", "评价");
						intent.putExtra("url", "");
						startActivity(intent);
					}
				}
			}
		});
		
		rb_taidu.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChange(float ratingCount) {
				// The float rating is cut to an int, so 3.5 gives 3 and the label at index 3; this
				// index only works for ratings 0 to 5.
				msProgress = (int) ratingCount;
				tv_taidu.setText(pingjialist.get(msProgress));
			}
		});
		
		rb_zhiliang.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChange(float ratingCount) {
				wlProgress = (int) ratingCount;
				tv_zhiliang.setText(pingjialist.get(wlProgress));
			}
		});
		// The picker reports through a static callback: each taken photo is added to the shared
		// list, and the local path list is rebuilt right away.
		PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {
			
			@Override
			public void onHanlderSuccess(Bitmap photoBmp, File photoFile) {
				ImageItem dataItem = new ImageItem();
				dataItem.sourcePath = photoFile.getAbsolutePath();
				CustomConstants.mDataList.add(dataItem);
				getUpLoadImg();
			}

			@Override
			public void onHanlderFailure(String errorMsg) {

			}
		});
	}
	
	@OnClick({R.id.tv_publish,R.id.btn_title_left})
	public  void myClick(View v){
		switch (v.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.tv_publish:
			// Both lists are cleared before they are filled, so pressing publish again after a
			// failure does not send the files twice.
			keyfile.clear();
			fileup.clear();
			String id = getIntent().getStringExtra("id");
			String createMan = (String) SharedPreferencesUtils.getParam("userId", "");
			String serviceScoreStr = msProgress+"";
			String qualityScoreStr = wlProgress+"";
			String content = ed_content.getText().toString();
			String[] keypass = { "objId","createMan","serviceScoreStr","qualityScoreStr","content"};
			String[] valuepass = {id,createMan,serviceScoreStr,qualityScoreStr,content};
			int max = file.size();
			for (int i = 0; i < max; i++) {
				// keyfile gets one "imgListFile" entry per path, kept in step with fileup; for
				// three photos the upload gets three parts under that same key.
				keyfile.add("imgListFile");
				fileup.add(file.get(i));
			}
			updateInfo(keypass, valuepass, keyfile, fileup);
			break;

		default:
			break;
		}
		
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Loading is stopped first, so the spinner goes away whatever the result.
			stopLoading();
			// A null result becomes the text "null". That fails JSON parsing and ends in the catch,
			// which shows a failure toast.
			String ret = msg.obj + "";
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(ret)) {
					try {
						JSONObject object = new JSONObject(ret);
						// Only resultState "1" counts as success; it then posts an event so other
						// screens can refresh, and closes this screen. Any other state shows the
						// server's msg text.
						if ("1".equals(object.getString("resultState"))) {

							ToastUtils.showToast("评价成功！", 100);
							EventBus.getDefault().post(new MessageEvent("评论"));
							PingjiaActivity.this.finish();

						} else {
							ToastUtils.showToast(object.getString("msg"),
									100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("评价失败，请重试", 100);
					}
				}
				break;

			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;

			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;

			default:
				break;
			}
		}

	};
	
	protected void updateInfo(final String[] keypass,
			final String[] valuepass, final List<String> keyfile,
			final List<String> file) {
		startLoading();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The upload blocks, which is why it runs off the main thread; its result is
				// passed back as what = 1 so the handler parses it.
				String result = UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/commentApi/saveCommentService.app",keypass,valuepass,
						keyfile,file, 2);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	// Collects local (not yet uploaded) image paths for submission
	private void getUpLoadImg() {
		file.clear();
		for (int i = 0; i < CustomConstants.mDataList.size(); i++) {
			if (!(CustomConstants.mDataList.get(i).sourcePath
					.contains("http://"))) {
				file.add(CustomConstants.mDataList.get(i).sourcePath);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The shared flag marks a change to the chosen images; the path list is rebuilt once, and
		// the flag is cleared so later resumes do not rebuild it again.
		if (CustomConstants.isChos) {
			getUpLoadImg();
			CustomConstants.isChos = false;
		}
		notifyDataChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes the "id" read at publish time come from the newest launch.
		setIntent(intent);
	}

	private int getDataSize() {
		return CustomConstants.mDataList == null ? 0
				: CustomConstants.mDataList.size();
	}

	
	private int getAvailableSize() {
		int availSize = 6
				- CustomConstants.mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

		
	
	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Clearing the shared list and flag here stops photos from this screen showing up on the
		// next screen that uses them.
		CustomConstants.mDataList.clear();
		CustomConstants.isChos=false;
		super.onDestroy();
	}
	
	
	
}

/*
 * Lets the user pick up to a set number of photos from one album bucket, whose items come from the
 * shared CustomConstants.mBucketImageList. Each tap toggles an item's isSelected flag and its
 * entry in a map keyed by imageId. New picks are refused once the cap is reached, and the finish
 * label tracks the count. Finishing appends the picks to one of two shared CustomConstants lists,
 * chosen by the from extra, and sets CustomConstants.isChos to true. Cancelling leaves both lists
 * untouched.
 */
package com.yu.multiphotopicker.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadevan.banganjia.R;
import com.yu.multiphotopicker.adapter.ImageGridAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {

	private GridView mGridView;
	private Button mFinishBtn;

	private ImageGridAdapter mAdapter;
	private String mBucketName;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Keyed by imageId so a second tap removes the same item. A HashMap keeps no order, so the
	 * appended photos need not follow the order they were picked.
	 */
	private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
	private int availableSize;
	private TextView mBucketNameTv, cancelTv;

	private RelativeLayout title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_choose);
		// Assigned before initView because the grid adapter is built over this list. The items are
		// shared objects, so their isSelected flags stay set after this screen closes.
		mDataList = CustomConstants.mBucketImageList;
		mBucketName = getIntent().getStringExtra("buck_name");
		if (TextUtils.isEmpty(mBucketName)) {
			mBucketName = "请选择";
		}
		// Without the extra the cap defaults to 3, giving a first label of 完成(0/3).
		availableSize = getIntent().getIntExtra("can_add_image_size", 3);
		initView();
		initListener();
	}

	private void initView() {
		mBucketNameTv = (TextView) findViewById(R.id.title);
		mBucketNameTv.setText(mBucketName);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
		mGridView.setAdapter(mAdapter);
		mFinishBtn = (Button) findViewById(R.id.finish_btn);
		cancelTv = (TextView) findViewById(R.id.action);
		mFinishBtn.setText("完成" + "(" + selectedImgs.size() + "/"
				+ availableSize + ")");
		mAdapter.notifyDataSetChanged();
		setImmerseLayout(title_bar);
	}

	private void initListener() {

		mFinishBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A from value of exactly 备份 sends the picks to mDataList2. Any other value,
				// including none, sends them to mDataList.
				if ("备份".equals(getIntent().getStringExtra("from"))) {

					CustomConstants.mDataList2.addAll(new ArrayList<ImageItem>(
							selectedImgs.values()));
					CustomConstants.isChos = true;
					finish();

				} else {
					CustomConstants.mDataList.addAll(new ArrayList<ImageItem>(
							selectedImgs.values()));
					CustomConstants.isChos = true;
					finish();
				}

			}
		});

		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem item = mDataList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);
				} else {

					// 限制最多可选数量
					if (selectedImgs.size() >= availableSize) {
						Toast.makeText(ImageChooseActivity.this,
								"最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					item.isSelected = true;
					selectedImgs.put(item.imageId, item);
				}
				mFinishBtn.setText("完成" + "(" + selectedImgs.size() + "/"
						+ availableSize + ")");
				mAdapter.notifyDataSetChanged();
			}
		});

		cancelTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setImmerseLayout(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
			view.setPadding(0, statusBarHeight, 0, 0);
		}
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setImmerseLayout() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}



}

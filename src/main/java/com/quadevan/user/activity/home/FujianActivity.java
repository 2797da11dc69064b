/*
 * Shows the attachments named in the accessoryListFile intent extra as a grid of images. The extra
 * is split on commas into relative paths, and the adapter loads each one from the server's base
 * path into a rounded image sized to the screen. Tapping an image opens ImgDetailsactivity on that
 * one image. If the extra is missing or empty, no adapter is set and the grid stays empty.
 */
package com.quadevan.user.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.view.MyGridView;
import com.yu.view.RoundCornerImageView;

import java.util.Arrays;
import java.util.List;

import uk.co.senab.ImgDetailsactivity;

public class FujianActivity extends BaseActivity {

	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.iv_zhizhao)
	MyGridView iv_zhizhao;
	
	String accessoryListFile;
	CommonAdapter<String> adapter;

	@Override
	public int findViewByLayout() {
		return R.layout.activity_fujian;
	}

	@Override
	public void initData() {
		super.initData();
		titlebar.setTitle("附件");
		accessoryListFile=getIntent().getStringExtra("accessoryListFile");

		setImmerseLayout(titlebar.layout_title);
		if(!TextUtils.isEmpty(accessoryListFile)){
		// For example, "a.jpg,b.jpg" gives two cells. Arrays.asList returns a fixed-size list, so
		// the adapter's data cannot grow.
		List<String> imgs=Arrays.asList(accessoryListFile.split(","));
		adapter = new CommonAdapter<String>(this,imgs,R.layout.item_img2) {
			@Override
			public void convert(ViewHolder holder, final String t) {
				final RoundCornerImageView image = (RoundCornerImageView)holder.getView(R.id.image) ;
				DisplayMetrics metric = new DisplayMetrics();     
				getWindowManager().getDefaultDisplay().getMetrics(metric);  
				// On a screen 1080 pixels wide this gives a maximum width of 990. The maximum
				// height below is 990/3*2 = 660, because the integer division runs first.
				int screenWidth  = metric.widthPixels-90;       // 屏幕宽度减去边距（像素）
				ViewGroup.LayoutParams lp=image.getLayoutParams();
				lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
				image.setLayoutParams(lp);
				image.setMaxWidth(screenWidth);
				image.setMaxHeight(screenWidth/3*2);
				holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/"+t);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// t came from the comma split, so this array holds only t, and the viewer
						// opens on that image alone at index 0.
						String[] imgurls=t.split(",");
						Bundle bundle=new Bundle();
						bundle.putInt("index", 0);
						bundle.putStringArray("image", imgurls);
						mystartActivity(ImgDetailsactivity.class,bundle);
						
					}
				});
			}
			
		};
		iv_zhizhao.setAdapter(adapter);
		}
	}

	@Override
	public void addListener() {
		super.addListener();
		
		
	}

	@OnClick({ R.id.btn_title_left })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		
			
		}
	}

}

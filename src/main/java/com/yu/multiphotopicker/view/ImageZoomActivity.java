/*
 * Full-screen pager over the selected images, with exit and delete buttons. The list it shows is
 * one of the shared static lists in CustomConstants, picked by the from extra, so deletions change
 * what the opening screen sees. Deleting removes the item locally at once and sets isChos. For
 * server images it also posts a delete request, whose failures only produce a toast.
 */
package com.yu.multiphotopicker.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadevan.banganjia.R;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.info.Constants;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.List;

/**
 * 预览已选的图片，可删除
 */
public class ImageZoomActivity extends Activity {

    private ViewPager pager;
    private List<ImageItem> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zoom);
        //删除要作用在页面共用的列表上
        mDataList = "营业".equals(getIntent().getStringExtra("from")) ? CustomConstants.mDataList2 : CustomConstants.mDataList;
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ImageZoomActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = mDataList.get(position).sourcePath;
                GlideImageLoadUtils.showImageView(ImageZoomActivity.this, R.drawable.ic_stub,
                        path.contains("http://") ? path : "file://" + path, iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes the pager rebuild all pages after
                // notifyDataSetChanged, so a removed image's page never lingers.
                return POSITION_NONE;
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("current_img_position", 0));
        findViewById(R.id.photo_bt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.photo_bt_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    private void delete() {
        if (mDataList.isEmpty()) {
            finish();
            return;
        }
        int index = pager.getCurrentItem();
        ImageItem item = mDataList.remove(index);
        //让发布页面重新整理要上传的图片
        CustomConstants.isChos = true;
        String url = getIntent().getStringExtra("url");
        int at = item.sourcePath.indexOf("helpHome/");
        // A request is sent only when the caller supplied a url extra and the path contains
        // "helpHome/". Only the part after that prefix is sent, so ".../helpHome/a/b.jpg" sends
        // "a/b.jpg".
        if (!TextUtils.isEmpty(url) && at >= 0) {
            //服务器上的图片，通知服务器删除
            String id = getIntent().getStringExtra("id");
            String userId = (String) SharedPreferencesUtils.getParam("userId", "");
            String[] key = {"id", "userId", "thinkDelPath"};
            String[] value = {id == null ? "" : id, userId, item.sourcePath.substring(at + 9)};
            // The local removal stays even if the request fails, and onSuccess ignores the
            // response.
            HttpConnectUtil.sendPost(Constants.SERVERIP + url, key, value, new HttpConnectUtil.HttpCallbackListener() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Exception e) {
                    tip("请求超时");
                }

                @Override
                public void notNet() {
                    tip("世界最远的距离就是没有网");
                }
            });
        }
        pager.getAdapter().notifyDataSetChanged();
        if (mDataList.isEmpty()) {
            finish();
            return;
        }
        // Keeps the same slot, or steps back when the last page was removed: deleting index 2 of 3
        // leaves 2 images and shows index 1.
        pager.setCurrentItem(Math.min(index, mDataList.size() - 1));
    }

    /**
     * Posts the toast to the main thread, so the HTTP callbacks can call this from any thread.
     */
    private void tip(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(text, 100);
            }
        });
    }
}

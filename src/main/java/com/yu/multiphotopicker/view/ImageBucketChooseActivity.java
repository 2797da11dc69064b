/*
 * Lists the device's photo albums and opens ImageChooseActivity for the tapped one. Once the read
 * permission is available, loadBuckets groups MediaStore images by album name into two parallel
 * lists, which the anonymous adapter reads by position. The chosen album reaches the next screen
 * through the static CustomConstants.mBucketImageList rather than the Intent, along with the
 * can_add_image_size and from extras copied from this activity's own Intent. When the next screen
 * returns with CustomConstants.isChos set, this activity finishes with RESULT_OK, so the result
 * reaches its own caller.
 */
package com.yu.multiphotopicker.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册列表，点击相册进入选图
 */
public class ImageBucketChooseActivity extends Activity {

    /**
     * names and buckets share indexes: names.get(i) is the title of buckets.get(i).
     */
    private List<String> names = new ArrayList<String>();
    private List<ArrayList<ImageItem>> buckets = new ArrayList<ArrayList<ImageItem>>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);
        ((TextView) findViewById(R.id.title)).setText("相册");
        findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return buckets.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = View.inflate(ImageBucketChooseActivity.this, R.layout.item_bucket_list, null);
                }
                List<ImageItem> list = buckets.get(position);
                ((TextView) view.findViewById(R.id.title)).setText(names.get(position));
                ((TextView) view.findViewById(R.id.count)).setText(list.size() + "张");
                // loadBuckets creates a bucket only while adding an image to it, so every bucket
                // has a first element. Given the query order, the cover is the album's most
                // recently modified image.
                GlideImageLoadUtils.showImageView(ImageBucketChooseActivity.this, R.drawable.ic_stub,
                        "file://" + list.get(0).sourcePath, (ImageView) view.findViewById(R.id.cover));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                //选图页面每次都从未选开始
                for (ImageItem item : buckets.get(position)) {
                    item.isSelected = false;
                }
                // The list is handed over by static reference, so any change the next screen makes
                // to these items is seen here too.
                CustomConstants.mBucketImageList = buckets.get(position);
                intent.putExtra("buck_name", names.get(position));
                // Forwards the caller's limit, or 3 when the caller gave none.
                intent.putExtra("can_add_image_size", getIntent().getIntExtra("can_add_image_size", 3));
                intent.putExtra("from", getIntent().getStringExtra("from"));
                startActivityForResult(intent, 1);
            }
        });
        // Below API 23 the permission is granted at install time, so the albums load at once.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadBuckets();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, matching the single permission requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadBuckets();
        } else {
            ToastUtils.showToast("没有读取相册的权限", 100);
        }
    }

    //按相册分组读取系统图片
    private void loadBuckets() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come newest-modified first. Since LinkedHashMap keeps first-insertion order, albums
        // appear in the order of their newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        LinkedHashMap<String, ArrayList<ImageItem>> map = new LinkedHashMap<String, ArrayList<ImageItem>>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                item.thumbnailPath = item.sourcePath;
                String name = cursor.getString(2);
                // Images without an album name are gathered under "其他".
                if (name == null) {
                    name = "其他";
                }
                if (!map.containsKey(name)) {
                    map.put(name, new ArrayList<ImageItem>());
                }
                map.get(name).add(item);
            }
            cursor.close();
        }
        // The lists are refilled in place because the adapter reads these same objects.
        names.clear();
        names.addAll(map.keySet());
        buckets.clear();
        buckets.addAll(map.values());
        adapter.notifyDataSetChanged();
        if (names.isEmpty()) {
            ToastUtils.showToast("相册中没有图片", 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is left set here; the screen that reads the picked images resets it, as
        // PictureActivity does.
        if (CustomConstants.isChos) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

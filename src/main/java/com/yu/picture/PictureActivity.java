/*
 * Lets the user take a photo or pick one from the album. It decodes the image scaled down,
 * optionally centre-crops it to the ratio given by the 宽 and 高 extras, and hands the bitmap and
 * file to a static callback. Album picks go through ImageBucketChooseActivity with a limit of one,
 * and the picked item is read back from the tail of CustomConstants.mDataList and removed again,
 * so that shared list is left as before. The callback must be set through setOnResultCallback
 * before starting, and it is shared by every instance. The activity finishes only after a success.
 */
package com.yu.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.quadevan.banganjia.R;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 拍照或从相册选一张图片，可按 宽:高 裁剪，结果交给 OnHanlderResultCallback
 */
public class PictureActivity extends Activity implements View.OnClickListener {

    /**
     * Used both as the camera permission request code and the camera activity request code.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static OnHanlderResultCallback mCallback;
    private File cameraFile;
    /**
     * Size of the shared selection list before the album was opened; items at and after this index
     * are the new picks.
     */
    private int start;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(Bitmap bitmap, File file);

        void onHanlderFailure(String errorMsg);
    }

    public static void setOnResultCallback(OnHanlderResultCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_pic);
        // The activity can be recreated while the camera app is in front, so the target file path
        // is restored from the saved state.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        findViewById(R.id.btn_camera_update).setOnClickListener(this);
        findViewById(R.id.btn_gallery_update).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_update:
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    takePhoto();
                }
                break;
            case R.id.btn_gallery_update:
                start = CustomConstants.mDataList.size();
                Intent intent = new Intent(this, ImageBucketChooseActivity.class);
                intent.putExtra("can_add_image_size", 1);
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            ToastUtils.showToast("没有使用相机的权限", 100);
        }
    }

    private void takePhoto() {
        // Prefers the external cache and falls back to the internal cache when getExternalCacheDir
        // returns null.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast("没有可用的相机", 100);
            return;
        }
        // The camera writes into cameraFile through a content URI; getUriForFile needs a
        // FileProvider declared with this authority.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            handle(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && CustomConstants.isChos) {
            //选图页面把图片放进了共用列表，取回来交给回调
            CustomConstants.isChos = false;
            List<ImageItem> added = CustomConstants.mDataList.subList(start, CustomConstants.mDataList.size());
            // Only the first new pick is used; if there is none, nothing is handed on.
            String path = added.isEmpty() ? null : added.get(0).sourcePath;
            // subList is a view, so clearing it removes the new picks from mDataList itself and
            // brings its size back to start.
            added.clear();
            if (path != null) {
                handle(path);
            }
        }
    }

    private void handle(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the longer side divided by 1024, at least 1: 4000x3000 gives 3,
        // 900x700 gives 1. A failed bounds read leaves outWidth at -1, which also gives 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file is reported both as a toast and through the callback, and the
        // activity stays open.
        if (bitmap == null) {
            ToastUtils.showToast("图片读取失败", 100);
            if (mCallback != null) {
                mCallback.onHanlderFailure("图片读取失败");
            }
            return;
        }
        File file = new File(path);
        // Missing or zero extras skip cropping, and the original file is returned.
        int w = getIntent().getIntExtra("宽", 0);
        int h = getIntent().getIntExtra("高", 0);
        if (w > 0 && h > 0) {
            //居中裁剪成 宽:高
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // The crop keeps the full length of the side that limits the ratio: 1000x600 at 1:1
            // gives 600x600 starting at x 200, and 1000x1000 at 16:9 gives 1000x562 starting at y
            // 219.
            int cw = Math.min(bw, bh * w / h);
            int ch = Math.min(bh, bw * h / w);
            bitmap = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, cw, ch);
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            // The crop is saved as a new JPEG at quality 90, so the callback gets a file that
            // matches the bitmap.
            file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // A false result from compress counts as a save failure, just like an exception.
                if (!ok) {
                    file = null;
                }
            } catch (Exception e) {
                file = null;
            }
            if (file == null) {
                ToastUtils.showToast("图片保存失败", 100);
                if (mCallback != null) {
                    mCallback.onHanlderFailure("图片保存失败");
                }
                return;
            }
        }
        if (mCallback != null) {
            mCallback.onHanlderSuccess(bitmap, file);
        }
        finish();
    }
}

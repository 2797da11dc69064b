// Stand-in for the zxing-based QR scanner screen: the camera picture is the image file named by system property scan.image.
package com.mining.codescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.quadevan.banganjia.R;
import com.quadevan.user.activity.home.PayDetailsActivity;

import java.util.Collections;

public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.viewfinder_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans the same image file on every resume and viewfinder tap, where a zxing scanner
        // decodes live camera frames.
        scan();
    }

    private void scan() {
        String path = System.getProperty("scan.image", "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1600);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = path.length() == 0 ? null : BitmapFactory.decodeFile(path, options);
        String text = null;
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.preview_view)).setImageBitmap(bitmap);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            try {
                text = new MultiFormatReader().decode(image).getText();
            } catch (Exception e) {
                try {   // a code shown flat on a screen: read it as a pure barcode
                    text = new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
                } catch (Exception pure) {
                    text = null;
                }
            }
        }
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, PayDetailsActivity.class);
        intent.putExtra("resultString", text);
        startActivity(intent);
        finish();
    }
}

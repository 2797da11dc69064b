/*
 * Loads images into ImageViews through Glide with optional circle, rounded-corner or blur
 * processing, and applies the circle or rounded processing directly to in-memory bitmaps. The URL
 * loaders pass the address through url() first and use one placeholder for both loading and error.
 * The private Shape transformation wraps shape(), which either clips the bitmap through a shader
 * or hands it to blur().
 */
package com.yu.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.yu.info.Constants;
import com.yu.utils.HttpConnectUtil;

/**
 * Glide加载图片：普通、圆形、圆角、模糊
 */
public class GlideImageLoadUtils {

    public static void showImageView(Context context, int placeholder, String url, ImageView iv) {
        Glide.with(context).load(url(url)).placeholder(placeholder).error(placeholder).into(iv);
    }

    public static void showImageViewToCircle(Context context, int placeholder, String url, ImageView iv) {
        Glide.with(context).load(url(url)).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new Shape(context, 0)).into(iv);
    }

    public static void showImageViewToRound(Context context, int placeholder, String url, ImageView iv) {
        Glide.with(context).load(url(url)).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new Shape(context, 1)).into(iv);
    }

    public static void showImageViewBlur(Context context, int placeholder, String url, ImageView iv) {
        Glide.with(context).load(url(url)).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new Shape(context, 2)).into(iv);
    }

    /**
     * Loads a drawable resource id, so no URL rewriting happens here.
     */
    public static void showImageViewBlurBitmap(Context context, int placeholder, int resId, ImageView iv) {
        Glide.with(context).load(resId).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new Shape(context, 2)).into(iv);
    }

    /**
     * A null bitmap falls back to the placeholder; otherwise the circle crop runs directly on the
     * calling thread.
     */
    public static void showCircleBitmap(Context context, int placeholder, Bitmap bitmap, ImageView iv) {
        if (bitmap == null) {
            iv.setImageResource(placeholder);
        } else {
            iv.setImageBitmap(shape(bitmap, 0));
        }
    }

    public static void showImageViewToRoundBitmap(Context context, int placeholder, Bitmap bitmap, ImageView iv) {
        if (bitmap == null) {
            iv.setImageResource(placeholder);
        } else {
            iv.setImageBitmap(shape(bitmap, 1));
        }
    }

    /**
     * 相对路径先拼上服务器地址，再换成设置的服务器
     */
    private static String url(String url) {
        if (!url.contains("://") && !url.startsWith("/")) {
            url = Constants.SERVERIP + url;
        }
        return HttpConnectUtil.address(url);
    }

    /**
     * type 0圆形 1圆角 2模糊
     */
    private static Bitmap shape(Bitmap src, int type) {
        if (type == 2) {
            return blur(src);
        }
        int w = src.getWidth(), h = src.getHeight();
        if (type == 0) {
            // For a circle the output is a square of the shorter side, e.g. 400x300 becomes
            // 300x300.
            w = h = Math.min(w, h);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shifts the source by half the size difference so the crop is centred: for 400x300 into
        // 300x300 the shift is (-50, 0). For the rounded case both shifts are zero.
        m.setTranslate((w - src.getWidth()) / 2f, (h - src.getHeight()) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        Canvas canvas = new Canvas(out);
        if (type == 0) {
            canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);
        } else {
            // Corner radius is a twelfth of the shorter side, e.g. 10 px for a 240x120 bitmap.
            float r = Math.min(w, h) / 12f;
            canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        }
        return out;
    }

    private static Bitmap blur(Bitmap src) {
        // Works on a copy scaled down eight times, never below 1x1, e.g. 800x600 becomes 100x75.
        // The result keeps that small size, and the ImageView scales it up.
        int w = Math.max(1, src.getWidth() / 8), h = Math.max(1, src.getHeight() / 8), r = 2;
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        int[] in = new int[w * h], out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        // Neighbours past an edge are clamped to the nearest edge pixel, so every
                        // output pixel averages exactly 25 samples of its 5x5 window.
                        int xx = Math.min(w - 1, Math.max(0, x + dx)), yy = Math.min(h - 1, Math.max(0, y + dy));
                        int c = in[yy * w + xx];
                        // The unsigned shift keeps alpha in 0..255; each channel is summed
                        // separately and recombined below.
                        a += c >>> 24;
                        rr += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static class Shape extends BitmapTransformation {
        private final int type;

        Shape(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Shapes the decoded bitmap at its own size; outWidth and outHeight are not consulted.
            return shape(toTransform, type);
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so each type needs a distinct id to keep
            // circle, rounded and blurred results apart.
            return "GlideImageLoadUtils.Shape" + type;
        }
    }
}

/*
 * Sends a blocking multipart/form-data POST that is built by hand. All text fields go first, then
 * one part per file, each opened by a boundary line, and the body is closed by that boundary
 * followed by "--". The four public methods differ only in how per-file parameter names and image
 * resizing are given, and all of them pass through upload. upload returns the reply from
 * HttpConnectUtil.readResponse, or "" after logging any exception. fileBytes decides for each file
 * whether to re-encode it as an 80-quality JPEG or send its bytes unchanged.
 */
package com.yu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 表单+文件上传（multipart，阻塞，需在子线程调用），返回服务器应答，失败返回""
 */
public class UploadUtil {

    private static final String LINE_END = "\r\n";

    /** 每个文件对应自己的参数名，scale>0时按1/scale缩小后以JPEG上传 */
    public static String batchUplodMulti(String url, String[] keys, String[] values, List<String> fileKeys, List<String> filePaths, int scale) {
        // fileKeys and filePaths are paired by index, so fileKeys needs at least as many entries
        // as filePaths. width and height are 0 here, so only scale can shrink images.
        return upload(url, keys, values, fileKeys, filePaths, scale, 0, 0);
    }

    /** 所有文件同一参数名，scale>0时缩小后上传 */
    public static String batchUplodWithZom(String url, String[] keys, String[] values, String fileKey, List<String> filePaths, int scale) {
        // nCopies repeats fileKey once per file, so upload can look names up by index as it does
        // for per-file names.
        return upload(url, keys, values, Collections.nCopies(filePaths.size(), fileKey), filePaths, scale, 0, 0);
    }

    /** 所有文件同一参数名，原图上传 */
    public static String batchUplodFile(String url, String[] keys, String[] values, String fileKey, List<String> filePaths) {
        return upload(url, keys, values, Collections.nCopies(filePaths.size(), fileKey), filePaths, 0, 0, 0);
    }

    /** 所有文件同一参数名，缩放为width*height后上传 */
    public static String batchUplod(String url, String[] keys, String[] values, String fileKey, List<String> filePaths, int width, int height) {
        // Resizing happens only when width and height are both above 0; otherwise the files go up
        // unchanged.
        return upload(url, keys, values, Collections.nCopies(filePaths.size(), fileKey), filePaths, 0, width, height);
    }

    private static String upload(String url, String[] keys, String[] values, List<String> fileKeys, List<String> filePaths,
                                 int scale, int width, int height) {
        // A fresh UUID boundary for each request makes it unlikely that the separator also appears
        // inside field or file content.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(HttpConnectUtil.address(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (HttpConnectUtil.SESSID != null && HttpConnectUtil.SESSID.length() > 0) {
                conn.setRequestProperty("Cookie", HttpConnectUtil.SESSID);
            }
            out = conn.getOutputStream();
            // keys and values are read with the same index, so values needs at least keys.length
            // entries. A null value is sent as an empty field.
            for (int i = 0; i < keys.length; i++) {
                out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + keys[i] + "\""
                        + LINE_END + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
                out.write((values[i] == null ? "" : values[i]).getBytes("UTF-8"));
                out.write(LINE_END.getBytes("UTF-8"));
            }
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                // Only the last path segment goes into filename. The part type is octet-stream
                // even when fileBytes returns JPEG data.
                out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + fileKeys.get(i)
                        + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                out.write(fileBytes(file, scale, width, height));
                out.write(LINE_END.getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            // Closing the body before readResponse ends the upload, so the server's reply can be
            // read.
            out.close();
            return HttpConnectUtil.readResponse(conn);
        } catch (Exception e) {
            LogUtil.e("UploadUtil", e.toString());
            return "";
        } finally {
            // Runs on success and on failure, so the stream is closed and the connection released
            // either way.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * scale takes priority over width and height. Example: scale 2 on a 4000x3000 photo decodes to
     * about 2000x1500, and the decoder may round the factor to a power of two. Width 800 with
     * height 800 stretches the same photo to exactly 800x800, without keeping the aspect ratio.
     */
    private static byte[] fileBytes(File file, int scale, int width, int height) throws Exception {
        Bitmap bitmap = null;
        if (scale > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } else if (width > 0 && height > 0) {
            Bitmap src = BitmapFactory.decodeFile(file.getPath());
            if (src != null) {
                bitmap = Bitmap.createScaledBitmap(src, width, height, true);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is null when no resize was asked for or when the file cannot be decoded as an
        // image. In that case the raw file is copied in 4 KB chunks.
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } else {
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
        }
        return bos.toByteArray();
    }
}

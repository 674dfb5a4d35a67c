package com.drarotro.gamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.drarotro.gamesdk.ApiConstantsKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files for the feedback page: where the camera writes, and the scaled copy that is sent.
 */
public class ImageUtil {

    // Longest side of the scaled picture, in pixels.
    private static final int MAX_SIDE = 800;

    public static Uri createImageFile() {
        File dir = new File(ApiConstantsKeys.CACHE_DIR);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Scales the picture at uri's path down to MAX_SIDE, saves it as a JPEG under CACHE_DIR and
     * sends handler a message whose obj is the saved file's path. Nothing is sent when the picture
     * can't be read or saved.
     */
    public static void scal(Uri uri, Handler handler) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            ShowMessageUtils.showInLogCat("图片读取失败:" + path);
            return;
        }
        File dir = new File(ApiConstantsKeys.CACHE_DIR);
        dir.mkdirs();
        File file = new File(dir, "scal_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Message msg = handler.obtainMessage();
        msg.obj = file.getAbsolutePath();
        handler.sendMessage(msg);
    }
}

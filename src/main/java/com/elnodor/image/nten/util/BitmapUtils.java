package com.elnodor.image.nten.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static void saveBitmap(Bitmap bitmap, String filePath) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知相册更新
     */
    public static void ablumUpdate(Context context, String filePath) {
        MediaUtils.refreshSystemMedia(context, filePath);
    }
}

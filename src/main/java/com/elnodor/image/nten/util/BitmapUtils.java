package com.elnodor.image.nten.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public class BitmapUtils {

    public static void saveBitmap(Bitmap bitmap, String filePath) {
        ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
    }

    /**
     * 通知相册更新
     */
    public static void albumUpdate(Context context, String filePath) {
        MediaUtils.refreshSystemMedia(context, filePath);
    }
}

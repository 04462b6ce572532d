package com.elnodor.image.nten.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.elnodor.image.nten.App;

public class ImageUtils {

    /**
     * 把 View 画成 Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        return com.blankj.utilcode.util.ImageUtils.view2Bitmap(view);
    }

    /**
     * 保存为 JPG 到图片目录并通知媒体库，返回文件路径
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        String path = App.getContext().getImgPath() + "/IMG_" + FileUtils.getRandomFileName() + ".jpg";
        com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        MediaUtils.refreshSystemMedia(context, path);
        return path;
    }

    /**
     * 保存为 PNG 到 dir，返回文件路径
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap, String dir) {
        String path = dir + "/IMG_" + FileUtils.getRandomFileName() + ".png";
        com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
        return path;
    }
}

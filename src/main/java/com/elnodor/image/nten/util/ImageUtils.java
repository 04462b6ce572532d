package com.elnodor.image.nten.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elnodor.image.nten.App;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 把 View 画成 Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存为 JPG 到图片目录并通知媒体库，返回文件路径
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        String path = App.getContext().getImgPath() + "/IMG_" + FileUtils.getRandomFileName() + ".jpg";
        save(bitmap, path, Bitmap.CompressFormat.JPEG);
        MediaUtils.refreshSystemMedia(context, path);
        return path;
    }

    /**
     * 保存为 PNG 到 dir，返回文件路径
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap, String dir) {
        String path = dir + "/IMG_" + FileUtils.getRandomFileName() + ".png";
        save(bitmap, path, Bitmap.CompressFormat.PNG);
        return path;
    }

    private static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

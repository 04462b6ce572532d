package com.elnodor.image.nten.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /**
     * 创建文件夹，已存在或创建成功返回 true
     */
    public static boolean createFolder(String path) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(path);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        return com.blankj.utilcode.util.FileUtils.copy(srcPath, destPath);
    }

    /**
     * 删除单个文件
     */
    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件或文件夹（含其中内容）
     */
    public static boolean deleteFile(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }

    /**
     * 时间 + 5 位随机数，例如 2021081215304512345
     */
    public static String getRandomFileName() {
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        return date + (new Random().nextInt(90000) + 10000);
    }

    public static String getDateFileName(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}

package com.elnodor.image.nten.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.elnodor.image.nten.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MediaUtils {

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    /**
     * 系统媒体库中的音频，最新的在前
     */
    public static void loadAudios(Context context, LoadMediaCallback callback) {
        ArrayList<MediaModel> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaModel model = new MediaModel();
                model.setName(cursor.getString(0));
                model.setPath(cursor.getString(1));
                model.setDuration(formatDuration(cursor.getLong(2)));
                list.add(model);
            }
            cursor.close();
        }
        callback.callback(list);
    }

    /**
     * 文件夹中的视频，最新的在前
     */
    public static void loadVideos(Context context, String dir, LoadMediaCallback callback) {
        ArrayList<MediaModel> list = new ArrayList<>();
        File[] files = new File(dir).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                MediaModel model = new MediaModel();
                model.setName(file.getName());
                model.setPath(file.getAbsolutePath());
                model.setDuration(formatDuration(getDuration(file.getAbsolutePath())));
                list.add(model);
            }
        }
        callback.callback(list);
    }

    private static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 通知系统媒体库扫描文件
     */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Removes the file and its media-store row (a file never scanned has no row). */
    public static void deleteVideo(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
        new File(path).delete();
    }

    public static void deletePicture(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }

    /**
     * 毫秒转为 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String formatDuration(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static String formatDuration(int ms) {
        return formatDuration((long) ms);
    }

    /**
     * 前缀 + 两个时间点（毫秒）之差，例如 "裁剪时长：00:05"
     */
    public static String formatDurationBetween(String prefix, long endMs, long startMs) {
        return prefix + formatDuration(endMs - startMs);
    }
}

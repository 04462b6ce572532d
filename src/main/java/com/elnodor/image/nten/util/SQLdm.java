package com.elnodor.image.nten.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.ResourceUtils;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.entity.DataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 影视数据，来自 assets 中的 drama.db，首次使用时复制到应用数据库目录
 */
public class SQLdm {

    private static final String DB_NAME = "drama.db";

    public static List<DataModel> queryDrama() {
        return query("SELECT title, type, img, content FROM drama ORDER BY _id", null);
    }

    public static List<DataModel> queryDataList(String keyword) {
        return query("SELECT title, type, img, content FROM drama WHERE type LIKE ? ORDER BY _id",
                new String[]{"%" + keyword + "%"});
    }

    private static List<DataModel> query(String sql, String[] args) {
        List<DataModel> list = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(new DataModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return list;
    }

    private static SQLiteDatabase openDatabase() {
        File file = App.getContext().getDatabasePath(DB_NAME);
        if (!file.exists()) {
            ResourceUtils.copyFileFromAssets(DB_NAME, file.getPath());
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}

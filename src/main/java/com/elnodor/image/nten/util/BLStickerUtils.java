package com.elnodor.image.nten.util;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.BLStickerInfo;

import java.util.ArrayList;
import java.util.List;

public class BLStickerUtils {

    private static final int[] STICKERS = {R.mipmap.shengri0, R.mipmap.shengri1, R.mipmap.shengri2,
            R.mipmap.shengri3, R.mipmap.shengri4, R.mipmap.shengri5, R.mipmap.shengri6,
            R.mipmap.shengri7, R.mipmap.shengri8, R.mipmap.shengri9};

    public static List<BLStickerInfo> createStickerInfoList() {
        List<BLStickerInfo> list = new ArrayList<>();
        for (int id : STICKERS) {
            list.add(new BLStickerInfo(id));
        }
        return list;
    }
}

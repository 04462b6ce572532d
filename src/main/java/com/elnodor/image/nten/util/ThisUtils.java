package com.elnodor.image.nten.util;

import android.graphics.Color;

import com.blankj.utilcode.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThisUtils {

    /**
     * 画笔颜色，第一个为黑色
     */
    public static List<Integer> getColor() {
        return new ArrayList<>(Arrays.asList(Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"),
                Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.parseColor("#9C27B0"), Color.GRAY));
    }

    /**
     * 文字颜色
     */
    public static List<Integer> getTextColor() {
        return new ArrayList<>(Arrays.asList(Color.WHITE, Color.BLACK, Color.RED, Color.parseColor("#FF9800"),
                Color.YELLOW, Color.GREEN, Color.BLUE, Color.parseColor("#9C27B0")));
    }

    public static String getStringFromAssets(String fileName) {
        return ResourceUtils.readAssets2String(fileName);
    }
}

package com.elnodor.image.nten.entity;

import com.elnodor.image.nten.R;
import com.marvhong.videoeffect.helper.MagicFilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterModel {

    private final String title;
    private final int icon;
    private final MagicFilterType type;

    public FilterModel(String title, int icon, MagicFilterType type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public MagicFilterType getType() {
        return type;
    }

    /**
     * 视频滤镜，第一个为无滤镜
     */
    public static List<FilterModel> getVideoModel() {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("无滤镜", R.mipmap.fense0, MagicFilterType.NONE));
        list.add(new FilterModel("暖色", R.mipmap.fense1, MagicFilterType.WARM));
        list.add(new FilterModel("冷色", R.mipmap.fense2, MagicFilterType.COOL));
        list.add(new FilterModel("复古", R.mipmap.fense3, MagicFilterType.ANTIQUE));
        list.add(new FilterModel("黑白", R.mipmap.fense4, MagicFilterType.INKWELL));
        list.add(new FilterModel("怀旧", R.mipmap.fense5, MagicFilterType.NOSTALGIA));
        list.add(new FilterModel("浪漫", R.mipmap.fense6, MagicFilterType.ROMANCE));
        list.add(new FilterModel("日出", R.mipmap.fense7, MagicFilterType.SUNRISE));
        list.add(new FilterModel("日落", R.mipmap.fense8, MagicFilterType.SUNSET));
        list.add(new FilterModel("翡翠", R.mipmap.fense9, MagicFilterType.EMERALD));
        list.add(new FilterModel("宁静", R.mipmap.meishi0, MagicFilterType.CALM));
        list.add(new FilterModel("素描", R.mipmap.meishi1, MagicFilterType.SKETCH));
        list.add(new FilterModel("锐化", R.mipmap.meishi2, MagicFilterType.SHARPEN));
        list.add(new FilterModel("明亮", R.mipmap.meishi3, MagicFilterType.BRIGHTNESS));
        list.add(new FilterModel("对比度", R.mipmap.meishi4, MagicFilterType.CONTRAST));
        list.add(new FilterModel("鲜艳", R.mipmap.meishi5, MagicFilterType.SATURATION));
        return list;
    }
}

package com.elnodor.image.nten.entity;

import com.elnodor.image.nten.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视分类，顺序与 ShowActivity 的 type 一致
 */
public class TabModel {

    public String title;
    public int img;

    public TabModel(String title, int img) {
        this.title = title;
        this.img = img;
    }

    public static List<TabModel> getData() {
        List<TabModel> list = new ArrayList<>();
        list.add(new TabModel("喜剧", R.mipmap.chuangyi0));
        list.add(new TabModel("爱情", R.mipmap.chuangyi1));
        list.add(new TabModel("悬疑", R.mipmap.chuangyi2));
        list.add(new TabModel("动作", R.mipmap.chuangyi3));
        list.add(new TabModel("科幻", R.mipmap.chuangyi4));
        list.add(new TabModel("剧情", R.mipmap.chuangyi5));
        list.add(new TabModel("冒险", R.mipmap.chuangyi6));
        list.add(new TabModel("动画", R.mipmap.chuangyi7));
        list.add(new TabModel("犯罪", R.mipmap.chuangyi8));
        list.add(new TabModel("恐怖", R.mipmap.chuangyi9));
        list.add(new TabModel("全部精选", R.mipmap.fense0));
        return list;
    }
}

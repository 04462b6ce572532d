package com.elnodor.image.nten.entity;

import java.io.Serializable;

/**
 * 媒体选择参数：类型、最少/最多数量、请求码
 */
public class PickerMediaParameter implements Serializable {

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    private int type = TYPE_PICTURE;
    private int min = 1;
    private int max = 1;
    private int requestCode;

    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}

package com.elnodor.image.nten.entity;

import java.util.ArrayList;

public class PickerMediaResult {

    private final boolean isPicker;
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;

    public PickerMediaResult(boolean isPicker, int requestCode, ArrayList<MediaModel> resultData) {
        this.isPicker = isPicker;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}

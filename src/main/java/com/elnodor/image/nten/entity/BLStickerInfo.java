/*
 * Wraps one drawable resource id, the image Filter_Sticker_Adapter shows for a sticker.
 */
package com.elnodor.image.nten.entity;

public class BLStickerInfo {

    private final int drawableId;

    public BLStickerInfo(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}

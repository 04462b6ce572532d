/*
 * Draws its text into a new bitmap each time the text or size changes, and shows it as the only
 * sticker through addSticker after clearStickers removes the previous one. Lines break only at
 * newline characters. The bitmap is as wide as the widest line and one font height tall per line.
 */
package com.elnodor.image.nten.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One line-wrapped text as a sticker that can be moved and deleted like a
 * picture sticker. Setting the text or its size places it again in the middle.
 */
public class TextStickerView extends StickerView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        // Text size is 36 px until setTextSize is called.
        textPaint.setTextSize(36);
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    /**
     * @param size text size in pixels
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        refresh();
    }

    private void refresh() {
        // Cleared first, so empty or null text leaves no sticker and any earlier drag position is
        // lost.
        clearStickers();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line height is descent minus the negative ascent; for example, ascent -33 and descent 9
        // give 42 px per line.
        float lineHeight = fm.descent - fm.ascent;
        // Starting at 1 keeps the bitmap at least 1 px wide when every line measures 0.
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // Line i's baseline is i * lineHeight - ascent, so the first line's ascent touches the
            // top. With the numbers above, the baselines fall at 33, 75 and 117.
            canvas.drawText(lines[i], 0, i * lineHeight - fm.ascent, textPaint);
        }
        // The side is the view width, so the text bitmap shrinks only if its longer side exceeds
        // that width.
        addSticker(bitmap, getWidth());
    }
}

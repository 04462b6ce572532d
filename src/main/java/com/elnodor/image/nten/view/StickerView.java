/*
 * Keeps a list of bitmaps, each placed by its own Matrix, and draws them in list order so later
 * entries lie on top. current is the selected one: it gets a white outline through its mapped
 * corners and a red circle with a cross at its first corner. On touch down, a tap near that circle
 * but outside the body deletes current. Otherwise the down selects the topmost sticker under the
 * finger and moves it to the end of the list, and moves then translate only current.
 * TextStickerView reuses addSticker and clearStickers.
 */
package com.elnodor.image.nten.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of picture stickers. The selected sticker has a frame and a delete handle (top left);
 * dragging its body moves it.
 */
public class StickerView extends View {

    /**
     * List order is drawing order: index 0 is drawn first and the last entry lies on top. Hit
     * tests therefore walk from the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The selected sticker, or null. Both the frame drawing and dragging depend on it.
     */
    private Sticker current;
    private float lastX;
    private float lastY;

    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delete circle's radius is 12 dp; the hit test allows 1.5 times this, which is 18 dp.
        handleRadius = QMUIDisplayHelper.dp2px(context, 12);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(QMUIDisplayHelper.dp2px(context, 1));
        deletePaint.setColor(Color.RED);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(QMUIDisplayHelper.dp2px(context, 2));
    }

    /**
     * Adds a sticker in the middle of the view, at most half the view's shorter side, and
     * selects it.
     */
    public void addBitImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Uses the view's current size. Before layout that size is 0, so side 0 means no scaling
        // and the centring puts the bitmap's middle at 0,0.
        addSticker(bitmap, Math.min(getWidth(), getHeight()) / 2f);
    }

    /**
     * Adds a sticker centred in the view, scaled down so its longer side is at most side.
     */
    void addSticker(Bitmap bitmap, float side) {
        Sticker sticker = new Sticker(bitmap);
        // Scaling only ever shrinks: scale = min(1, side / longer side). A 400x200 bitmap with
        // side 300 gets 0.75, while a 100x50 one stays at 1. A side of 0 or less also keeps 1.
        float scale = side > 0 ? Math.min(1f, side / Math.max(bitmap.getWidth(), bitmap.getHeight())) : 1f;
        sticker.matrix.postScale(scale, scale);
        // Translating after scaling centres the scaled size. For example, a view 1080 wide and a
        // sticker 300 wide after scaling gives x = (1080-300)/2 = 390.
        sticker.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        stickers.add(sticker);
        // The new sticker is selected, so its frame shows at once.
        current = sticker;
        invalidate();
    }

    /**
     * Hides the frame and handles so they are not captured with the stickers.
     */
    public void clearDelRect() {
        current = null;
        invalidate();
    }

    void clearStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }
        if (current == null) {
            return;
        }
        // The frame follows the mapped corners rather than an axis-aligned box. Index j = (i+1)%4
        // joins each corner to the next and the last back to the first.
        float[] p = current.corners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[i * 2], p[i * 2 + 1], p[j * 2], p[j * 2 + 1], framePaint);
        }
        float d = handleRadius / 2;
        // The delete handle sits on p[0], the top-left corner, and d, half the radius, sets the
        // length of the cross arms.
        canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, markPaint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // a touch on the selected sticker's body moves it; the delete handle answers outside it
                if (current != null && !current.contains(x, y)) {
                    float[] p = current.corners();
                    // With a radius of 36 px, the limit is 54 px: a tap 50 px from the corner
                    // deletes the sticker, one 60 px away does not.
                    if (Math.hypot(x - p[0], y - p[1]) <= handleRadius * 1.5f) {
                        stickers.remove(current);
                        current = null;
                        invalidate();
                        return true;
                    }
                }
                // Any other down deselects first, so a tap on empty space leaves nothing selected.
                current = null;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        // Removing and adding again brings the hit sticker to the top, so it draws
                        // above the others and wins later hit tests.
                        current = stickers.remove(i);
                        stickers.add(current);
                        break;
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                // False when nothing was hit, so the gesture goes to views beneath and no moves
                // arrive here.
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return false;
                }
                // Moves by the finger's change since the last event, in view pixels. postTranslate
                // adds this on top of the earlier scale.
                current.matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and other actions are claimed only while a sticker is selected.
                return current != null;
        }
    }

    private static class Sticker {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Corners in view coordinates: top left, top right, bottom right, bottom left.
         */
        float[] corners() {
            // The bitmap's own size. The matrix maps these corners into view coordinates.
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float[] pts = {0, 0, w, 0, w, h, 0, h};
            matrix.mapPoints(pts);
            return pts;
        }

        boolean contains(float x, float y) {
            // Maps the touch back into bitmap space, so the test holds for any invertible matrix.
            // A matrix that can't be inverted, such as scale 0, never hits.
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return false;
            }
            float[] pts = {x, y};
            inverse.mapPoints(pts);
            // Points on the edges count as inside.
            return pts[0] >= 0 && pts[1] >= 0 && pts[0] <= bitmap.getWidth() && pts[1] <= bitmap.getHeight();
        }
    }
}

/*
 * Keeps its own bitmap, made by setGraffitiSize, which touch strokes are drawn into and which
 * onDraw copies to the view's top left. Each touch event draws only the newest piece of the stroke
 * straight into that bitmap, so earlier drawing stays without a list of paths being kept. The pen
 * uses the chosen colour and width. The eraser uses the CLEAR mode, which makes pixels transparent
 * again. Touches are ignored until setGraffitiSize has run, and getPaintBit hands out the same
 * bitmap object that later strokes keep drawing into.
 */
package com.elnodor.image.nten.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Free-hand drawing on a transparent bitmap laid over a video. The eraser clears what was drawn.
 */
public class GraffitiView extends View {

    /**
     * Pen and eraser share this one Paint. Its mode, colour and width are set again before every
     * segment, so switching tools between strokes needs no reset.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds only the segment being drawn, not the whole stroke. It is reset after each draw and
     * restarted at the last midpoint.
     */
    private final Path path = new Path();
    /**
     * Null until setGraffitiSize runs. paintCanvas draws into this bitmap, and onTouchEvent
     * refuses touches while paintCanvas is null.
     */
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private int color = Color.BLACK;
    private float graffitiWidth = 10;
    private float eraserWidth = 30;
    private boolean eraser;
    /**
     * Only pen segments set this. Erasing never sets it back to false, and only a new size resets
     * it.
     */
    private boolean painted;
    /**
     * The previous touch point. Each segment curves through it to the midpoint between it and the
     * new point.
     */
    private float lastX;
    private float lastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Makes a new empty drawing of the given size in pixels.
     */
    public void setGraffitiSize(int width, int height) {
        // ARGB_8888 has an alpha channel, so the new bitmap starts fully transparent and shows
        // what lies beneath. Calling this again throws the old drawing away.
        paintBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBit);
        painted = false;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public boolean isEraser() {
        return eraser;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float graffitiWidth) {
        this.graffitiWidth = graffitiWidth;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float eraserWidth) {
        this.eraserWidth = eraserWidth;
    }

    /**
     * True once a stroke has been drawn with the pen.
     */
    public boolean isPainted() {
        return painted;
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a size is set lets the touch go to views beneath.
        if (paintCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each move draws a quadratic curve with the last touch point as control, ending
                // at the midpoint. For example, last (10,10) and new (20,30) give control (10,10)
                // and end (15,20). The next piece starts at (15,20), so the pieces join without
                // corners.
                float midX = (x + lastX) / 2;
                float midY = (y + lastY) / 2;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    path.quadTo(lastX, lastY, midX, midY);
                } else {
                    // On lift the path runs straight to the finger, so the stroke ends where it
                    // was let go rather than at the midpoint.
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                if (eraser) {
                    // CLEAR sets the covered pixels to transparent. Since it draws only into
                    // paintBit, it removes graffiti and nothing beneath.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    paint.setStrokeWidth(eraserWidth);
                } else {
                    paint.setXfermode(null);
                    paint.setColor(color);
                    paint.setStrokeWidth(graffitiWidth);
                    painted = true;
                }
                paintCanvas.drawPath(path, paint);
                // Restarting at the midpoint keeps the stroke continuous, while the bitmap already
                // holds everything drawn before it.
                path.reset();
                path.moveTo(midX, midY);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}

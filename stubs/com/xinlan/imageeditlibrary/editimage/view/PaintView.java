// Stand-in for the image-edit library's PaintView: finger strokes drawn onto a transparent bitmap, with pen and eraser.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {

    private final Paint mPaint = newStrokePaint();
    private final Paint mEraserPaint = newStrokePaint();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private boolean mEraser;
    private float mLastX;
    private float mLastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(10);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraserPaint.setStrokeWidth(30);
    }

    private static Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setEraser(boolean eraser) {
        mEraser = eraser;
    }

    public boolean isEraser() {
        return mEraser;
    }

    public void setPaintWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    public float getPaintWidth() {
        return mPaint.getStrokeWidth();
    }

    public void setEraserWidth(float width) {
        mEraserPaint.setStrokeWidth(width);
    }

    public float getEraserWidth() {
        return mEraserPaint.getStrokeWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(bitmap);
            if (mBitmap != null) {
                mCanvas.drawBitmap(mBitmap, 0, 0, null);
            }
            mBitmap = bitmap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mCanvas.drawLine(mLastX, mLastY, x, y, mEraser ? mEraserPaint : mPaint);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

// Stand-in for the RangeSeekBar library: a horizontal bar with two draggable thumbs choosing a range, each with indicator text
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float textSize;
    private float min = 0;
    private float max = 100;
    private float minInterval = 0;
    private float leftValue = 0;
    private float rightValue = 100;
    private OnRangeChangedListener listener;
    private boolean touchingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes reach View only; RangeSeekBar reads its own styled attributes, such as its
     * bounds, from them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the bounds and the smallest gap allowed between the thumbs. */
    public void setRange(float min, float max, float minInterval) {
        this.min = min;
        this.max = max;
        this.minInterval = minInterval;
        setProgress(leftValue, rightValue);
    }

    /** Moves both thumbs and reports the new range (not from user). */
    public void setProgress(float leftValue, float rightValue) {
        this.leftValue = Math.max(min, Math.min(leftValue, max));
        this.rightValue = Math.max(this.leftValue, Math.min(rightValue, max));
        if (listener != null) {
            listener.onRangeChanged(this, this.leftValue, this.rightValue, false);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (textSize * 1.5f + thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius * 3;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - thumbRadius * 3 - left();
    }

    private float xOf(float value) {
        return max > min ? left() + (value - min) / (max - min) * trackWidth() : left();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float lx = xOf(leftValue);
        float rx = xOf(rightValue);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), cy, left() + trackWidth(), cy, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(lx, cy, rx, cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(lx, cy, thumbRadius, paint);
        canvas.drawCircle(rx, cy, thumbRadius, paint);
        paint.setColor(0xFF3F51B5);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(lx, cy, thumbRadius, paint);
        canvas.drawCircle(rx, cy, thumbRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        float ty = cy - thumbRadius * 1.5f;
        canvas.drawText(leftSeekBar.indicatorText, lx, ty, paint);
        canvas.drawText(rightSeekBar.indicatorText, rx, ty, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = min + (event.getX() - left()) / trackWidth() * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingLeft = Math.abs(event.getX() - xOf(leftValue)) <= Math.abs(event.getX() - xOf(rightValue));
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchingLeft) {
                    leftValue = Math.max(min, Math.min(value, rightValue - minInterval));
                } else {
                    rightValue = Math.min(max, Math.max(value, leftValue + minInterval));
                }
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, touchingLeft);
                }
                return true;
            default:
                return true;
        }
    }
}

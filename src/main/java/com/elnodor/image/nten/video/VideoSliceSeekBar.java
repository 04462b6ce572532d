package com.elnodor.image.nten.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb bar that selects a time range of a video in milliseconds, with a marker for the
 * playing position. Dragging is blocked while the marker is shown.
 */
public class VideoSliceSeekBar extends View {

    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;

    private int maxValue = 100;
    private int progressMinDiff = 0;
    private int leftProgress = 0;
    private int rightProgress = 100;
    private int selectedThumb = SELECT_THUMB_NONE;
    private boolean sliceBlocked;
    private boolean videoStatusDisplay;
    private int videoPlayingProgress;
    private SeekBarChangeListener listener;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        trackHeight = 4 * density;
    }

    public interface SeekBarChangeListener {
        void seekBarValueChanged(int leftProgress, int rightProgress);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void setLeftProgress(int progress) {
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        notifyChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        notifyChanged();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    /**
     * Shows the playing position and blocks dragging until setSliceBlocked(false).
     */
    public void videoPlayingProgress(int progress) {
        videoStatusDisplay = true;
        sliceBlocked = true;
        videoPlayingProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        videoStatusDisplay = false;
        invalidate();
    }

    private void notifyChanged() {
        invalidate();
        if (listener != null) {
            listener.seekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int value) {
        float width = getWidth() - 2 * thumbRadius;
        return thumbRadius + (maxValue > 0 ? width * value / maxValue : 0);
    }

    private int toValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        if (width <= 0) {
            return 0;
        }
        float ratio = Math.max(0, Math.min(1, (x - thumbRadius) / width));
        return Math.round(ratio * maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = toX(leftProgress);
        float right = toX(rightProgress);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumbRadius, cy - trackHeight / 2, getWidth() - thumbRadius, cy + trackHeight / 2, paint);
        paint.setColor(0xFF3F7BF7);
        canvas.drawRect(left, cy - trackHeight / 2, right, cy + trackHeight / 2, paint);
        canvas.drawCircle(left, cy, thumbRadius, paint);
        canvas.drawCircle(right, cy, thumbRadius, paint);
        if (videoStatusDisplay) {
            float x = toX(videoPlayingProgress);
            paint.setColor(Color.WHITE);
            canvas.drawRect(x - trackHeight / 2, 0, x + trackHeight / 2, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                if (Math.min(toLeft, toRight) > thumbRadius * 2) {
                    selectedThumb = SELECT_THUMB_NONE;
                    return false;
                }
                // Thumbs on the same spot: the one that can still move in that direction is taken.
                if (toLeft < toRight || (toLeft == toRight && rightProgress >= maxValue)) {
                    selectedThumb = SELECT_THUMB_LEFT;
                } else {
                    selectedThumb = SELECT_THUMB_RIGHT;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    setLeftProgress(toValue(x));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    setRightProgress(toValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = SELECT_THUMB_NONE;
                return true;
            default:
                return true;
        }
    }
}

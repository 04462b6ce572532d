/*
 * Adds one checked row index to BaseQuickAdapter: updateCheckPosition moves it and refreshes the
 * old and new rows, and subclasses read baseCheckPosition in convert to draw the checked look.
 */
package com.elnodor.image.nten.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 带有选中状态的adapter（建议单选使用）
 *
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * As an int it starts at 0, so row 0 counts as checked unless a subclass sets another value; a
     * negative value makes updateCheckData skip and getCheckData return null.
     */
    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }
        // Indices past the end are refused, e.g. position 5 when there are 5 items.
        if (position > getItemCount() - 1) {
            return false;
        }
        int oldPosition = baseCheckPosition;
        baseCheckPosition = position;
        // Both rows are refreshed so the old one loses and the new one gains the checked look.
        notifyItemChanged(oldPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public void updateCheckData(T data) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, data);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    public T getCheckData() {
        if (baseCheckPosition >= 0 && baseCheckPosition < getItemCount()) {
            return getItem(baseCheckPosition);
        }
        return null;
    }
}

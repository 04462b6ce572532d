// Stand-in for the XPopup library: a popup laid over the activity's decor view, dimming behind it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    private boolean mCreated;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    protected abstract int getPopupGravity();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Adds the view at once, with no animation or back-key handling; XPopup animates the popup in
     * and by default dismisses it on the back key.
     */
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (!mCreated) {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            ((LayoutParams) content.getLayoutParams()).gravity = getPopupGravity();
            addView(content);
            mCreated = true;
            onCreate();
        }
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onShow();
        return this;
    }

    public void dismiss() {
        if (isShow()) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
        }
    }

    public boolean isShow() {
        return getParent() != null;
    }
}

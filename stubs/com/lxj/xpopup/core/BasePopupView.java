/*
 * Shows and removes the popup at once, unlike XPopup, which animates it in and out.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.*;
import android.widget.FrameLayout;

/** Stand-in for XPopup's BasePopupView: show() centres getImplLayoutId() over the window; dismiss() removes it. */
public abstract class BasePopupView extends FrameLayout {
    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (getParent() == null) {
            addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this);
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
    }
}

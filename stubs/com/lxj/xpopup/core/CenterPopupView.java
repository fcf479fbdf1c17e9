package com.lxj.xpopup.core;

import android.content.Context;

/** Stand-in for XPopup's CenterPopupView; BasePopupView centres already. */
public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}

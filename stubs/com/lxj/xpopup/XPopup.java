package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for the XPopup library: the builder hands a custom popup back. */
public class XPopup {
    public static class Builder {
        public Builder(Context context) {
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}

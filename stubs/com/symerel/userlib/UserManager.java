package com.symerel.userlib;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's sign-in (succeeds at once) and billing (unpaid; only a test's setVip makes a VIP). */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private boolean login;
    private boolean vip;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isVip() {
        return vip;
    }

    public void openLogin(Context context) {
        login = true;
    }

    public void openVip(Context context) {
        Toast.makeText(context, "未开通会员：支付不可用", Toast.LENGTH_SHORT).show();
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}

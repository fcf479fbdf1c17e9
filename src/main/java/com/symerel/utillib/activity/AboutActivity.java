/*
 * Opens YinsiActivity's text screen with an icon resource and a three-line text: app name with v
 * and version, company, and QQ contact.
 */
package com.symerel.utillib.activity;

import android.content.Context;
import android.content.Intent;

public class AboutActivity extends YinsiActivity {
    public static void start(Context context, String appName, String version, String company, int iconRes, String qq) {
        context.startActivity(new Intent(context, AboutActivity.class).putExtra("iconRes", iconRes)
                .putExtra("text", appName + " v" + version + "\n" + company + "\nQQ：" + qq));
    }
}

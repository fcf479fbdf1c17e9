/*
 * Shows the text extra in a single TextView, with the iconRes extra drawn above it when present;
 * start builds a privacy notice from the app name, a fixed sentence saying recording is used only
 * for tuning, the company and a contact.
 */
package com.symerel.utillib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class YinsiActivity extends Activity {
    public static void start(Context context, String appName, String company, String contact) {
        context.startActivity(new Intent(context, YinsiActivity.class).putExtra("text", appName + "隐私政策：录音仅用于调音。\n" + company + "\n" + contact));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("text"));
        // A missing iconRes gives 0, which sets no top drawable.
        text.setCompoundDrawablesWithIntrinsicBounds(0, getIntent().getIntExtra("iconRes", 0), 0, 0);
        setContentView(text);
    }
}

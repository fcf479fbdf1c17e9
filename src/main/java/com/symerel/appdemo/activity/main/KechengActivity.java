/*
 * Lesson list screen: start passes a type number, and onCreate loads the string array named
 * kecheng_ plus that type, defaulting to 1, into a one-line-per-item list.
 */
package com.symerel.appdemo.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.symerel.appdemo.databinding.KechengActivityBinding;
import com.symerel.utillib.activity.BaseActivity;

public class KechengActivity extends BaseActivity<KechengActivityBinding> {
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, KechengActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when no such array exists, and getStringArray then throws
        // Resources.NotFoundException.
        int lessons = getResources().getIdentifier("kecheng_" + getIntent().getIntExtra("type", 1), "array", getPackageName());
        binding.lessonList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(lessons)));
    }
}

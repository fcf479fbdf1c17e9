/*
 * Runs under Robolectric: builds MainActivity through setup and prints the text of every shown
 * TextView in its window, walking the view tree depth-first.
 */
package com.symerel.appdemo;

import android.view.*;
import android.widget.TextView;

import com.symerel.appdemo.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start, not a test: opens the launcher screen and prints its texts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void launch() {
        print(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        // The instanceof test in the condition makes leaf views stop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}

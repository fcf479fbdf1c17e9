/*
 * Initializes Paper storage with the application context at process start.
 */
package com.symerel.appdemo;

import android.app.Application;

import io.paperdb.Paper;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
    }
}

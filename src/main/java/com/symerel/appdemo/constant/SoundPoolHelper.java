/*
 * Loads seventeen note samples into one shared SoundPool and tells waiting listeners on the main
 * thread once every sample has loaded. load resets the count, queues its listener and starts all
 * loads; the completion callback counts successful loads and, at the last one, hands the queued
 * listeners to the main looper. checkLoaded answers at once or queues its listener for that same
 * notification.
 */
package com.symerel.appdemo.constant;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.bntgdhms.muzhiqin.R;

import java.util.ArrayList;
import java.util.List;

public class SoundPoolHelper {
    /**
     * soundIds follows this order, so index 5 is a4 and index 8 is c4.
     */
    private static final int[] SOUNDS = {R.raw.d6, R.raw.b5, R.raw.g5, R.raw.e5, R.raw.c5, R.raw.a4, R.raw.f4, R.raw.d4,
            R.raw.c4, R.raw.e4, R.raw.g4, R.raw.b4, R.raw.d5, R.raw.f5, R.raw.a5, R.raw.c6, R.raw.e6};
    public static SoundPool soundPool;
    public static List<Integer> soundIds = new ArrayList<>();
    private static final List<OnLoadListener> waiting = new ArrayList<>();
    private static int loadedCount;

    public interface OnLoadListener {
        void onFinish();
    }

    public static synchronized void load(Context context, OnLoadListener listener) {
        loadedCount = 0;
        waiting.add(listener);
        SoundPool pool = new SoundPool.Builder().setMaxStreams(SOUNDS.length).build();
        pool.setOnLoadCompleteListener((loadedPool, sampleId, status) -> {
            synchronized (SoundPoolHelper.class) {
                // A failed load is not counted.
                if (status != 0 || ++loadedCount < SOUNDS.length) return;
                List<OnLoadListener> listeners = new ArrayList<>(waiting);
                // Copied and cleared under the lock, so each queued listener runs once, outside
                // it.
                waiting.clear();
                new Handler(Looper.getMainLooper()).post(() -> listeners.forEach(OnLoadListener::onFinish));
            }
        });
        List<Integer> ids = new ArrayList<>();
        for (int sound : SOUNDS) ids.add(pool.load(context, sound, 1));
        // Published after all loads are issued, so soundIds index i matches SOUNDS index i.
        soundIds = ids;
        soundPool = pool;
    }

    public static synchronized boolean checkLoaded(OnLoadListener listener) {
        boolean loaded = loadedCount == SOUNDS.length;
        // When already loaded, the listener is not queued and the caller must go on itself.
        if (!loaded) waiting.add(listener);
        return loaded;
    }
}

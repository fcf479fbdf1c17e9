/*
 * Preloads the given raw sounds into one SoundPool with one stream per sound, maps each raw id to
 * its load id, and plays by raw id at full volume without looping.
 */
package com.symerel.appdemo.audio;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class AudioPlayer {
    private final SoundPool pool;
    private final SparseIntArray soundIds = new SparseIntArray();

    public AudioPlayer(Context context, int... rawIds) {
        pool = new SoundPool.Builder().setMaxStreams(rawIds.length).build();
        for (int rawId : rawIds) soundIds.put(rawId, pool.load(context, rawId, 1));
    }

    public void play(int rawId) {
        // A raw id that was not loaded maps to 0 through SparseIntArray's default.
        pool.play(soundIds.get(rawId), 1, 1, 1, 0, 1);
    }

    public void release() {
        pool.release();
    }
}

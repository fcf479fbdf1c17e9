/*
 * Static setters that assign an AudioManager and an AudioPlayer to AudioService's audioManager and
 * soundPool fields from outside the class.
 */
package com.symerel.appdemo.activity.main;

import android.media.AudioManager;

import com.symerel.appdemo.audio.AudioPlayer;

public final class AudioServiceInjector {
    public static void setAudioManager(AudioService injectable, AudioManager field) {
        injectable.audioManager = field;
    }

    public static void setSoundPool(AudioService injectable, AudioPlayer field) {
        injectable.soundPool = field;
    }
}

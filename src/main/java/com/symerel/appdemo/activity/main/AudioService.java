/*
 * Holds an AudioManager and an AudioPlayer in package-private fields; no methods.
 */
package com.symerel.appdemo.activity.main;

import android.media.AudioManager;

import com.symerel.appdemo.audio.AudioPlayer;

public class AudioService {
    AudioManager audioManager;
    AudioPlayer soundPool;
}

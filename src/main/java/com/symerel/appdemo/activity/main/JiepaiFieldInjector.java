/*
 * Static setters that write into JiepaiActivity's fields from outside it: three rx Subscriptions
 * for countdown, recording and playback, and the AudioPlayer in audioSource. Each only assigns and
 * does nothing with the previous value.
 */
package com.symerel.appdemo.activity.main;

import com.symerel.appdemo.audio.AudioPlayer;

import rx.Subscription;

public final class JiepaiFieldInjector {
    public static void setCountdownSubscription(JiepaiActivity injectable, Subscription field) {
        injectable.countdownSubscription = field;
    }

    public static void setRecordSubscription(JiepaiActivity injectable, Subscription field) {
        injectable.recordSubscription = field;
    }

    public static void setAudioSource(JiepaiActivity injectable, AudioPlayer field) {
        injectable.audioSource = field;
    }

    public static void setPlaybackSubscription(JiepaiActivity injectable, Subscription field) {
        injectable.playbackSubscription = field;
    }
}

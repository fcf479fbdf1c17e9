/*
 * Metronome screen: buttons change the tempo within 40 to 208 bpm and cycle the time signature,
 * and the start button toggles between a three-second count-in that leads into ticking, and
 * stopping. The three subscriptions are shared state, and a non-null countdownSubscription means
 * running. Rx timers fire off the main thread, so each tick posts its UI and sound work with
 * runOnUiThread.
 */
package com.symerel.appdemo.activity.main;

import android.os.Bundle;

import com.bntgdhms.muzhiqin.R;
import com.symerel.appdemo.audio.AudioPlayer;
import com.symerel.appdemo.databinding.JiepaiActivityBinding;
import com.symerel.utillib.activity.BaseActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class JiepaiActivity extends BaseActivity<JiepaiActivityBinding> {
    private static final Ratio[] SIGNATURES = {new Ratio(2, 4), new Ratio(3, 4), new Ratio(4, 4), new Ratio(3, 8), new Ratio(6, 8)};
    Subscription countdownSubscription;
    Subscription recordSubscription;
    Subscription playbackSubscription;
    AudioPlayer audioSource;
    private int bpm = 120;
    /**
     * Index into SIGNATURES; 2 starts on 4/4.
     */
    private int signature = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioSource = new AudioPlayer(this, R.raw.tick_accent, R.raw.tick);
        binding.minusButton.setOnClickListener(v -> show(Math.max(40, bpm - 1), signature));
        binding.plusButton.setOnClickListener(v -> show(Math.min(208, bpm + 1), signature));
        // Wraps around: from 6/8 at index 4 the next click gives 2/4.
        binding.signatureButton.setOnClickListener(v -> show(bpm, (signature + 1) % SIGNATURES.length));
        binding.startButton.setOnClickListener(v -> {
            if (countdownSubscription == null) countIn();
            else stop();
        });
        show(bpm, signature);
    }

    private void show(int bpm, int signature) {
        this.bpm = bpm;
        this.signature = signature;
        binding.bpmText.setText(String.valueOf(bpm));
        binding.signatureButton.setText(SIGNATURES[signature].format());
    }

    private void countIn() {
        // Emits n = 0 to 3 one second apart: 0, 1 and 2 show 3, 2, 1, and n = 3 starts play; the
        // null check drops a tick posted after stop cleared the field.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(4).subscribe(n -> runOnUiThread(() -> {
            if (n < 3) binding.timeText.setText(String.valueOf(3 - n));
            else if (countdownSubscription != null) play();
        }));
    }

    private void play() {
        int beats = SIGNATURES[signature].getNumerator();
        // Tempo and beats are read once here, so changes while running apply from the next start;
        // the integer period is 500 ms at 120 bpm and 288 ms at 208. Beats run 1 to the numerator,
        // the first accented.
        playbackSubscription = Observable.interval(0, 60000 / bpm, TimeUnit.MILLISECONDS).subscribe(n -> runOnUiThread(() -> {
            int beat = (int) (n % beats) + 1;
            audioSource.play(beat == 1 ? R.raw.tick_accent : R.raw.tick);
            binding.beatText.setText(String.valueOf(beat));
        }));
        // Elapsed time since ticking began: n = 65 shows 01:05.
        recordSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(n -> runOnUiThread(() ->
                binding.timeText.setText(String.format("%02d:%02d", n / 60, n % 60))));
    }

    private void stop() {
        for (Subscription subscription : new Subscription[]{countdownSubscription, playbackSubscription, recordSubscription}) {
            if (subscription != null) subscription.unsubscribe();
        }
        // Nulling all three lets the next start click count in afresh.
        countdownSubscription = playbackSubscription = recordSubscription = null;
    }

    @Override
    protected void onDestroy() {
        // Timers stop before the player's pool is released.
        stop();
        audioSource.release();
        super.onDestroy();
    }
}

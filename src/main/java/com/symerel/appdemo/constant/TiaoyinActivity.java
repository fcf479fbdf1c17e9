/*
 * Tuner screen: each resume opens a 44.1 kHz mono 16-bit microphone recording and starts a thread
 * that reads 4096-sample blocks, estimates the pitch and posts positive results to show; pause
 * ends the thread's loop and releases the recorder. show maps a frequency to the nearest
 * equal-tempered note with its octave and cents offset.
 */
package com.symerel.appdemo.constant;

import android.media.AudioRecord;

import com.symerel.appdemo.databinding.TiaoyinActivityBinding;
import com.symerel.utillib.activity.BaseActivity;

import static android.media.AudioFormat.CHANNEL_IN_MONO;
import static android.media.AudioFormat.ENCODING_PCM_16BIT;

public class TiaoyinActivity extends BaseActivity<TiaoyinActivityBinding> {
    private static final int RATE = 44100;
    private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private volatile AudioRecord recorder;

    @Override
    protected void onResume() {
        super.onResume();
        AudioRecord record = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC, RATE, CHANNEL_IN_MONO, ENCODING_PCM_16BIT,
                AudioRecord.getMinBufferSize(RATE, CHANNEL_IN_MONO, ENCODING_PCM_16BIT) * 4);
        // The field marks the live session: the loop runs only while it still holds this record,
        // so pause, which sets it to null, ends the thread; volatile makes that change visible to
        // it.
        recorder = record;
        record.startRecording();
        new Thread(() -> {
            short[] buffer = new short[4096];
            while (recorder == record) {
                // A negative error code from read gives a count below 1, so pitch returns 0 and
                // nothing is shown.
                double frequency = pitch(buffer, record.read(buffer, 0, buffer.length));
                if (frequency > 0) runOnUiThread(() -> show(frequency));
            }
        }).start();
    }

    @Override
    protected void onPause() {
        AudioRecord record = recorder;
        recorder = null;
        record.stop();
        record.release();
        super.onPause();
    }

    private void show(double frequency) {
        // Note number with A4 = 440 Hz = 69: 445.1 Hz gives about 69.2, so A4 at +20 cents.
        double semitones = 12 * Math.log(frequency / 440) / Math.log(2) + 69;
        int note = (int) Math.round(semitones);
        // Note 60 gives C and octave 60 / 12 - 1 = 4.
        binding.noteText.setText(NAMES[note % 12] + (note / 12 - 1));
        binding.frequencyText.setText(String.format("%.1f Hz  %+d cents", frequency, Math.round((semitones - note) * 100)));
    }

    /** The rate of rising zero crossings once the sound swings below -500. */
    static double pitch(short[] samples, int count) {
        double first = 0, last = 0;
        int crossings = 0;
        boolean armed = false;
        for (int i = 1; i < count; i++) {
            // Only a dip below -500 arms the next crossing, so small noise near zero is not
            // counted.
            if (samples[i] < -500) armed = true;
            else if (armed && samples[i] >= 0) {
                armed = false;
                // Interpolates where the signal crossed zero between i - 1 and i; the earlier
                // sample is negative here, so the divisor is positive: -100 then 300 gives i -
                // 0.75.
                last = i - samples[i] / (double) (samples[i] - samples[i - 1]);
                if (crossings++ == 0) first = last;
            }
        }
        // Whole cycles between first and last crossing over their span in samples: 41 crossings
        // 4000 samples apart give 40 * 44100 / 4000 = 441 Hz. Fewer than two crossings give 0.
        return crossings > 1 ? (crossings - 1) * RATE / (last - first) : 0;
    }
}

/*
 * Immutable description of one piano key: its label, height ratio and sound id, fixed in the
 * constructor and exposed only through getters.
 */
package com.symerel.appdemo.model;

public class PianoKey {
    private final String label;
    private final float heightRatio;
    private final int soundId;

    public PianoKey(String label, float heightRatio, int soundId) {
        this.label = label;
        this.heightRatio = heightRatio;
        this.soundId = soundId;
    }

    public String getLabel() {
        return label;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public int getSoundId() {
        return soundId;
    }
}

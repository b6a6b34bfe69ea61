/*
 * Carries one final path string for merged audio, stored and returned exactly as passed.
 */
package com.lorrarex.zeus.event;

public class MergeAudioEvent {
    private final String mergeAudioPath;

    public MergeAudioEvent(String mergeAudioPath) {
        this.mergeAudioPath = mergeAudioPath;
    }

    public String getMergeAudioPath() {
        return mergeAudioPath;
    }
}

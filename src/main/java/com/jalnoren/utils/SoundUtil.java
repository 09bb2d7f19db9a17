/*
 * One shared SoundPool, built on first use, loads each requested raw sound and plays it from the
 * load callback; releaseEffect frees it so the next call builds another.
 */
package com.jalnoren.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jalnoren.app.App;

/**
 * Short sound effects through a SoundPool.
 */
public class SoundUtil {
    private static final SoundUtil INSTANCE = new SoundUtil();
    private SoundPool soundPool;

    public static SoundUtil get() {
        return INSTANCE;
    }

    /** Loads the raw sound and plays it once it is loaded. */
    public void playEffect(int rawId) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build()).build();
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                // Status 0 is a successful load; a failed load plays nothing.
                if (status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            });
        }
        // Each call loads the sound again, even for an id already loaded.
        soundPool.load(App.get(), rawId, 1);
    }

    public void releaseEffect() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}

/*
 * Keeps one lazily created instance that owns a SoundPool with two preloaded clips. Each
 * getInstance call also builds the pool if it is missing, so the play methods are only ready on an
 * instance obtained through getInstance.
 */
package com.lanredor.academy.nomo.filter;

import android.media.AudioManager;
import android.media.SoundPool;

import com.lanredor.academy.nomo.NomoApp;
import com.olivestonelab.deecon.R;

/**
 * Lazily loads and plays the polaroid and shutter sounds.
 */
public class CacheManager {

    private static CacheManager instance;
    private SoundPool soundPool;
    private int polaroidSoundId;
    private int shutterSoundId;

    private CacheManager(){

    }

    public static CacheManager getInstance(){
        if(instance == null){
            instance = new CacheManager();
        }

        instance.load();
        return instance;
    }

    private void load(){
        if(soundPool == null) {
            // Allows up to 10 simultaneous streams. SoundPool loads asynchronously, so a play
            // issued before loading finishes can be silent.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            polaroidSoundId = soundPool.load(NomoApp.getAppContext(), R.raw.polaroid, 1);
            shutterSoundId = soundPool.load(NomoApp.getAppContext(), R.raw.shutter2, 1);
        }
    }

    public void playPolaroid(){
        soundPool.play(polaroidSoundId, 1, 1, 1, 0, 1);
    }

    public void playShutter(){
        // Priority 0 is lower than the polaroid clip's 1, so when all streams are busy, shutter
        // streams are stopped first.
        soundPool.play(shutterSoundId, 1, 1, 0, 0, 1);
    }

}

/*
 * Shared sound player. The first getInstance call keeps its context and loads four clips into a
 * SoundPool, keyed by the COIN, CORRECT, ERROR and SELECT constants. Later calls return the same
 * instance, whatever context they pass. playSound plays a clip unless the "voice" preference is
 * off.
 */
package com.pelmedex.drawline;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.yuqian.drawoneline.R;

import java.util.HashMap;

public final class SoundManager {

    public static final int COIN = 1;
    public static final int CORRECT = 2;
    public static final int ERROR = 3;
    public static final int SELECT = 4;

    private static SoundManager instance = null;
    private SoundPool soundPool = null;
    private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    private SharedPreferences prefs = null;
    private Context context;
    private boolean soundEnabled = false;

    private SoundManager(Context context) {
        this.context = context;
        // Up to 10 clips can play at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds.put(COIN, soundPool.load(this.context, R.raw.coin, 1));
        soundIds.put(CORRECT, soundPool.load(this.context, R.raw.correct, 1));
        soundIds.put(ERROR, soundPool.load(this.context, R.raw.error, 1));
        soundIds.put(SELECT, soundPool.load(this.context, R.raw.select, 1));
        prefs = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);

        }
        return instance;
    }

    public final void playSound(int type, int wait) {
        // Sound stays on unless the preference is stored as false.
        if (prefs.getBoolean("voice", true)) {
            AudioManager audioM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Playback follows the media volume: 6 out of a maximum of 15 gives 0.4 for both
            // channels.
            float magnitude = (float) audioM.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / (float) audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(soundIds.get(type), magnitude, magnitude, 1, 0, 1.0f);
        }

    }

}

/*
 * Lazy singleton around AudioManager for the music stream. getInstance binds it to the application
 * context, and the AudioManager is fetched on first use. Each accessor swallows any exception:
 * reads fall back to fixed values and a failed write is ignored.
 */
package com.android.jsbcplayer.utils.manager;

import android.content.Context;
import android.media.AudioManager;

import com.android.jsbcmasterapp.application.MyApplication;

public class VolumeUtil {
    private Context context;
    private static VolumeUtil volumeUtil;
    private AudioManager manager;

    private VolumeUtil() {

    }

    public static synchronized VolumeUtil getInstance() {
        if (volumeUtil == null) {
            // Binds the application context rather than an Activity's, so the singleton does not
            // hold a screen alive.
            volumeUtil = new VolumeUtil().initContext(MyApplication.instance.getApplicationContext());
        }
        return volumeUtil;
    }

    public VolumeUtil initContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Called at the start of every accessor, so callers never need to call it first.
     */
    public void initAudioManager() {
        if (manager == null) {
            manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Get the maximum music volume
     */
    public int getVolumeMax() {
        try {
            initAudioManager();
            return manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception npe) {
            // Fallback used when the system service is missing or the call throws.
            return 100;
        }
    }

    public int getCurrentVolume() {
        try {
            initAudioManager();
            return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            // On failure the volume is reported as 0.
            return 0;
        }
    }

    public void saveVolume(int volume) {
        try {
            initAudioManager();
            // volume is a raw stream step, not a percentage, so callers should scale it against
            // getVolumeMax. Any failure is dropped without notice.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);
        } catch (Exception npe) {

        }
    }

}

/*
 * Signals a successful scan with a short sound or vibration, chosen by the device ringer mode at
 * each call. The constructor builds a SoundPool suited to the running platform version and starts
 * loading the beep asynchronously. A load-complete listener sets a flag that beep() checks, so a
 * beep requested before loading ends produces no sound.
 */
package com.pelmeria.android.component.scanner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import com.pelmeria.ifxshop.R;

/**
 * This is used to generate a beep sound, or a short vibration in vibrate mode.
 */
public class BeepManager
{
    private Activity _activity;
    private SoundPool soundPool;
    private int beepId;
    /**
     * Set to true by the load listener whatever status it reports.
     */
    private boolean _beepLoaded;

    /**
     * Creates a new instance of {@link BeepManager}.
     *
     * @param activity the activity for the settings (vibrate)
     */
    public BeepManager(Activity activity)
    {
        _activity = activity;
        // SoundPool.Builder replaces the deprecated constructor from Android 5.0 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .build();
        }
        else
        {
            // The legacy constructor allows up to 10 simultaneous streams on the notification
            // stream.
            soundPool = new SoundPool(10, AudioManager.STREAM_NOTIFICATION, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                _beepLoaded = true;
            }
        });
        // The returned sample ID can be used right away, but play only works once onLoadComplete
        // has fired.
        beepId = soundPool.load(activity.getApplicationContext(), R.raw.beep, 1);

    }


    /**
     * Produces the beep.
     */
    public void beep()
    {
        AudioManager audioService = (AudioManager) _activity.getSystemService(Context.AUDIO_SERVICE);
        int currentRingerMode = audioService.getRingerMode();
        // since we can't receive a MODE_CHANGED broadcast, just check every time we beep
        switch (currentRingerMode)
        {
            case AudioManager.RINGER_MODE_VIBRATE:
                Vibrator vibrator = (Vibrator) _activity.getSystemService(Context.VIBRATOR_SERVICE);
                // A 20 ms vibration replaces the sound in vibrate mode.
                vibrator.vibrate(20);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // The activity's volume control stream is switched to the ring stream only for the
                // duration of the play call, then restored at the end of the case.
                int originalStream = _activity.getVolumeControlStream();
                _activity.setVolumeControlStream(AudioManager.STREAM_RING);
                float volume = audioService.getStreamVolume(AudioManager.STREAM_RING);
                float maxVolume = audioService.getStreamMaxVolume(AudioManager.STREAM_RING);
                // The volumes are floats so the division yields a fraction, such as 5 of 7 giving
                // about 0.71; integer division would give 0 below the maximum.
                float volumeRatio = volume / maxVolume;
                if (_beepLoaded)
                {
                    // Priority 1, loop 0 (play once) and rate 1.0 (normal speed).
                    soundPool.play(beepId, volumeRatio, volumeRatio, 1, 0, 1.0f);
                }

                _activity.setVolumeControlStream(originalStream);
                break;
        }
    }

}

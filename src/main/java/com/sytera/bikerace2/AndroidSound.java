/*
 * Plays the game's sound effects through a SoundPool and loops background music through a
 * MediaPlayer, with effects indexed by SoundPlayer constants. loadSounds must be called before the
 * other methods. Until then the fields are null, and each call fails silently inside its catch
 * block.
 */
package com.sytera.bikerace2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sytera.bmx.Settings;
import com.sytera.bmx.SoundPlayer;

public class AndroidSound implements SoundPlayer
{

    private SoundPool soundPool;
    private final Context context;
    private int[] sounds;
    /**
     * Holds the last stream id started for each sound, so stopSound stops only the most recent
     * play; ids must be below 11.
     */
    private final int[] streams = new int[11];
    private MediaPlayer bgm;


    public AndroidSound(Context context)
    {
        this.context = context;
    }

    public void loadSounds()
    {


        sounds = new int[11];
        // Allows at most 5 effects at once, on the music audio stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        sounds[SoundPlayer.token] = soundPool.load(context, R.raw.token, 1);
        sounds[SoundPlayer.arrow] = soundPool.load(context, R.raw.arrow, 1);
        sounds[SoundPlayer.coin] = soundPool.load(context, R.raw.coin, 1);
        sounds[SoundPlayer.rail] = soundPool.load(context, R.raw.rail, 1);
        sounds[SoundPlayer.scream] = soundPool.load(context, R.raw.scream, 1);
        sounds[SoundPlayer.checkpoint] = soundPool.load(context, R.raw.bell, 1);
        sounds[SoundPlayer.rock] = soundPool.load(context, R.raw.rock, 1);
        sounds[SoundPlayer.click] = soundPool.load(context, R.raw.click, 1);
        sounds[SoundPlayer.ready] = soundPool.load(context, R.raw.ready, 1);
        sounds[SoundPlayer.sword] = soundPool.load(context, R.raw.sword, 1);


        // MediaPlayer.create returns null on failure; the catch below then absorbs the resulting
        // exception, and later music calls are absorbed the same way.
        bgm = MediaPlayer.create(context, R.raw.bgm);

        try
        {

            bgm.setVolume(0.3f, 0.3f);
            bgm.setLooping(true);
        }
        catch (Exception e)
        {

        }


    }


    public void playSound(int soundID)
    {
        try
        {
            // Plays at full volume on both channels with priority 1, no loop and normal rate. An
            // out-of-range id or a missing pool is swallowed.
            streams[soundID] = soundPool.play(sounds[soundID], 1, 1, 1, 0, 1f);

        }
        catch (Exception e)
        {

        }
    }

    public void startBGM()
    {
        try
        {
            bgm.start();
        }
        catch (Exception e)
        {

        }
    }

    public void endBGM()
    {
        try
        {
            // Pauses rather than stops, so startBGM resumes from the same position.
            if (bgm.isPlaying())
            {
                bgm.pause();
            }
        }
        catch (Exception e)
        {

        }

    }

    public void stopSound(int soundID)
    {
        try
        {
            soundPool.stop(streams[soundID]);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Restarts music only when the Settings flag allows sound.
     */
    public void resumeBgm()
    {
        if (Settings.soundEnabled)
        {
            startBGM();
        }
    }

}

/*
 * Plays the game's sounds from one shared SoundPool: a looping background track plus one-shot
 * success, fail and catch clips. init must run first; it loads the four clips and starts the loop
 * once its sample has loaded. Each one-shot call pauses the loop, plays its clip and posts a
 * delayed resume on the main thread. The isPause and isRelease flags stop that resume. When init
 * gets false, the play, pause, resume and release calls do nothing.
 */
package com.valrelio.wawaji.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.valrelio.wawaji.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 声音池
 */
public class QySoundPool {

    private SoundPool soundPool;
    private Map<String, Integer> soundIds;
    private boolean isOpen;
    private boolean isRelease;
    private boolean isPause;
    /**
     * Stream of the looping track, set once its sample finishes loading; 0 until then.
     */
    private int beijingStreamId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static QySoundPool getInstance() {
        if (sInstance == null) {
            synchronized (QySoundPool.class) {
                if (sInstance == null)
                    sInstance = new QySoundPool();
            }
        }
        return sInstance;
    }

    private static QySoundPool sInstance;


    /**
     * Each call replaces the map and pool and clears isRelease, so calling it again after release
     * builds a working pool.
     */
    public void init(Context context, boolean isOpen) {
        this.isOpen = isOpen;
        if (isOpen) {
            soundIds = new HashMap<>();
            isRelease = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                // Four streams are enough for the loop and all three clips at once.
                builder.setMaxStreams(4);

                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 5);
            }
            soundIds.put("beijing", soundPool.load(context, R.raw.beijing, 2));
            soundIds.put("success", soundPool.load(context, R.raw.success, 1));
            soundIds.put("fail", soundPool.load(context, R.raw.fail, 1));
            soundIds.put("catch_ww", soundPool.load(context, R.raw.catch_ww, 1));

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Loading is asynchronous, so the loop starts here rather than in init; loop
                    // -1 repeats forever at full volume and normal rate. Other samples finishing
                    // their load are ignored.
                    if (QySoundPool.this.isOpen && soundIds != null && sampleId == soundIds.get("beijing"))
                        beijingStreamId = soundPool.play(sampleId, 1, 1, 0, -1, 1f);
                }
            });
        }
    }

    /**
     * 抓取成功
     */
    public void playSuccess() {
        if (isOpen) {
            try {
                // The loop resumes 5000 ms later unless pause or release runs first. After release
                // the map is null, so the lookup throws; the catch only logs it.
                soundPool.pause(beijingStreamId);
                soundPool.play(soundIds.get("success"), 1f, 1f, 0, 0, 1f);
                resumeBeijing(5000);
            } catch (Exception ex) {
                LogUtil.e("playSuccess " + ex);
            }
        }
    }

    /**
     * 抓取失败
     */
    public void playFail() {
        if (isOpen) {
            try {
                soundPool.pause(beijingStreamId);
                soundPool.play(soundIds.get("fail"), 1f, 1f, 0, 0, 1f);
                // Same pattern, with 4000 ms before the loop resumes.
                resumeBeijing(4000);
            } catch (Exception ex) {
                LogUtil.e("playFail " + ex);
            }
        }
    }

    //抓取过程中
    public void playCatch() {
        if (isOpen) {
            try {
                soundPool.pause(beijingStreamId);
                soundPool.play(soundIds.get("catch_ww"), 1f, 1f, 0, 0, 1f);
                // Same pattern; the catch clip holds the loop off for 9000 ms.
                resumeBeijing(9000);
            } catch (Exception ex) {
                LogUtil.e("playCatch " + ex);
            }
        }
    }

    public void pause() {
        if (isOpen) {
            try {
                // autoPause stops every active stream, and the flag keeps pending delayed resumes
                // from restarting the loop while the app is paused.
                isPause = true;
                soundPool.autoPause();
            } catch (Exception ex) {
                LogUtil.e("autoPause " + ex);
            }
        }
    }


    public void resume() {
        if (isOpen) {
            try {
                isPause = false;
                // autoResume only restarts streams that autoPause stopped.
                soundPool.autoResume();
            } catch (Exception ex) {
                LogUtil.e("autoResume " + ex);
            }
        }
    }

    /**
     * Runs later on the main looper, by which time pause or release may have happened, hence the
     * flag checks. Posted resumes are never cancelled, so overlapping clips each fire one.
     */
    private void resumeBeijing(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRelease && !isPause)
                    soundPool.resume(beijingStreamId);
            }
        }, delayed);
    }

    public void release() {
        if (isOpen) {
            // Set first so a resume still pending cannot touch the released pool.
            isRelease = true;
            if (soundIds != null) {
                soundIds.clear();
                soundIds = null;
            }
            if (soundPool != null) {
                soundPool.release();
            }
        }
    }
}

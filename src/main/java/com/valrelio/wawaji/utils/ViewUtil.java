/*
 * Blocks repeat taps by making the view unclickable and re-enabling it on the main thread after a
 * delay, 500 ms by default.
 */
package com.valrelio.wawaji.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ViewUtil {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void noFastClick(final View view) {
        noFastClick(view, 500);
    }

    /**
     * 暂时禁点击
     */
    public static void noFastClick(final View view, int delay) {
        view.setClickable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, delay);
    }
}

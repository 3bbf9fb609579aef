/*
 * A text button that disables itself and counts down once per second, showing the remaining
 * seconds through a format string. At the end it either hands control to a listener or restores
 * its original text and clickability. The normal text is captured from the XML at construction,
 * and any pending tick is removed when the view leaves the window.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownButton extends TextView {

    private final Handler mHandler = new Handler();
    private String normalText;

    private String countText = "%ds重发";
    private int counting;
    private int totalCount = 60;

    private CountDownListener mListener;

    public void setListener(CountDownListener action) {
        this.mListener = action;
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalText = getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(runnable);
    }

    public void countDown() {
        this.setClickable(false);
        counting = totalCount;
        // The first tick runs at once and decrements first, so with totalCount 60 the first text
        // shown is 59s and the last is 1s before finishing.
        mHandler.post(runnable);
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            counting--;
            if (counting > 0) {
                setText(String.format(countText, counting));
                mHandler.postDelayed(runnable, 1000);
            } else {
                // With a listener set, the button stays unclickable and keeps its last text,
                // leaving any restore to the listener.
                if (mListener != null) {
                    mListener.finishCount();
                } else {
                    setClickable(true);
                    setText(normalText);
                }

            }
        }
    };

    public interface CountDownListener {
        public void finishCount();
    }

}

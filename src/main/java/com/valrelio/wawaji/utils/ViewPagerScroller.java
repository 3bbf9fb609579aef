/*
 * Both startScroll overrides ignore the duration they are given and use mScrollDuration instead,
 * which is 2000 ms unless setScrollDuration changed it. initViewPagerScroll makes a pager use this
 * scroller.
 */
package com.valrelio.wawaji.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed duration, put into a ViewPager to slow its page changes.
 */
public class ViewPagerScroller extends Scroller {

    private int mScrollDuration = 2000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // ViewPager keeps its scroller in a private field, reached here by reflection. If the
            // lookup or set fails, the error is logged and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            LogUtil.e("initViewPagerScroll " + e);
        }
    }
}

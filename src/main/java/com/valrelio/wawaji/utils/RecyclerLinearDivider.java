/*
 * getItemOffsets reserves mHeight pixels below each item and onDraw fills exactly that gap, so
 * both must use the same height.
 */
package com.valrelio.wawaji.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gray line of the given height in px under each item of a vertical list.
 */
public class RecyclerLinearDivider extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    public RecyclerLinearDivider(int height) {
        mHeight = height;
        mPaint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each line starts at the child's bottom edge and spans the list's width inside its
            // padding. With height 1, a child ending at 120 gets a line from 120 to 121.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}

/*
 * A pull-to-refresh header for IRecyclerView. The pull distance rotates an arrow and switches the
 * hint text, refreshing swaps the arrow for a spinning image, and reset restores the idle state.
 * onStart must supply the header height before onMove, because both the rotation and the release
 * threshold are measured against it.
 */
package com.valrelio.wawaji.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.valrelio.wawaji.R;

public class RefreshHeaderView extends FrameLayout implements RefreshTrigger {

    private ImageView mIcon;
    private ImageView mLoading;
    private TextView mInfo;
    private int mHeight;
    private ValueAnimator animator;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_irecyclerview_refresh_header_view, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mLoading = (ImageView) findViewById(R.id.loading);
        mInfo = (TextView) findViewById(R.id.info);

        // One pass sweeps 0 to 360 degrees in a second and repeats until onReset cancels it.
        animator = ValueAnimator.ofInt(0, 360);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mLoading.setRotation(value);
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        mHeight = headerHeight;
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        // The arrow turns in proportion to the pull and reaches -180 at one header height: with
        // mHeight 100, moved 50 gives -90, and any pull past 100 is clamped to -180.
        float rotation = -moved / (float) mHeight * 180f;
        if (rotation < -180f) {
            rotation = -180f;
        } else if (rotation > 0) {
            rotation = 0f;
        }
        mIcon.setRotation(rotation);
        // The hint changes to the release text once the pull goes beyond the header height.
        if (moved <= mHeight) {
            mInfo.setText("下拉刷新...");
        } else {
            mInfo.setText("松开立即刷新...");
        }

    }

    @Override
    public void onRefresh() {
        mLoading.setVisibility(VISIBLE);
        mIcon.setVisibility(GONE);
        animator.start();
        mInfo.setText("正在刷新数据中...");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // The spinner is hidden here, but its animator keeps running until onReset cancels it.
        mLoading.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        mIcon.setRotation(0);
        animator.cancel();
        mLoading.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
    }
}

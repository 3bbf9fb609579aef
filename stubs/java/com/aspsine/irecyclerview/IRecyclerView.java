// Stand-in for the com.aspsine IRecyclerView library, which no registry serves: a RecyclerView whose
// adapter is wrapped as refresh header (app:refreshHeaderLayout, root implementing RefreshTrigger),
// header views, the given adapter's items, then the load-more footer (app:loadMoreFooterLayout).
// Pulling down at the top grows the refresh header; releasing past its height refreshes.
package com.aspsine.irecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valrelio.wawaji.R;

public class IRecyclerView extends RecyclerView {

    private static final int FIXED = 3;

    private final View[] mFixedViews = new View[FIXED];
    private final FrameLayout mRefreshLayout;
    private final LinearLayout mHeaderLayout;
    private final View mRefreshHeaderView;
    private final RefreshTrigger mTrigger;
    private View mLoadMoreFooterView;
    private OnRefreshListener mListener;
    private ValueAnimator mAnimator;
    private boolean mRefreshing;
    private float mPull;
    private float mLastY;

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IRecyclerView);
        int refreshLayout = a.getResourceId(R.styleable.IRecyclerView_refreshHeaderLayout, 0);
        int footerLayout = a.getResourceId(R.styleable.IRecyclerView_loadMoreFooterLayout, 0);
        a.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        mRefreshLayout = new FrameLayout(context);
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshHeaderView = inflater.inflate(refreshLayout, mRefreshLayout, false);
        mTrigger = (RefreshTrigger) mRefreshHeaderView;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRefreshHeaderView.getLayoutParams();
        if (lp.height <= 0) {
            mRefreshHeaderView.measure(0, 0);
            lp.height = Math.max(mRefreshHeaderView.getMeasuredHeight(), (int) (60 * getResources().getDisplayMetrics().density));
        }
        lp.gravity = Gravity.BOTTOM;
        mRefreshLayout.addView(mRefreshHeaderView);
        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer is only inflated and shown after the items; nothing in this stub reports
        // reaching it, whereas the library's IRecyclerView calls an OnLoadMoreListener set through
        // setOnLoadMoreListener when the list is scrolled to its end.
        if (footerLayout != 0) {
            mLoadMoreFooterView = inflater.inflate(footerLayout, footer, false);
            footer.addView(mLoadMoreFooterView);
        }
        mFixedViews[0] = mRefreshLayout;
        mFixedViews[1] = mHeaderLayout;
        mFixedViews[2] = footer;
    }

    public void addHeaderView(View view) {
        mHeaderLayout.addView(view);
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setIAdapter(final Adapter adapter) {
        setAdapter(new Adapter<ViewHolder>() {
            {
                adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int start, int count) {
                        notifyItemRangeChanged(start + 2, count);
                    }

                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        notifyItemRangeInserted(start + 2, count);
                    }

                    @Override
                    public void onItemRangeRemoved(int start, int count) {
                        notifyItemRangeRemoved(start + 2, count);
                    }

                    @Override
                    public void onItemRangeMoved(int from, int to, int count) {
                        notifyItemMoved(from + 2, to + 2);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount() + FIXED;
            }

            @Override
            public int getItemViewType(int position) {
                int fixed = position < 2 ? position : position == getItemCount() - 1 ? 2 : -1;
                return fixed < 0 ? adapter.getItemViewType(position - 2) : -2 - fixed;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType < -1 ? new ViewHolder(mFixedViews[-2 - viewType]) {
                } : adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (holder.getItemViewType() > -2) {
                    adapter.onBindViewHolder(holder, position - 2);
                }
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getAdapter().getItemViewType(position) < -1 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing) {
            mTrigger.onStart(true, headerHeight(), headerHeight());
            refresh();
        } else if (!refreshing && mRefreshing) {
            mRefreshing = false;
            mTrigger.onComplete();
            hide();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (!mRefreshing && action == MotionEvent.ACTION_MOVE) {
            float dy = (e.getY() - mLastY) / 2;
            mLastY = e.getY();
            View first = getChildAt(0);
            if (mPull > 0 || dy > 0 && (first == null || getChildAdapterPosition(first) <= 1 && first.getTop() >= 0)) {
                if (mPull == 0) {
                    mTrigger.onStart(false, headerHeight(), headerHeight());
                }
                setPull(Math.max(0, mPull + dy));
                mTrigger.onMove(false, false, (int) mPull);
                return true;
            }
        } else if (!mRefreshing && mPull > 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mTrigger.onRelease();
            if (mPull > headerHeight()) {
                refresh();
            } else {
                hide();
            }
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(e);
    }

    private int headerHeight() {
        return mRefreshHeaderView.getLayoutParams().height;
    }

    private void refresh() {
        mRefreshing = true;
        animateTo(headerHeight());
        mTrigger.onRefresh();
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void hide() {
        animateTo(0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTrigger.onReset();
            }
        });
    }

    private ValueAnimator animateTo(int height) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPull, height).setDuration(200);
        mAnimator.addUpdateListener(animation -> setPull((Float) animation.getAnimatedValue()));
        mAnimator.start();
        return mAnimator;
    }

    private void setPull(float pull) {
        mPull = pull;
        ViewGroup.LayoutParams lp = mRefreshLayout.getLayoutParams();
        lp.height = (int) pull;
        mRefreshLayout.setLayoutParams(lp);
    }
}

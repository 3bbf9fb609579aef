/*
 * Builds the home-page header: avatar, nickname and coin balance, shortcut entries that open other
 * screens, and a ViewPager banner that advances on its own. setHome pushes user and banner data in
 * and restarts the auto-scroll timer, which a shared handler and runnable drive. Attach, detach
 * and touch events stop or restart that timer, and each removes pending posts first, so at most
 * one step is ever queued. Pager positions can run past the banner count, so they are mapped to
 * banners and dots with modulo getRealCount.
 */
package com.valrelio.wawaji.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.BannerAdapter;
import com.valrelio.wawaji.model.bean.Banner;
import com.valrelio.wawaji.model.bean.Home;
import com.valrelio.wawaji.model.bean.User;
import com.valrelio.wawaji.ui.award.InviteActivity;
import com.valrelio.wawaji.ui.award.SignInActivity;
import com.valrelio.wawaji.ui.award.TaskActivity;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.ui.user.PersonalActivity;
import com.valrelio.wawaji.utils.CommonUtil;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewPagerScroller;

import java.util.List;

public class BannerView extends FrameLayout {
    private SimpleDraweeView mUserIv;
    private TextView mNicknameTv;
    private TextView mBalanceTv;
    private LinearLayout mInviteLayout;
    private LinearLayout mSignInLayout;
    private LinearLayout mTaskLayout;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    private Home mHome;
    private BannerAdapter mBannerAdapter;
    /**
     * Handler bound to the thread that builds the view and shared by every start and stop of the
     * auto-scroll. interval is the delay in milliseconds, 4 s.
     */
    private final Handler handler = new Handler();
    private final int interval = 4 * 1000;
    /**
     * One auto-scroll step: it stops if the host activity is finishing, otherwise it moves one
     * page forward and posts itself again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // A context that is not an Activity fails the cast; the exception is swallowed and
            // scrolling carries on.
            try {
                Activity activity = (Activity) getContext();
                if (activity.isFinishing()) {
                    return;
                }
            } catch (Exception ex) {
            }

            BannerAdapter adapter = (BannerAdapter) mViewPager.getAdapter();
            int realCount = adapter.getRealCount();
            // Reposts itself only while there are banners, so an empty list ends the chain until
            // setHome, a touch or a new attach restarts it.
            if (realCount > 0) {
                // Wraps before overflow: from page Integer.MAX_VALUE - 1 the next index would be
                // Integer.MAX_VALUE, so it resets to 0.
                int index = mViewPager.getCurrentItem() + 1;
                if (index >= Integer.MAX_VALUE) {
                    index = 0;
                }
                mViewPager.setCurrentItem(index);
                handler.postDelayed(this, interval);
            }
        }
    };

    /**
     * Requires an Activity, since the click handlers and the timer cast getContext() to one. The
     * layout is attached to this FrameLayout, and the listeners are wired before setupAdvert
     * creates the adapter.
     */
    public BannerView(@NonNull Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.layout_banner, this, true);
        mUserIv = (SimpleDraweeView) findViewById(R.id.user);
        mNicknameTv = (TextView) findViewById(R.id.nickName);
        mBalanceTv = (TextView) findViewById(R.id.balance);
        mInviteLayout = (LinearLayout) findViewById(R.id.invite);
        mSignInLayout = (LinearLayout) findViewById(R.id.signInLayout);
        mTaskLayout = (LinearLayout) findViewById(R.id.taskLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPage);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        setupViewListener();
        setupAdvert();
    }

    /**
     * home must not be null. A null user leaves the header as it was. Otherwise the nickname shows
     * only while logged in, with a fixed placeholder when not, and the balance shows the coin
     * value as decimal text. A null banner list keeps the old banners, dots and timer untouched.
     */
    public void setHome(Home home) {
        mHome = home;

        User user = home.getUser();
        if (user != null) {
            mUserIv.setImageURI(user.getAvatar());
            if (UserPreferences.getInstance().isLogin(getContext())) {
                mNicknameTv.setText(user.getNick());
            } else {
                mNicknameTv.setText("未登录");
            }
            mBalanceTv.setText(String.valueOf(user.getCoin()));
        }

        List<Banner> banners = home.getBanners();
        if (banners != null) {
            mBannerAdapter.setData(banners);
            mBannerAdapter.notifyDataSetChanged();

            // A single banner gets no dots; a shrink to one clears the old ones.
            initRadioGroupLayout(banners.size() > 1 ? banners.size() : 0);

            // Removing first keeps a single pending step, and the first auto-advance then comes
            // one interval after the new data.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, interval);
        }
    }


    /**
     * Restarts the timer when the view returns to a window. Removing first avoids a second chain
     * if setHome already posted one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, interval);
    }

    /**
     * Detaching cancels the pending step so nothing scrolls while off-screen; onAttachedToWindow
     * starts it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
    }

    /**
     * The avatar and balance react through their parent views, so taps anywhere in those rows
     * count. Every target screen opens through CommonUtil.toActivityWithLogined.
     */
    private void setupViewListener() {
        ((View) mUserIv.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.toActivityWithLogined((Activity) getContext(), PersonalActivity.class);
            }
        });

        ((View) mBalanceTv.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.toActivityWithLogined((Activity) getContext(), RechargeActivity.class);
            }
        });

        mInviteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.toActivityWithLogined((Activity) getContext(), InviteActivity.class);
            }
        });

        mSignInLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.toActivityWithLogined((Activity) getContext(), SignInActivity.class);
            }
        });

        mTaskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.toActivityWithLogined((Activity) getContext(), TaskActivity.class);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BannerAdapter adapter = (BannerAdapter) mViewPager.getAdapter();
                int realCount = adapter.getRealCount();
                // Maps a pager position to its dot. For example, with 3 banners, position 7 gives
                // dot 1.
                int index = position % realCount;
                RadioButton rb = (RadioButton) mRadioGroup.getChildAt(index);
                // With one banner there are no dots, so getChildAt returns null and nothing is
                // checked.
                if (rb != null) {
                    rb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging pauses auto-scroll; releasing, or a parent taking the touch, restarts a
                // single 4 s countdown. Returning false lets the ViewPager still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.removeCallbacks(runnable);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // avoid a second auto-scroll chain when no move preceded the release
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, interval);
                }
                return false;
            }
        });
    }

    /**
     * Sizes the banner area, installs a ViewPagerScroller with duration 2000 on the pager, and
     * attaches the single BannerAdapter that setHome later fills.
     */
    private void setupAdvert() {
        setAdvertLayoutHeight();

        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.setScrollDuration(2000);
        scroller.initViewPagerScroll(mViewPager);

        mBannerAdapter = new BannerAdapter(getContext());
        mViewPager.setAdapter(mBannerAdapter);
    }

    private void setAdvertLayoutHeight() {
        // The casts require the pager's parent to be a RelativeLayout placed in a LinearLayout.
        RelativeLayout advertLayout = (RelativeLayout) mViewPager.getParent();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advertLayout.getLayoutParams();
        float width = getResources().getDisplayMetrics().widthPixels;
        // Keeps a 750:250 aspect ratio, a third of the screen width: a screen 1080 px wide gives
        // 360 px.
        params.height = (int) (width * 250 / 750);
        advertLayout.setLayoutParams(params);
    }

    /**
     * Rebuilds the dots from scratch, and count 0 just empties the group. The first dot starts
     * checked.
     */
    private void initRadioGroupLayout(int count) {
        mRadioGroup.removeAllViews();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radio_button, null);
            if (i == 0) {
                rb.setChecked(true);
            }
            // Ids 0 to count-1 follow the child order that onPageSelected indexes with getChildAt.
            // RadioGroup uses these ids to keep only one dot checked.
            rb.setId(i);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            // Each dot is 12 dp wide and a third of that high, with a 10 dp left margin. At
            // density 3 that is 36 by 12 px with a 30 px margin.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(width, width / 3);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            lp.leftMargin = margin;
            mRadioGroup.addView(rb, lp);
        }
    }

    private void toActivty(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }
}

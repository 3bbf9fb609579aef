/*
 * Task screen whose two rows pass SignInActivity or InviteActivity to
 * CommonUtil.toActivityWithLogined. It has no presenter, so BaseActivity skips attaching and
 * detaching one.
 */
package com.valrelio.wawaji.ui.award;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.utils.CommonUtil;

public class TaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Binding must follow setContentView, because the @OnClick views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.signInLayout)
    public void signInLayout() {
        CommonUtil.toActivityWithLogined(this, SignInActivity.class);
    }

    @OnClick(R.id.inviteLayout)
    public void inviteLayout() {
        CommonUtil.toActivityWithLogined(this, InviteActivity.class);
    }
}

/*
 * Shows the profile editing menu. onCreate binds the views, copies a nickname passed in the
 * "nickname" intent extra into the name field, and hides the password row unless the stored login
 * type is 0. Its two click handlers open the name editing screen and the password editing screen.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewUtil;

/**
 * 用户信息修改
 */

public class PersonalModifyActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate; both fields are null until then.
     */
    @BindView(R.id.nickName)
    TextView mNickNameEt;
    @BindView(R.id.modifyPassword)
    LinearLayout mModifyPassowrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify);
        ButterKnife.bind(this);
        // When the extra is missing or empty, the field keeps the text from the layout.
        String nickname=getIntent().getStringExtra("nickname");
        if(!TextUtils.isEmpty(nickname)){
            mNickNameEt.setText(nickname);
        }
        // Any login type other than 0 hides the password row; for example, 1 makes it GONE, so
        // modifyPassword can no longer be clicked.
        int logintype= UserPreferences.getInstance().getLoginType(this);
       if(logintype!=0){
           mModifyPassowrd.setVisibility(View.GONE);
       }
    }


    @Override
    public BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    /**
     * 修改名字
     */
    @OnClick(R.id.modifyName)
    public void modifyName(View v) {
        ViewUtil.noFastClick(v);
        Intent i = new Intent(this, PersonalModifyNameActivity.class);
        startActivityWithAnim(i);
    }


    /**
     * 修改密码
     */
    @OnClick(R.id.modifyPassword)
    public void modifyPassword(View v) {
        ViewUtil.noFastClick(v);
        Intent i = new Intent(this, PersonalModifyPwdActivity.class);
        startActivityWithAnim(i);
    }
}

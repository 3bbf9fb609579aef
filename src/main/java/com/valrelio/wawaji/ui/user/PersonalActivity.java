/*
 * Shows the signed-in user's profile, loaded by the model's myIndex call and kept in mMyIndex for
 * the edit screen. The profile holds the avatar, nickname, coin and toy counts, user id and invite
 * code. A local broadcast whose action is this class's name reloads the data; the receiver is
 * registered in onCreate and removed in onDestroy. Any screen can send that broadcast through
 * postRefreshBroadReceiver. The music switch reads and writes its state straight to
 * UserPreferences. The other buttons open recharge, toy list, profile edit, sign-in and invite
 * screens, copy a group number to the clipboard, or log out.
 */
package com.valrelio.wawaji.ui.user;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IMyModel;
import com.valrelio.wawaji.model.bean.MyIndex;
import com.valrelio.wawaji.model.impl.MyModel;
import com.valrelio.wawaji.ui.award.InviteActivity;
import com.valrelio.wawaji.ui.award.InviteCodeActivity;
import com.valrelio.wawaji.ui.award.SignInActivity;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.utils.UserPreferences;
import com.zlc.library.http.ResultCallback;

public class PersonalActivity extends BaseActivity {

    /**
     * The fully qualified class name serves as the broadcast action, so only receivers filtering
     * on exactly this string react.
     */
    private final static String ACTION = PersonalActivity.class.getName();

    @BindView(R.id.nick)
    TextView mNickTv;

    @BindView(R.id.avatar)
    SimpleDraweeView mAvatarSd;

    @BindView(R.id.coin)
    TextView mCoinTv;

    @BindView(R.id.toys)
    TextView mToyTv;

    @BindView(R.id.userId)
    TextView mUserIdTv;

    @BindView(R.id.inviteCode)
    TextView mInviteCodeTv;

    @BindView(R.id.music)
    SwitchCompat mMusicSc;

    /**
     * Null until the first myIndex call succeeds, which is why modify() checks it.
     */
    private MyIndex mMyIndex;

    private final RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);

        regiserBroadReceiver();

        requestInfo();
        setupMusicLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver no longer calls requestInfo
        // after the activity is destroyed.
        unregisterBroadReceiver();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private IMyModel myModel = new MyModel();

    @OnClick(R.id.recharge)
    public void recharge(){
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.myWawa)
    public void myWawa(){
        Intent intent = new Intent(this, ToyListActivity.class);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.modify)
    public void modify() {
        Intent intent = new Intent(this, PersonalModifyActivity.class);
        // If the profile has not loaded yet, the edit screen opens without the "nickname" extra.
        if(mMyIndex != null){
            intent.putExtra("nickname", mMyIndex.getNick());
        }
        startActivityWithAnim(intent);
    }


    @OnClick(R.id.signIn)
    public void signIn() {
        Intent intent = new Intent(this, SignInActivity.class);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.invite)
    public void invite() {
        Intent intent = new Intent(this, InviteActivity.class);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.inviteCode)
    public void inviteCode() {
        Intent intent = new Intent(this, InviteCodeActivity.class);
        startActivityWithAnim(intent);
    }

    // Copies the official group number to the clipboard
    @OnClick(R.id.guanfangQun)
    public void guanfangQun() {
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("guanfang_label", "123456789"));
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.logout)
    public void logout() {
        // Stored login data is cleared before the screen closes and before the refresh broadcast
        // goes out.
        UserPreferences.getInstance().logout(this);
        finishActivityWithAnim();
        MainActivity.postRefreshBroadReceiver(this);
    }

    /**
     * Each call, including those from the refresh receiver, shows the loading indicator. On
     * success it replaces mMyIndex and every displayed value; on failure the old values stay.
     */
    private void requestInfo() {
        showLoading();
        myModel.myIndex(new ResultCallback<MyIndex>() {
            @Override
            public void onSuccess(MyIndex myIndex) {
                dismissLoading();
                mMyIndex = myIndex;
                setupViewData(myIndex);
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(PersonalActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupMusicLayout() {
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        boolean open = UserPreferences.getInstance().getMusicState(this);
        mMusicSc.setChecked(open);
        mMusicSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.getInstance().saveMusicState(PersonalActivity.this, isChecked);
            }
        });
    }

    private void setupViewData(MyIndex myIndex) {
        mAvatarSd.setImageURI(myIndex.getAvatar());
        // The user id shown comes from UserPreferences, not from the fetched profile.
        mUserIdTv.setText(UserPreferences.getInstance().getUserId(this));
        mNickTv.setText(myIndex.getNick());
        // The counts go through String.valueOf because setText with an int would be taken as a
        // string resource id.
        mCoinTv.setText(String.valueOf(myIndex.getCoin()));
        mToyTv.setText(String.valueOf(myIndex.getToys()));

        // An empty or null invite value shows a fixed "master already bound" label in place of a
        // code.
        if (TextUtils.isEmpty(myIndex.getInvite())) {
            mInviteCodeTv.setText("已绑定师傅");
        } else {
            mInviteCodeTv.setText(myIndex.getInvite());
        }
    }

    public static void postRefreshBroadReceiver(Context context) {
        // Sent through LocalBroadcastManager, so it stays within this app's process and reaches
        // the receiver registered in regiserBroadReceiver.
        Intent intent = new Intent(ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestInfo();
        }
    }

    private void regiserBroadReceiver() {
        final IntentFilter filter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBroadcastReceiver, filter);
    }

    private void unregisterBroadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBroadcastReceiver);
    }
}

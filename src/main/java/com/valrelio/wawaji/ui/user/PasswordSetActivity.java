/*
 * Handles both registration and password reset for the phone passed in the "phone" extra. The
 * "resetPwd" extra picks the mode, changes the title and button label, and decides which model
 * call confirm makes. The send-code button asks the model to send a code to the phone and starts
 * the button's countdown when the call succeeds. Both confirm paths share validate() and, on
 * success, auth(). auth stores login type 0 with the token, auth and userId, starts the fresh-coin
 * request, and finishes with RESULT_OK.
 */
package com.valrelio.wawaji.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IMyModel;
import com.valrelio.wawaji.model.IUserModel;
import com.valrelio.wawaji.model.impl.MyModel;
import com.valrelio.wawaji.model.impl.UserModel;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.utils.DeviceUtil;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewUtil;
import com.valrelio.wawaji.widget.CountDownButton;
import com.zlc.library.http.ResultCallback;

import java.util.Map;

public class PasswordSetActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitleTv;

    @BindView(R.id.code)
    EditText mCodeEt;

    @BindView(R.id.password)
    EditText mPasswordEt;

    @BindView(R.id.confirm)
    Button mConfirmBtn;

    private final IUserModel userModel = new UserModel();
    private final IMyModel myModel = new MyModel();

    private String phone;
    /**
     * False when the extra is absent, so registration is the default mode.
     */
    private boolean isRestPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set);
        ButterKnife.bind(this);

        phone = getIntent().getStringExtra("phone");
        isRestPwd = getIntent().getBooleanExtra("resetPwd", false);

        // Only reset mode changes the texts; registration keeps the layout's own title and button
        // label.
        if(isRestPwd){
            mTitleTv.setText("重置密码");
            mConfirmBtn.setText("重置");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.sendCode)
    public void sendCode(final CountDownButton countDownButton) {
        showLoading();
        userModel.sendCode(phone, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                // countDown is called only after the server accepts the request; on failure it is
                // not called.
                countDownButton.countDown();
                Toast.makeText(PasswordSetActivity.this, "验证码获取成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(PasswordSetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.confirm)
    public void confirm(View view) {
        ViewUtil.noFastClick(view);
        if(isRestPwd){
            requestResetPwd();
        }else{
            requestRegister();
        }
    }

    private void requestResetPwd() {
        if(validate()){
            showLoading();
            // Code and password are trimmed before sending, as validate() checks them.
            userModel.resetPwd(phone, mCodeEt.getText().toString().trim(), mPasswordEt.getText().toString().trim(), new ResultCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    dismissLoading();
                    auth(result);
                }

                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PasswordSetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void requestRegister() {
        if(validate()){
            showLoading();
            // Sends the same trimmed values as the reset path; the two paths differ only in which
            // model call they make.
            userModel.register(phone, mCodeEt.getText().toString().trim(), mPasswordEt.getText().toString().trim(), new ResultCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    dismissLoading();
                    auth(result);
                }

                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PasswordSetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The code is checked before the password, so when both are empty only the code message shows.
     * A value of only spaces counts as empty because it is trimmed first.
     */
    private boolean validate() {
        if(TextUtils.isEmpty(mCodeEt.getText().toString().trim())){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(mPasswordEt.getText().toString().trim())){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Credentials must be stored first, because requestFreshCoin reads the auth value back from
     * UserPreferences.
     */
    private void auth(Map<String, String> result) {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

        UserPreferences.getInstance().saveLoginType(this, 0);
        UserPreferences.getInstance().saveToken(this, result.get("token"));
        UserPreferences.getInstance().saveAuth(this, result.get("auth"));
        UserPreferences.getInstance().saveUserId(this, result.get("userId"));

        // The fresh-coin call is started but not awaited; the result is set and the activity
        // finishes right after.
        requestFreshCoin();

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Sends the stored auth value with DeviceUtil.udid(). Success and failure both post
     * MainActivity's refresh broadcast, so a refresh is requested whatever the outcome; only the
     * log line differs.
     */
    private void requestFreshCoin() {
        final String auth = UserPreferences.getInstance().getAuth(this);
        myModel.freshCoin(auth, DeviceUtil.udid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MainActivity.postRefreshBroadReceiver(PasswordSetActivity.this);
                LogUtil.v("新手红包成功：" + result);
            }

            @Override
            public void onFailure(Exception e) {
                MainActivity.postRefreshBroadReceiver(PasswordSetActivity.this);
                LogUtil.v("新手红包失败：" + e.getMessage());
            }
        });
    }
}

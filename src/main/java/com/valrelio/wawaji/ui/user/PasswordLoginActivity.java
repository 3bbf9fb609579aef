/*
 * Logs in with the typed password for a phone number that arrives in the launching intent's
 * "phone" extra. On success it stores login type 0 and the token, auth and userId from the
 * response map in UserPreferences. It then asks MainActivity to refresh and finishes with
 * RESULT_OK. The reset-password button opens PasswordSetActivity in reset mode for the same phone.
 * If that screen returns RESULT_OK under REQUESR_CODE, this activity also finishes with RESULT_OK,
 * so the caller sees a successful login either way.
 */
package com.valrelio.wawaji.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IUserModel;
import com.valrelio.wawaji.model.impl.UserModel;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.utils.DeviceUtil;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewUtil;
import com.zlc.library.http.ResultCallback;

import java.util.Map;

public class PasswordLoginActivity extends BaseActivity {

    @BindView(R.id.password)
    EditText mPasswordEt;

    /**
     * Request code for the reset-password screen, matched again in onActivityResult.
     */
    private final int REQUESR_CODE = 100;
    private final IUserModel userModel = new UserModel();
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        ButterKnife.bind(this);

        // The phone is read once here and reused for both the login call and the reset screen; it
        // is never entered on this screen.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.login)
    public void login(View view) {
        ViewUtil.noFastClick(view);

        String pwd = mPasswordEt.getText().toString();
        // Only empty text is rejected, and the password is sent untrimmed, unlike
        // PasswordSetActivity, which trims its inputs.
        if(TextUtils.isEmpty(pwd)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else {
            DeviceUtil.hideKeyboard(this);
            showLoading();
            userModel.login(phone, pwd, new ResultCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    dismissLoading();
                    Toast.makeText(PasswordLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                    // All credentials are written before the refresh broadcast is sent. Any value
                    // missing from the response map is passed on as null by get.
                    UserPreferences.getInstance().saveLoginType(PasswordLoginActivity.this, 0);
                    UserPreferences.getInstance().saveToken(PasswordLoginActivity.this, result.get("token"));
                    UserPreferences.getInstance().saveAuth(PasswordLoginActivity.this, result.get("auth"));
                    UserPreferences.getInstance().saveUserId(PasswordLoginActivity.this, result.get("userId"));

                    MainActivity.postRefreshBroadReceiver(PasswordLoginActivity.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PasswordLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.passwordSet)
    public void passwordSet(View view) {
        ViewUtil.noFastClick(view);

        Intent intent = new Intent(this, PasswordSetActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("resetPwd", true);
        startActivityForResultWithAnim(intent, REQUESR_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match. A cancelled or failed reset leaves this screen open so the
        // password can be tried again.
        if(Activity.RESULT_OK == resultCode && requestCode == REQUESR_CODE){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}

/*
 * Signs the user in by phone or through WeChat. The phone path checks the number, asks the server
 * whether it exists, and opens the password login or password set screen for a result, which it
 * passes back on success. The WeChat path sends an auth request to the WeChat app. The answer
 * arrives as a local broadcast posted through postBroadcastWXLoginResult, and mReceiver turns an
 * OK result's code into a server login that stores the credentials. The receiver is registered
 * only from onCreate to onDestroy.
 */
package com.valrelio.wawaji.ui.user.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IUserModel;
import com.valrelio.wawaji.model.impl.UserModel;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.user.PasswordLoginActivity;
import com.valrelio.wawaji.ui.user.PasswordSetActivity;
import com.valrelio.wawaji.utils.CommonUtil;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.DeviceUtil;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewUtil;
import com.zlc.library.http.ResultCallback;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    /**
     * Broadcast action shared by postBroadcastWXLoginResult and the receiver's filter; using the
     * class name keeps it apart from other actions.
     */
    private static final String ACTION = LoginActivity.class.getName();
    /**
     * Sent to third_login, and saved as the login type after a WeChat login succeeds.
     */
    private static final int LOGIN_TYPE_WX = 1;

    @BindView(R.id.phone)
    EditText mPhoneEt;

    /**
     * Marks the password screen launched from next, so onActivityResult reacts only to its result.
     */
    private final int REQUESR_CODE = 100;
    private final IUserModel userModel = new UserModel();
    private final WXLoginReceiver mReceiver = new WXLoginReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // LocalBroadcastManager does not queue, so a result posted while no LoginActivity is
        // registered is lost.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter(ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.next)
    public void next(View view) {
        ViewUtil.noFastClick(view);
        final String phone = mPhoneEt.getText().toString().trim();
        // After trimming, accepts only 11 digits that start with 1 followed by 3 to 9, so
        // surrounding spaces are allowed but inner ones are not.
        if (!CommonUtil.isPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        DeviceUtil.hideKeyboard(this);
        showLoading();
        userModel.exists(phone, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean exists) {
                dismissLoading();
                // The server's answer picks the screen: a known number goes to password login, and
                // an unknown one goes to setting a password. Both screens get the phone number.
                Intent intent = new Intent(LoginActivity.this, exists ? PasswordLoginActivity.class : PasswordSetActivity.class);
                intent.putExtra("phone", phone);
                startActivityForResultWithAnim(intent, REQUESR_CODE);
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.wxLogin)
    public void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID, true);
        // Without the WeChat app no request is sent, so no broadcast will follow.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            // The app is registered before sendReq. This method returns without a result, which
            // comes back later through the broadcast.
            api.registerApp(Constants.WX_APPID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If either password screen reports success, RESULT_OK is passed on to this screen's
        // caller and this screen closes; any other result keeps the login screen open.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUESR_CODE) {
            setResult(Activity.RESULT_OK);
            finishActivityWithAnim();
        }
    }

    public static void postBroadcastWXLoginResult(Context context, int errCode, String code) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("errCode", errCode);
        intent.putExtra("code", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void requestThirdLogin(String code) {
        showLoading();
        userModel.third_login(code, null, null, LOGIN_TYPE_WX, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                dismissLoading();
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // A key missing from result is stored as null. The credentials are saved before
                // MainActivity is told to refresh and before this screen closes.
                UserPreferences.getInstance().saveLoginType(LoginActivity.this, LOGIN_TYPE_WX);
                UserPreferences.getInstance().saveToken(LoginActivity.this, result.get("token"));
                UserPreferences.getInstance().saveAuth(LoginActivity.this, result.get("auth"));
                UserPreferences.getInstance().saveUserId(LoginActivity.this, result.get("userId"));
                MainActivity.postRefreshBroadReceiver(LoginActivity.this);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class WXLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without errCode falls back to ERR_COMM and so counts as a failed
            // authorization.
            if (intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM) == BaseResp.ErrCode.ERR_OK) {
                requestThirdLogin(intent.getStringExtra("code"));
            } else {
                Toast.makeText(LoginActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

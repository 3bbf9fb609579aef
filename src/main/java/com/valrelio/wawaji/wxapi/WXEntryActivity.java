/*
 * Receives callbacks from the WeChat SDK. Each incoming intent, whether it arrives at creation or
 * when the activity is reused, is handed to the SDK, which then calls back onReq or onResp. For a
 * login authorization response, the error code and the auth code are forwarded to LoginActivity as
 * a broadcast. The activity finishes after any response.
 */
package com.valrelio.wawaji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrelio.wawaji.ui.user.login.LoginActivity;
import com.valrelio.wawaji.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see this redelivered intent and not
        // the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.v("onReq ====--------> " + req.toString());
        LogUtil.v("onReq ====--------> " + req.getType());
        LogUtil.v("onReq ====--------> " + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {

        LogUtil.v("onResp --------> resp: " + resp);
        LogUtil.v("onResp --------> getType:  " + resp.getType());
        LogUtil.v("onResp --------> errCode: " + resp.errCode);
        LogUtil.v("onResp --------> errStr: " + resp.errStr);

        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            // The error code is passed along with the auth code so the receiver can tell a
            // successful authorization from a failed or cancelled one.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            LoginActivity.postBroadcastWXLoginResult(this, authResp.errCode, authResp.code);

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

        }

        finish();
    }
}

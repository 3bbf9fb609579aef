/*
 * Receives WeChat SDK callbacks. handleIntent hands the intent to onReq or onResp, and onResp
 * forwards a payment result's error code to RechargeActivity by broadcast. The screen finishes
 * after any response.
 */
package com.valrelio.wawaji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.LogUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so onNewIntent relies on onCreate having run.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a running instance is reused for a later
        // callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.v("onPayResp --------> errCode: " + resp.errCode);
        // Only pay responses are forwarded, but every response of any type still closes this
        // screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RechargeActivity.postBroadcastWXPayResult(this, resp.errCode);
        }
        finish();
    }
}

/*
 * Runs the coin recharge screen: it loads the balance and recharge list, shows a
 * CashChooseFragment to pick a price, and on a pick opens a PaywayFragment over the screen. That
 * fragment creates the order and hands its string to onWx or onAlipay. The Alipay path runs
 * PayTask on a background thread and posts the result map to mHandler; the WeChat path sends a
 * PayReq and gets its result as a local broadcast sent with postBroadcastWXPayResult. Both paths
 * end in paySuccess, payCancel or payError, and confirming the success dialog tells the main and
 * personal screens to refresh.
 */
package com.valrelio.wawaji.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IPayModel;
import com.valrelio.wawaji.model.bean.PayResult;
import com.valrelio.wawaji.model.bean.Price;
import com.valrelio.wawaji.model.bean.Recharge;
import com.valrelio.wawaji.model.impl.PayModel;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.user.PersonalActivity;
import com.valrelio.wawaji.utils.LogUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zlc.library.http.ResultCallback;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements
        PaywayFragment.OnPaywayFragmentListener,
        CashChooseFragment.OnCashChooseFragmentListener {

    /**
     * Action of the local WeChat result broadcast, used both when sending it and in the receiver's
     * filter.
     */
    private static final String ACTION = "com.valrelio.wawaji.ui.order.RechargeActivity";

    @BindView(R.id.coin)
    TextView mCoinTv;

    /**
     * Created and registered in onCreate and released in onDestroy; onWx uses it to check WeChat
     * support and send the pay request.
     */
    private IWXAPI api;

    private final WXPayResultRecriver recriver = new WXPayResultRecriver();

    private final IPayModel payModel = new PayModel();

    /**
     * Non-null while the payway chooser is shown, so the back key closes the chooser instead of
     * leaving; onClosed clears it.
     */
    private PaywayFragment paywayFragment;

    /**
     * The price last picked in the cash chooser; pay() refuses to open the payway chooser while it
     * is null, and paySuccess reads its coin amounts.
     */
    private Price mCheckPrice;

    /**
     * Built on the main thread, so the Alipay result sent from the pay thread is handled where
     * dialogs and toasts can be shown. Status 9000 leads to paySuccess, 6001 to payCancel, and any
     * other status, null included, to payError.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                paySuccess();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                payCancel();
            } else {
                payError();
            }
        }
    };

    /**
     * The broadcast reaches the receiver only between onCreate and onDestroy, while it is
     * registered; a result sent at another time is lost.
     */
    public static void postBroadcastWXPayResult(Context context, int errorCode) {
        final Intent intent = new Intent(ACTION);
        intent.putExtra("errorCode", errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        final IntentFilter filter = new IntentFilter(ACTION);
        // Registered before any payment can start, so a WeChat result broadcast always finds the
        // receiver while the screen lives.
        LocalBroadcastManager.getInstance(this).registerReceiver(recriver, filter);
        requestRechage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recriver);
        api.unregisterApp();
        api = null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private void requestRechage() {
        showLoading();
        payModel.list(new ResultCallback<Recharge>() {
            @Override
            public void onSuccess(Recharge recharge) {
                dismissLoading();
                // Without a user in the response the balance text stays as it is, but the price
                // chooser is still added.
                if (recharge.getUser() != null) {
                    mCoinTv.setText("豌豆余额：" + recharge.getUser().getCoin() + "豌豆");
                }
                addCashChooseLayout(recharge);
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(RechargeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.dealRecord)
    public void dealRecord() {
        Intent intent = new Intent(this, DealRecordActivity.class);
        startActivityWithAnim(intent);
    }

    /**
     * Called by the pay button and by onCheckPrice, so picking a price opens the chooser at once;
     * each call replaces any chooser already in paywayLayout with one for the current price.
     */
    @OnClick(R.id.pay)
    public void pay() {
        if (mCheckPrice == null) {
            Toast.makeText(this, "请先选择充值金额", Toast.LENGTH_SHORT).show();
        } else {
            paywayFragment = PaywayFragment.newInstance(mCheckPrice.getPrice());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.paywayLayout, paywayFragment).commitAllowingStateLoss();
        }
    }

    private void addCashChooseLayout(Recharge recharge) {
        CashChooseFragment cashChooseFragment = CashChooseFragment.newInstance(recharge);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.cashChooseLayout, cashChooseFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the chooser is open the back key runs its exit animation and is consumed;
        // otherwise it behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && paywayFragment != null) {
            paywayFragment.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckPrice(Price price) {
        mCheckPrice = price;
        pay();
    }

    @Override
    public void onClosed() {
        // Removes the chooser that asked to close and clears the reference, returning the back key
        // to normal handling.
        getSupportFragmentManager().beginTransaction()
                .remove(paywayFragment)
                .commitAllowingStateLoss();
        paywayFragment = null;
    }

    @Override
    public void onAlipay(String params) {
        // Turns the order JSON into key=value pairs joined by '&' for PayTask; a parse error is
        // only printed, and whatever was built before it is still sent.
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject obj = new JSONObject(params);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = obj.getString(key);
                sb.append(key).append("=").append(value).append("&");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String orderInfo = sb.toString();
        // payV2 blocks while the Alipay flow runs, so it runs on a new thread and hands its result
        // back through mHandler; an exception there is only logged and no result is shown.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    LogUtil.v("支付宝支付： " + ex.getMessage());
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onWx(String params) {
        // Checks that WeChat is installed, then that its API level supports payment, before
        // building the request; the result arrives later through the local broadcast, not here.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            Toast.makeText(this, "当前版本不支持微信支付", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Every field is read with getString, so a missing key throws and shows the
                // order-error toast without sending anything.
                JSONObject json = new JSONObject(params);
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                api.sendReq(req);
            } catch (Exception e) {
                Toast.makeText(this, "订单异常，请返回重新支付", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class WXPayResultRecriver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION)) {
                // A missing extra counts as ERR_USER_CANCEL and shows the cancel toast; codes
                // other than ERR_OK, ERR_COMM and ERR_USER_CANCEL show nothing.
                int errorCode = intent.getIntExtra("errorCode", BaseResp.ErrCode.ERR_USER_CANCEL);
                if (errorCode == BaseResp.ErrCode.ERR_OK) {
                    paySuccess();
                } else if (errorCode == BaseResp.ErrCode.ERR_COMM) {
                    payError();
                } else if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    payCancel();
                }
            }
        }
    }

    /**
     * Shows coin plus extra coin of the picked price, for example 100 and 20 as 120; the main and
     * personal screens are told to refresh only when the user confirms.
     */
    private void paySuccess() {
        LogUtil.v("支付成功");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("充值成功")
                .setMessage("恭喜您获得 " + (mCheckPrice.getCoin() + mCheckPrice.getExtraCoin()) + "豌豆")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.postRefreshBroadReceiver(RechargeActivity.this);
                        PersonalActivity.postRefreshBroadReceiver(RechargeActivity.this);
                    }
                });
        builder.create().show();
    }

    private void payCancel() {
        LogUtil.v("用户取消");
        Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
    }

    private void payError() {
        LogUtil.v("支付错误");
        Toast.makeText(this, "支付内部错误", Toast.LENGTH_SHORT).show();
    }
}

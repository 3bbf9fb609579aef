/*
 * Each test signs in and opens the home screen. It then taps the parent of the balance view to
 * start RechargeActivity and waits until the balance line reads 100. The tap helper clicks and
 * idles, picker returns the channel panel (null once it is gone), and choose picks a price slot,
 * then a channel, and waits for the panel to close. The tests cover the price slots, the WeChat
 * and Alipay results, the deal record and the handler's result codes.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valrelio.wawaji.model.bean.Recharge;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.order.*;
import com.valrelio.wawaji.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.Collections;

/** Recharging, signed in, from the home header's coins. */
public class RechargeTest extends ServerTest {

    private RechargeActivity mActivity;

    @Before
    public void openFromHomeCoins() throws Exception {
        signIn(RuntimeEnvironment.getApplication());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) home.findViewById(R.id.balance).getParent()).performClick();
        mActivity = Robolectric.buildActivity(RechargeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> text(mActivity.findViewById(R.id.coin)).equals("豌豆余额：100豌豆"));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Idles the main looper after the click and returns the view, so callers can inspect it.
     */
    private View tap(int id) {
        View v = mActivity.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
        return v;
    }

    /**
     * Null once the channel panel has been removed from the layout.
     */
    private View picker() {
        return mActivity.findViewById(R.id.animLayout);
    }

    private void choose(int slot, int channel) throws Exception {
        tap(slot);
        tap(channel);
        waitFor(() -> picker() == null);
    }

    private String dialogText() {
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    @Test
    public void pricesPickerChannelsAndBack() throws Exception {
        // Slot c2 shows 120 coins, a bonus of 10, and a price of 12.
        View c2 = mActivity.findViewById(R.id.c2);
        assertEquals("120 额外赠送10 12元", text(c2.findViewById(R.id.coin)) + " " + text(c2.findViewById(R.id.extraCoin))
                + " " + text(c2.findViewById(R.id.price)));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.c6).getVisibility());
        // WeChat is not installed under Robolectric, so choosing it only shows a toast.
        choose(R.id.c1, R.id.wx);
        assertEquals("您未安装微信客户端", ShadowToast.getTextOfLatestToast());
        choose(R.id.c1, R.id.alipay);
        // The Alipay failure arrives asynchronously, hence the wait.
        waitFor(() -> "支付内部错误".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.c2);
        // Back closes the open picker.
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> picker() == null);

        tap(R.id.c2);
        // Alipay is tapped with the server unreachable, and onClosed runs at once; the late
        // failure must not bring the panel back.
        System.setProperty("wawaji.server", "http://127.0.0.1:1");
        picker().findViewById(R.id.alipay).performClick();
        mActivity.onClosed();
        runFor(500);
        assertNull(picker());
    }

    @Test
    public void weChatPayResultReachesRecharge() throws Exception {
        choose(R.id.c2, R.id.wx);
        // -1 shows the error toast and -2 the cancel toast. After 0 the latest toast still reads
        // cancel, and a dialog grants 130, which is c2's 120 plus 10.
        for (int code : new int[]{-1, -2, 0}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            Bundle b = new Bundle();
            resp.toBundle(b);
            // The token, package and checksum extras come from the SDK's own checksum routine, so
            // the activity passes the response on.
            Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(b)
                    .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_appPackage", "com.tencent.mm")
                    .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"))).setup();
            ShadowLooper.idleMainLooper();
            assertEquals(code == -1 ? "支付内部错误" : "支付取消", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("恭喜您获得 130豌豆", dialogText());
    }

    @Test
    public void dealRecordListsMyCoins() throws Exception {
        tap(R.id.dealRecord);
        DealRecordActivity records = Robolectric.buildActivity(DealRecordActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recylerView);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The single record row reads "充值" with +100.
        assertEquals("充值+100", text(row.findViewById(R.id.remark)) + text(row.findViewById(R.id.coin)));
    }

    @Test
    public void pickerAndResultRules() throws Exception {
        // Paying before choosing a slot only shows a toast.
        tap(R.id.pay);
        assertEquals("请先选择充值金额", ShadowToast.getTextOfLatestToast());
        // Tapping c3 ticks it and opens the picker; tapping the picker's parent closes it.
        assertEquals(View.VISIBLE, tap(R.id.c3).findViewById(R.id.payGou).getVisibility());
        ((View) picker().getParent()).performClick();
        waitFor(() -> picker() == null);

        Field f = RechargeActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(mActivity);
        for (String status : new String[]{"6001", "9000"}) {
            // Alipay-style result maps are sent straight to the handler as message 0: 6001 shows
            // the cancel toast, and 9000 shows a dialog granting 330 for slot c3.
            handler.obtainMessage(0, Collections.singletonMap("resultStatus", status)).sendToTarget();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("恭喜您获得 330豌豆", dialogText());

        // With only two prices, slot c2 is shown and c3 is hidden.
        Recharge two = new Gson().fromJson("{'prices':[{'price':6},{'price':12}]}", Recharge.class);
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.cashChooseLayout, CashChooseFragment.newInstance(two)).commitNow();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.c2).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.c3).getVisibility());
    }
}

/*
 * Unit tests that need no server. They cover QyException's code and message from both JSON body
 * shapes and from wrapped exceptions, and UserPreferences' login state. They also cover
 * CountDownButton's ticking, LoadingDialog's delayed show, ViewUtil.noFastClick and RSAUtil.sign.
 * Time moves only through idle, which advances the main looper's clock in milliseconds.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.valrelio.wawaji.model.bean.User;
import com.valrelio.wawaji.utils.QyException;
import com.valrelio.wawaji.utils.RSAUtil;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewUtil;
import com.valrelio.wawaji.widget.CountDownButton;
import com.valrelio.wawaji.widget.LoadingDialog;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void qyExceptionReadsBothBodyFormsAndMapsThrownExceptions() {
        // A JSON parse failure and an unknown host share this code of -1 and this message.
        String server = "-1 服务器出错了，程序员小伙伴正在维修";
        // Both field pairs, result with message and code with msg, are read.
        assertError("1003 机器正在使用中", new QyException("{\"result\":1003,\"message\":\"机器正在使用中\"}"));
        assertError("1001 请先登录", new QyException("{\"code\":1001,\"msg\":\"请先登录\"}"));
        // A body that is not JSON gives code 0 and a null message.
        assertError("0 null", new QyException("<html>"));
        assertError(server, new QyException(new JSONException("x")));
        assertError(server, new QyException(new UnknownHostException()));
        assertError("-2 请检查网络连接", new QyException(new ConnectException()));
        assertError("0 网络不稳定，请稍后再试", new QyException(new IOException()));
        // Wrapping a QyException keeps its code and message.
        assertError("1001 请先登录", new QyException(new QyException("{\"code\":1001,\"msg\":\"请先登录\"}")));
    }

    @Test
    public void signedInMeansANonEmptyAuthAndLogoutClearsOnlyIt() {
        Context c = RuntimeEnvironment.getApplication();
        UserPreferences p = UserPreferences.getInstance();
        // Fresh preferences mean not logged in, with music on.
        assertFalse(p.isLogin(c));
        assertTrue(p.getMusicState(c));
        // An empty auth does not count as logged in.
        p.saveAuth(c, "");
        assertFalse(p.isLogin(c));
        User user = new User();
        user.setAuth("a");
        user.setNick("娃娃达人");
        // Saving a user whose auth is non-empty makes isLogin true.
        p.saveUser(c, user);
        p.saveToken(c, "t");
        p.saveUserId(c, "7");
        p.saveLoginType(c, 1);
        assertTrue(p.isLogin(c));
        // Logout clears only the auth; token, user id, login type and the saved user all remain.
        p.logout(c);
        assertFalse(p.isLogin(c));
        assertEquals("t 7 1 娃娃达人", p.getToken(c) + " " + p.getUserId(c) + " " + p.getLoginType(c) + " " + p.getUser(c).getNick());
        p.saveMusicState(c, false);
        assertFalse(p.getMusicState(c));
    }

    @Test
    public void countDownTicksEachSecondAndEndsWithOrWithoutAListener() {
        // The plain button has no listener, and the other one has.
        CountDownButton plain = button(), listened = button();
        boolean[] finished = {false};
        listened.setListener(() -> finished[0] = true);
        for (CountDownButton b : new CountDownButton[]{plain, listened}) {
            // With a total of 3, the first tick shows 2s right away, then 1s after a second, then
            // the count ends after another second.
            b.setTotalCount(3);
            b.countDown();
        }
        // Runs the tick that is due at once.
        idle(0);
        assertEquals("2s重发", plain.getText().toString());
        assertFalse(plain.isClickable());
        idle(1000);
        assertEquals("1s重发", plain.getText().toString());
        assertFalse(finished[0]);
        idle(1000);
        // Without a listener, the end restores the original text and makes the button clickable
        // again.
        assertEquals("获取验证码", plain.getText().toString());
        assertTrue(plain.isClickable());
        assertTrue(finished[0]);
        // With a listener, the end calls it, and the button keeps its last text and stays
        // unclickable.
        assertEquals("1s重发", listened.getText().toString());
        assertFalse(listened.isClickable());
    }

    @Test
    public void loadingShowsAfterItsDelayUnlessDismissedFirstAndFastClicksWait() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog early = new LoadingDialog(activity), late = new LoadingDialog(activity);
        early.showDelay();
        late.showDelay();
        // Nothing shows before the 3000 ms delay.
        idle(2999);
        assertNull(ShadowDialog.getLatestDialog());
        // The early dialog is dismissed before its delay, so at 3000 ms only the late one has
        // shown.
        early.dismiss();
        idle(1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        late.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        View view = new View(activity);
        // The view stays unclickable for 500 ms.
        ViewUtil.noFastClick(view);
        assertFalse(view.isClickable());
        idle(499);
        assertFalse(view.isClickable());
        idle(1);
        assertTrue(view.isClickable());
    }

    @Test
    public void rsaSignatureVerifiesWithThePublicKeyAndABadKeyGivesNull() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String data = "app_id=2016000000000000&total_amount=6.0";
        // RSAUtil.sign takes the private key as Base64 of its PKCS#8 encoding and returns a Base64
        // SHA1withRSA signature.
        String sign = RSAUtil.sign(Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT), data);
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(data.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
        // Input that is not a valid key gives null instead of throwing.
        assertNull(RSAUtil.sign("bm90IGEga2V5", data));
    }

    /**
     * The attribute set gives the button a starting label, which is the text it restores at the
     * end.
     */
    private static CountDownButton button() {
        return new CountDownButton(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "获取验证码").build());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Compares the code and message joined by one space.
     */
    private static void assertError(String expected, QyException e) {
        assertEquals(expected, e.getCode() + " " + e.getMessage());
    }
}

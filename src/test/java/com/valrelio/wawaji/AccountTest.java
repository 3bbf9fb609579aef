/*
 * Drives the phone, WeChat, registration and password-reset flows screen by screen in Robolectric.
 * next builds whichever activity the previous screen started and records that intent in sLast. tap
 * fills fields and clicks a button, and toast and waitFor hold each step until the expected
 * message or state appears. close hands a finished child's result code back to the screen that
 * started it and checks that a token was saved. The helpers are static and package-visible so that
 * PersonalTest can reuse them.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.user.*;
import com.valrelio.wawaji.ui.user.login.LoginActivity;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Signing in by phone or WeChat, registering and resetting the password from LoginActivity, and the rules under them. */
public class AccountTest extends ServerTest {

    /**
     * Shared by every caller of next and overwritten by each call, so a test that must later pass
     * a result back to the starting screen copies it first, as phoneSignIn does into `started`.
     */
    static Intent sLast;

    /** Builds the screen `from` started; its intent in sLast. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Peeking leaves the intent queued while waiting, so the following line can still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Taking the intent removes it from the queue, so the next call on the same screen sees
        // only a later start.
        sLast = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), sLast.getComponent().getClassName());
        // setup runs create, start and resume with the launched intent, so the built screen reads
        // the same extras the real launch carried.
        return Robolectric.buildActivity(cls, sLast).setup().get();
    }

    /** Types the (field, text) pairs, taps `button`. */
    static void tap(Activity a, int button, Object... typed) {
        // typed alternates view id and text, for example (R.id.phone, "13800000000") is one pair;
        // an odd count would fail on typed[i + 1], and each id must be an Integer and each text a
        // String.
        for (int i = 0; i < typed.length; i += 2) ((TextView) a.findViewById((Integer) typed[i])).setText((String) typed[i + 1]);
        a.findViewById(button).performClick();
        // Runs the main-looper work the click posted, so toasts and started activities from the
        // click are visible on return; replies that arrive later still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void toast(String text) throws Exception {
        // Only the most recent toast is compared, so each step is checked against the last message
        // shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The loaded launcher, its header's avatar tapped. */
    static MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dots appear in the radio group only after the banners load, so this holds the test until
        // home data is on screen.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.radioGroup)).getChildCount() > 0);
        while (shadowOf(home).getNextStartedActivity() != null) ; // the permission request
        ((View) home.findViewById(R.id.user).getParent()).performClick();
        return home;
    }

    /** WeChat's auth answer, through the SDK's channel. */
    static void weChatAnswers(Activity from, int errCode) throws Exception {
        // errCode 0 stands for a granted authorisation and -2 for a cancelled one, as the
        // weChatSignIn steps show.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "auth-code";
        // The response travels as a bundle addressed to this app's package, the same path the SDK
        // uses for real replies.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send returns whether the message was dispatched; dispatch starts the app's WeChat entry
        // activity, which next then builds.
        assertTrue(MMessageActV2.send(from, args));
        // The entry activity only hands on the answer and must finish as soon as it is created.
        assertTrue(next(from, WXEntryActivity.class).isFinishing());
    }

    /** `child` closes, its result reaches `parent`, which closes, signed in. */
    private static void close(Activity child, Intent started, Activity parent) throws Exception {
        // The child must have finished before its result code is read.
        waitFor(child::isFinishing);
        // `started` must be the intent that launched the child, so that the parent receives the
        // result as the reply to that launch.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), null);
        assertTrue(parent.isFinishing());
        // A non-empty stored token is the sign that the whole flow ended signed in.
        assertFalse(UserPreferences.getInstance().getToken(parent).isEmpty());
    }

    /**
     * The phone screen rejects a 10-digit number and accepts an 11-digit one, then the password
     * screen rejects an empty and a wrong password before "123456" signs in.
     */
    @Test
    public void phoneSignIn() throws Exception {
        MainActivity home = home();
        LoginActivity login = next(home, LoginActivity.class);
        tap(login, R.id.next, R.id.phone, "1380000000");
        toast("请输入正确的手机号");
        tap(login, R.id.next, R.id.phone, "13800000000");
        PasswordLoginActivity password = next(login, PasswordLoginActivity.class);
        // Kept now, because the close call below needs this intent after later next calls would
        // have replaced sLast.
        Intent started = sLast;
        tap(password, R.id.login);
        toast("请输入密码");
        tap(password, R.id.login, R.id.password, "12345");
        toast("密码错误");
        tap(password, R.id.login, R.id.password, "123456");
        close(password, started, login);
        // The home header reloads after sign-in and shows the account's nickname.
        waitFor(() -> text(home, R.id.nickName).equals("娃娃达人"));
    }

    /**
     * An unregistered number leads to the set-password screen titled for registration; the SMS
     * code from the server object then creates the account.
     */
    @Test
    public void register() throws Exception {
        MainActivity home = home();
        // A login type of 1 is stored first, so that the check below proves phone registration
        // resets it to 0.
        UserPreferences.getInstance().saveLoginType(home, 1); // left by an earlier WeChat sign-in
        LoginActivity login = next(home, LoginActivity.class);
        tap(login, R.id.next, R.id.phone, "13912345678");
        PasswordSetActivity set = next(login, PasswordSetActivity.class);
        assertEquals("注册", text(set, R.id.title));
        tap(set, R.id.sendCode);
        // Sending a code starts the countdown, and its first tick shows 59 seconds left.
        waitFor(() -> text(set, R.id.sendCode).equals("59s重发"));
        tap(set, R.id.confirm, R.id.code, server.smsCode("13912345678"), R.id.password, "abc123");
        // No next call has run since the set screen was built, so sLast is still the intent that
        // started it.
        close(set, sLast, login);
        assertEquals(0, UserPreferences.getInstance().getLoginType(home));
        // A new account's header balance is 50, against 100 for the signed-in test account.
        waitFor(() -> text(home, R.id.balance).equals("50")); // the fresh coins, on the refreshed header
    }

    /**
     * Resetting starts from the password screen's link, and two closes chain the results back: set
     * screen to password screen, then password screen to login.
     */
    @Test
    public void resetPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.next, R.id.phone, "13800000000");
        PasswordLoginActivity password = next(login, PasswordLoginActivity.class);
        Intent started = sLast;
        tap(password, R.id.passwordSet);
        PasswordSetActivity set = next(password, PasswordSetActivity.class);
        assertEquals("重置密码", text(set, R.id.title));
        tap(set, R.id.sendCode);
        // No countdown text is checked here, so the test waits until the server object holds a
        // code for the number.
        waitFor(() -> server.smsCode("13800000000") != null);
        tap(set, R.id.confirm, R.id.code, server.smsCode("13800000000"), R.id.password, "654321");
        close(set, sLast, password);
        close(password, started, login);
    }

    /**
     * WeChat is absent under Robolectric, so tapping the button only toasts; the answers are then
     * injected through the SDK channel.
     */
    @Test
    public void weChatSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.wxLogin);
        toast("您还未安装微信客户端");
        weChatAnswers(login, -2); // cancelled
        toast("微信授权失败");
        weChatAnswers(login, 0);
        waitFor(login::isFinishing);
        UserPreferences prefs = UserPreferences.getInstance();
        // A WeChat sign-in leaves a non-zero login type, unlike the phone flows.
        assertTrue(prefs.isLogin(login) && prefs.getLoginType(login) != 0);
    }

    /**
     * Built directly with a phone extra, the set screen validates in order code, then password,
     * then the code itself; the resend button counts down for 60 seconds.
     */
    @Test
    public void codeBeforePasswordAndCountDownEnds() throws Exception {
        PasswordSetActivity set = Robolectric.buildActivity(PasswordSetActivity.class,
                new Intent().putExtra("phone", "13912345678")).setup().get();
        // Each row holds code, password and the expected toast; with both fields filled, "0000"
        // still fails as a wrong code.
        String[][] steps = {{"", "", "请输入验证码"}, {"0000", "", "请输入密码"}, {"0000", "abc", "验证码错误"}};
        for (String[] s : steps) {
            tap(set, R.id.confirm, R.id.code, s[0], R.id.password, s[1]);
            toast(s[2]);
        }
        tap(set, R.id.sendCode);
        waitFor(() -> text(set, R.id.sendCode).equals("59s重发"));
        // 60 seconds after the tap, the countdown has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(set, R.id.sendCode));
        // Once the label resets, the button accepts taps again.
        assertTrue(set.findViewById(R.id.sendCode).isClickable());
    }
}

/*
 * Opens the profile screens from the signed-in home's avatar, using AccountTest's static helpers,
 * sLast included. openProfile and modify keep the home and profile activities in fields, so that
 * edits made on later screens can be checked on both. Tests cover the profile's values and
 * entries, the refresh broadcast, logout, nickname and password changes, and the password row
 * after a WeChat sign-in.
 */
package com.valrelio.wawaji;

import static com.valrelio.wawaji.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import com.valrelio.wawaji.ui.award.*;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.ui.user.*;
import com.valrelio.wawaji.ui.user.login.LoginActivity;
import com.valrelio.wawaji.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieHandler;
import java.net.CookieManager;

/** The profile screens from the signed-in home header's avatar, and the rules under them. */
public class PersonalTest extends ServerTest {

    /**
     * Set by openProfile; later assertions check that changes reach the home header.
     */
    private MainActivity mHome;
    /**
     * Set only by modify, for the nickname test's check on the profile screen.
     */
    private PersonalActivity mProfile;

    private PersonalActivity openProfile() throws Exception {
        // Signing in before home is built makes the avatar open the profile rather than login.
        signIn(RuntimeEnvironment.getApplication());
        mHome = home();
        PersonalActivity profile = next(mHome, PersonalActivity.class);
        // The nickname shows only once the profile data has loaded.
        waitFor(() -> text(profile, R.id.nick).equals("娃娃达人"));
        return profile;
    }

    private PersonalModifyActivity modify() throws Exception {
        mProfile = openProfile();
        tap(mProfile, R.id.modify);
        return next(mProfile, PersonalModifyActivity.class);
    }

    @Test
    public void profile() throws Exception {
        PersonalActivity p = openProfile();
        UserPreferences prefs = UserPreferences.getInstance();
        // The test account has 100 coins and 0 toys, with the stored user id.
        assertEquals("100 0 " + prefs.getUserId(p), text(p, R.id.coin) + " " + text(p, R.id.toys) + " " + text(p, R.id.userId));
        assertTrue(text(p, R.id.inviteCode).matches("[0-9A-Z]+"));
        // Music starts on; one tap turns it off and stores false.
        assertTrue(((Checkable) p.findViewById(R.id.music)).isChecked());
        tap(p, R.id.music);
        assertFalse(prefs.getMusicState(p));
        tap(p, R.id.guanfangQun);
        toast("复制成功");
        // The official group number is what the button copies.
        assertEquals("123456789", ((ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        int[] buttons = {R.id.recharge, R.id.myWawa, R.id.modify, R.id.signIn, R.id.inviteLayout, R.id.inviteCodeLayout};
        Class<?>[] screens = {RechargeActivity.class, ToyListActivity.class, PersonalModifyActivity.class,
                SignInActivity.class, InviteActivity.class, InviteCodeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(p, buttons[i]);
            // Each tap starts its screen, and taking the intent clears it before the next button.
            assertEquals(screens[i].getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        }

        ((android.widget.TextView) p.findViewById(R.id.coin)).setText("");
        PersonalActivity.postRefreshBroadReceiver(p);
        waitFor(() -> text(p, R.id.coin).equals("100"));

        String token = prefs.getToken(p);
        tap(p, R.id.logout);
        assertTrue(p.isFinishing());
        assertFalse(prefs.isLogin(p));
        // Logout clears the signed-in state but leaves the stored token unchanged.
        assertEquals(token, prefs.getToken(p));
        // The home header falls back to its signed-out nickname.
        waitFor(() -> text(mHome, R.id.nickName).equals("未登录"));
    }

    @Test
    public void nickname() throws Exception {
        PersonalModifyActivity modify = modify();
        assertEquals("娃娃达人", text(modify, R.id.nickName));
        tap(modify, R.id.modifyName);
        PersonalModifyNameActivity name = next(modify, PersonalModifyNameActivity.class);
        // An empty name is rejected with a toast before any request.
        tap(name, R.id.confirm);
        toast("请输入用户名");
        tap(name, R.id.confirm, R.id.nick, "抓娃娃高手");
        // A saved name must reach both the home header and the profile screen.
        waitFor(() -> text(mHome, R.id.nickName).equals("抓娃娃高手") && text(mProfile, R.id.nick).equals("抓娃娃高手"));
    }

    @Test
    public void passwordFieldsInOrderThenSavedToken() throws Exception {
        PersonalModifyActivity modify = modify();
        tap(modify, R.id.modifyPassword);
        PersonalModifyPwdActivity pwd = next(modify, PersonalModifyPwdActivity.class);
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll(); // only the token names the player
        // Checks run in order: current password, new password, repeat, match, then the current
        // password on the server; only "123456" with two equal new ones succeeds.
        String[][] steps = {{"", "", "", "请输入当前密码"}, {"1", "", "", "请输入新密码"}, {"1", "2", "", "请再次输入新密码"},
                {"1", "2", "3", "两次密码不一样"}, {"1", "2", "2", "原密码错误"}, {"123456", "abc", "abc", "密码修改成功"}};
        for (String[] s : steps) {
            tap(pwd, R.id.confirm, R.id.curPwd, s[0], R.id.newPwd, s[1], R.id.againNewPwd, s[2]);
            toast(s[3]);
        }
        // A successful change finishes the screen.
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void passwordRowHiddenAfterWeChat() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A WeChat sign-in stores a non-zero login type, which hides the password row on the
        // modify screen.
        weChatAnswers(login, 0);
        waitFor(login::isFinishing);
        PersonalModifyActivity modify = Robolectric.buildActivity(PersonalModifyActivity.class).setup().get();
        assertEquals(View.GONE, modify.findViewById(R.id.modifyPassword).getVisibility());
    }
}

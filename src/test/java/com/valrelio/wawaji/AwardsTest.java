/*
 * Opens the award screens from a signed-in home, either by clicking a view or its parent and
 * building the activity that was started. Tests check the sign-in page's URL and its JavaScript
 * share bridge, TLS error handling, clipboard copying, share outcomes without WeChat or QQ, the
 * styled invite rules and the share sheet. The sheet is looked up through the activity's fragment
 * manager each time, so a null result means it has been dismissed.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.*;
import android.view.View;
import android.webkit.*;
import android.widget.TextView;

import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.award.*;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.user.PersonalActivity;
import com.valrelio.wawaji.ui.user.login.LoginActivity;
import com.valrelio.wawaji.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;

/** The invite, sign-in and task screens, signed in, from the home header's entries. */
public class AwardsTest extends ServerTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final UserPreferences mPrefs = UserPreferences.getInstance();

    private static <T extends Activity> T start(Activity from, int id, Class<T> expected) {
        View v = from.findViewById(id);
        // Some entries carry the click listener themselves and others on their parent, so
        // whichever has one is clicked; a view without one always falls back to its parent.
        tap(v.hasOnClickListeners() ? v : (View) v.getParent());
        // Taking the started intent removes it, so repeated starts from one activity each see
        // their own intent; if nothing started, the next line fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private <T extends Activity> T fromHome(int id, Class<T> expected) throws Exception {
        signIn(mContext);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A balance of 100 means the header loaded the signed-in account, so the entries below
        // open their screens rather than login.
        waitFor(() -> ((TextView) home.findViewById(R.id.balance)).getText().toString().equals("100"));
        return start(home, id, expected);
    }

    private static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ShareFragment sheet(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        // The sheet is the fragment found under id 0; once it is dismissed this returns null,
        // which shareSheetButtonsAndOutsideTapClose relies on.
        return (ShareFragment) activity.getSupportFragmentManager().findFragmentById(0);
    }

    @Test
    public void signInPageLoadsSharesAndCancelsTls() throws Exception {
        SignInActivity activity = fromHome(R.id.signInLayout, SignInActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.progressWebView);
        // The URL fills H5_SIGN with token, auth, user id and device udid, in that order.
        assertEquals(String.format(Constants.H5_SIGN(), mPrefs.getToken(mContext), mPrefs.getAuth(mContext),
                mPrefs.getUserId(mContext), DeviceUtil.udid()), shadowOf(web).getLastLoadedUrl());
        // The page reaches the app through the JavaScript interface registered as "valrelio".
        Object js = shadowOf(web).getJavascriptInterface("valrelio");
        Method share = js.getClass().getMethod("share", String.class, String.class, String.class);
        // The bridge object's class may not be accessible from the test, so its share method is
        // called by reflection with title, text and link.
        share.setAccessible(true);
        share.invoke(js, "签到", "每日签到", Constants.H5_HOME());
        assertNotNull(sheet(activity));
        boolean[] cancelled = {false};
        // The client is handed a handler whose cancel records the call, with a null error; it must
        // cancel rather than proceed.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void inviteCopiesLinkAndShares() throws Exception {
        InviteActivity activity = fromHome(R.id.invite, InviteActivity.class);
        tap(activity.findViewById(R.id.copy));
        ClipData clip = ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The copied link is H5_HOME filled with the user id.
        assertEquals(String.format(Constants.H5_HOME(), mPrefs.getUserId(mContext)), clip.getItemAt(0).getText());
        assertEquals("复制成功，赶快去分享吧", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.wx, R.id.circle}) {
            // Clearing before each tap makes sure the assertion sees the toast from this button,
            // not one from the button before.
            ShadowToast.reset();
            tap(activity.findViewById(id));
            assertEquals("您未安装微信客户端", ShadowToast.getTextOfLatestToast());
        }
        tap(activity.findViewById(R.id.qq));
        // Sharing to QQ fails without a client, and the failure shows only as a log line
        // containing "uiError" under the "wawaji" tag.
        assertTrue(ShadowLog.getLogsForTag("wawaji").stream().anyMatch(l -> l.msg.contains("uiError")));
        tap(activity.findViewById(R.id.share));
        assertNotNull(sheet(activity));
    }

    @Test
    public void inviteCodeShowsStyledRules() throws Exception {
        PersonalActivity personal = fromHome(R.id.user, PersonalActivity.class);
        Spanned info = (Spanned) ((TextView) start(personal, R.id.inviteCodeLayout, InviteCodeActivity.class)
                .findViewById(R.id.info)).getText();
        // The spans are checked over the three characters of "200" at the start of that phrase.
        int at = info.toString().indexOf("200豌豆");
        // 0xFFFF0000 is opaque red as an ARGB int.
        assertEquals(0xFFFF0000, info.getSpans(at, at + 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(1, info.getSpans(at, at + 3, RelativeSizeSpan.class).length);
    }

    @Test
    public void taskOpensSignInAndInvite() throws Exception {
        TaskActivity activity = fromHome(R.id.taskLayout, TaskActivity.class);
        // Both entries are started from the same task screen; each start takes its own intent from
        // the queue.
        start(activity, R.id.signInLayout, SignInActivity.class);
        start(activity, R.id.inviteLayout, InviteActivity.class);
    }

    @Test
    public void shareSheetButtonsAndOutsideTapClose() throws Exception {
        InviteActivity activity = fromHome(R.id.invite, InviteActivity.class);
        // Id 0 stands for tapping the sheet's root view outside its buttons; each round must
        // dismiss the sheet.
        for (int id : new int[]{R.id.wx, R.id.circle, R.id.qq, 0}) {
            ShadowToast.reset();
            tap(activity.findViewById(R.id.share));
            View root = sheet(activity).getView();
            tap(id == 0 ? root : root.findViewById(id));
            assertNull(sheet(activity));
            // WeChat and Moments toast that the client is missing, while QQ and the outside tap
            // leave no toast after the reset.
            assertEquals(id == R.id.wx || id == R.id.circle ? "您未安装微信客户端" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Credentials are form-encoded into the sign-in URL, for example "a+b" to "a%2Bb", "c/d" to
     * "c%2Fd" and "e f" to "e+f"; after logout the task screen's invite entry sends the user to
     * login instead.
     */
    @Test
    public void signUrlEncodesCredentialsAndLoggedOutTasksAskLogin() throws Exception {
        mPrefs.saveToken(mContext, "a+b");
        mPrefs.saveAuth(mContext, "c/d");
        mPrefs.saveUserId(mContext, "e f");
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(shadowOf((WebView) sign.findViewById(R.id.progressWebView)).getLastLoadedUrl()
                .contains("?token=a%2Bb&auth=c%2Fd&tag=app&userid=e+f&udid=" + DeviceUtil.udid()));
        mPrefs.logout(mContext);
        start(Robolectric.buildActivity(TaskActivity.class).setup().get(), R.id.inviteLayout, LoginActivity.class);
    }
}

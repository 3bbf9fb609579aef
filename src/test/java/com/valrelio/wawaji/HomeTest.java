/*
 * Runs MainActivity against the test server and checks the room list, header, entries, back-press
 * exit, permission request, banner paging and update download. Update tests build real signed APKs
 * with keytool and apksig from the compiled manifest, and set the shadow package manager so the
 * installed app's signature is that key. An update is kept and offered only when it passes the
 * app's check; otherwise it is deleted and no dialog appears. The shadow for IncrementalManager is
 * installed through @Config for every test in the class.
 */
package com.valrelio.wawaji;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.os.incremental.IncrementalManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.apksig.ApkSigner;
import com.valrelio.wawaji.ui.award.InviteActivity;
import com.valrelio.wawaji.ui.award.SignInActivity;
import com.valrelio.wawaji.ui.award.TaskActivity;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.ui.room.play.PlayActivity;
import com.valrelio.wawaji.ui.user.PersonalActivity;
import com.valrelio.wawaji.ui.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import stubserver.GameServer;

/** The home screen, then BannerView's paging and the update's keep-or-delete rule. */
@Config(shadows = HomeTest.ShadowIncrementalManager.class)
public class HomeTest extends ServerTest {

    /**
     * The app's package name, used to find the installed package and as the text replaced in the
     * built manifest.
     */
    private static final String APP = "com.valrelio.wawaji";

    /** The platform maps an APK into Android's own DirectByteBuffer, which the JVM lacks: its pread reader reads it instead. */
    @Implements(value = IncrementalManager.class, isInAndroidSdk = false)
    public static class ShadowIncrementalManager {
        @Implementation
        protected static boolean isIncrementalFileFd(java.io.FileDescriptor fd) {
            // Answering true for every descriptor, not only incremental ones, sends all APK reads
            // in these tests through that reader.
            return true;
        }
    }

    @Test
    public void aFailedLoadToastsAndPullingAfterSignInReloadsHeaderAndRooms() throws Exception {
        // Nothing listens on port 1 of the loopback address, so every load fails and the network
        // toast must appear.
        System.setProperty("wawaji.server", "http://127.0.0.1:1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recylerView);
        // With the load failed the list still has 3 items, against 7 once the rooms load.
        assertEquals(3, list.getAdapter().getItemCount());
        System.setProperty("wawaji.server", server.url());
        signIn(a);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 40 and 600, up at 600: a 590-pixel downward drag at x 100 that
        // pulls the list to refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The refresh reloads both the rooms and, now that the user is signed in, the header.
        waitFor(() -> list.getAdapter().getItemCount() == 7 && "娃娃达人".equals(text(a, R.id.nickName)));
        assertEquals("100", text(a, R.id.balance));
    }

    @Test
    public void aRoomTapOpensPlayWithTheRoom() throws Exception {
        MainActivity a = launch();
        ((RecyclerView) a.findViewById(R.id.recylerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Adapter position 2 carries room 1, so its id, name, picture path and price of 10 must
        // reach PlayActivity as extras.
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("roomId"));
        assertEquals("皮卡丘", play.getStringExtra("roomName"));
        assertEquals(server.url() + "/img/room-1.png", play.getStringExtra("roomPicture"));
        assertEquals(10, play.getIntExtra("roomPrice", 0));
    }

    @Test
    public void headerEntriesOpenTheirScreensOrLoginWhenSignedOut() throws Exception {
        MainActivity a = launch();
        // The avatar and balance entries listen on their parents, the other three on themselves;
        // the order matches screens.
        View[] entries = {(View) a.findViewById(R.id.user).getParent(), (View) a.findViewById(R.id.balance).getParent(),
                a.findViewById(R.id.invite), a.findViewById(R.id.signInLayout), a.findViewById(R.id.taskLayout)};
        Class<?>[] screens = {PersonalActivity.class, RechargeActivity.class, InviteActivity.class, SignInActivity.class, TaskActivity.class};
        for (View entry : entries) {
            // Signed out, every entry opens LoginActivity instead of its own screen.
            entry.performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        signIn(a);
        for (int i = 0; i < entries.length; i++) {
            entries[i].performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theRefreshBroadcastReloadsTheHeader() throws Exception {
        MainActivity a = launch();
        signIn(a);
        // The broadcast alone must trigger the header reload after sign-in.
        MainActivity.postRefreshBroadReceiver(a);
        waitFor(() -> "娃娃达人".equals(text(a, R.id.nickName)));
        assertEquals("100", text(a, R.id.balance));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity a = launch();
        back(a);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is just past the 2000 ms window, so the next press counts as a first press
        // again.
        Thread.sleep(2100);
        back(a);
        // The second press toasted again rather than exiting, making two toasts.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // This press comes within the window of the previous one, so the activity finishes.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUpdateSignedAsTheAppIsKeptAndOffered() throws Exception {
        // The download lands under the path's file name in the external files directory.
        GameServer.offerUpdate("/wawaji-2.apk", signedApk(APP), "修复若干问题", false);
        MainActivity a = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // An accepted update stays on disk until installed.
        assertTrue(new File(a.getExternalFilesDir(null), "wawaji-2.apk").exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = shadowOf(a).getNextStartedActivity();
        // The install intent points at the file through the app's file provider, with the APK MIME
        // type.
        assertEquals("content://com.valrelio.wawaji.fileprovider/external_files/wawaji-2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theLaunchAsksForPhoneStateAndCamera() throws Exception {
        MainActivity a = launch();
        // Both permissions are requested together, phone state first.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void bannersPageEveryFourSecondsWithTheirDotsAndPauseWhileDragged() throws Exception {
        MainActivity a = launch();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPage);
        RadioGroup dots = (RadioGroup) a.findViewById(R.id.radioGroup);
        waitFor(() -> dots.getChildCount() == 4);
        // The dots are radio buttons whose ids equal their indexes 0 to 3, so the checked id names
        // the page.
        assertEquals(0, dots.getCheckedRadioButtonId());
        // The host's frames move the clock while the loads are awaited, so the period is timed from the first page on.
        msToPage(pager, 1);
        for (int page = 2; page <= 5; page++) {
            // Each page turn takes 4000 ms, within 200 ms, and the dot follows page modulo 4, for
            // example page 5 checks dot 1.
            assertTrue(Math.abs(msToPage(pager, page) - 4000) <= 200);
            assertEquals(page % 4, dots.getCheckedRadioButtonId());
        }
        // A move without an up leaves the pager in a drag, and paging pauses for as long as it
        // lasts.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        idle(8000);
        assertEquals(5, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // After the up, paging resumes with a full 4000 ms period.
        assertTrue(Math.abs(msToPage(pager, 6) - 4000) <= 200);
        // The old pager stays on page 6 afterwards, so the destroyed activity's timer no longer
        // pages it.
        a.recreate();
        idle(8000);
        assertEquals(6, pager.getCurrentItem());
    }

    /** Steps the clock until the pager reaches the page. */
    private static long msToPage(ViewPager pager, int page) {
        // The clock moves in 50 ms steps, capped at 6000 ms; the count returned is 0 if the pager
        // is already there, and 6000 if the page is never reached, which fails the 4000 ± 200
        // check.
        long ms = 0;
        while (pager.getCurrentItem() < page && ms < 6000) {
            idle(50);
            ms += 50;
        }
        return ms;
    }

    @Test
    public void anUpdateNotSignedAsTheAppIsDeletedWithoutDialog() throws Exception {
        // The second is signed by a key that the third's replaces as the app's.
        byte[][] apks = {"不是安装包".getBytes(UTF_8), signedApk(APP), signedApk("com.valrelio.wawajx")};
        for (int i = 0; i < apks.length; i++) {
            // A path of its own for each: the host keeps an APK's parsed manifest by path.
            GameServer.offerUpdate("/wawaji-" + i + ".apk", apks[i], "修复若干问题", false);
            // Cleared so that only this round's download log can satisfy the wait below.
            ShadowLog.clear();
            MainActivity a = launch();
            // The wait is on the download's success log line, because a rejected update leaves no
            // dialog to wait for.
            waitFor(() -> ShadowLog.getLogsForTag("wawaji").stream().anyMatch(l -> l.msg.startsWith("下载 onSuccess")));
            assertFalse(new File(a.getExternalFilesDir(null), "wawaji-" + i + ".apk").exists());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    private static MainActivity launch() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recylerView);
        // Seven items mean the rooms have loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        return a;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void back(MainActivity a) {
        // Only the key-down is sent; it alone drives the back handling tested above.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The app's compiled manifest, renamed to pkg, in a tiny APK signed (scheme v2) by a new key, which becomes the installed app's. */
    private static byte[] signedApk(String pkg) throws Exception {
        // Everything is written to a fresh temporary directory: the keystore, the unsigned zip and
        // the signed APK.
        File dir = Files.createTempDirectory("apk").toFile(), ks = new File(dir, "k.p12"), zip = new File(dir, "u.zip"), apk = new File(dir, "u.apk");
        // keytool writes an RSA key pair under alias "a" into a keystore protected by "secret",
        // and waitFor blocks until the file exists.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", ks.getPath(), "-storepass", "secret",
                "-alias", "a", "-dname", "CN=a", "-keyalg", "RSA").start().waitFor();
        KeyStore store = KeyStore.getInstance(ks, "secret".toCharArray());
        KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) store.getEntry("a", new KeyStore.PasswordProtection("secret".toCharArray()));
        // Only the manifest of the compiled resources is copied, which is enough for the package
        // to be read.
        try (ZipFile in = new ZipFile("target/resources.ap_"); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            // Reading as ISO-8859-1 maps each byte to one char, so the text replacement edits
            // bytes and getBytes restores the rest unchanged.
            String manifest = new String(in.getInputStream(in.getEntry("AndroidManifest.xml")).readAllBytes(), ISO_8859_1);
            // Binary manifests hold their strings as UTF-16LE, so the package name is searched in
            // that encoding; the names used here have the same length as APP, so the string keeps
            // its size.
            out.write(manifest.replace(utf16(APP), utf16(pkg)).getBytes(ISO_8859_1));
        }
        X509Certificate cert = (X509Certificate) key.getCertificate();
        // Signs with the generated key and its certificate for minimum SDK 24.
        new ApkSigner.Builder(List.of(new ApkSigner.SignerConfig.Builder("a", key.getPrivateKey(), List.of(cert)).build()))
                .setInputApk(zip).setOutputApk(apk).setMinSdkVersion(24).build().sign();
        // The installed app's signature becomes this certificate, so each call makes the newest
        // key the one an update must match.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(APP).signatures =
                new Signature[]{new Signature(cert.getEncoded())};
        return Files.readAllBytes(apk.toPath());
    }

    private static String utf16(String s) {
        // Each UTF-16LE byte becomes one char, for example "ab" gives bytes 61 00 62 00 and four
        // chars.
        return new String(s.getBytes(UTF_16LE), ISO_8859_1);
    }
}

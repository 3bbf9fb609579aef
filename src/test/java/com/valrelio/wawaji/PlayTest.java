/*
 * Drives PlayActivity under Robolectric against the GameServer that ServerTest starts for each
 * test. It covers entering a room from the home grid or from a built intent, starting a game,
 * steering the claw, and checking the catch dialogs, coin balance, countdown and sockets. The
 * helpers at the bottom do the shared work: open builds the activity from room extras, start taps
 * play and waits for the controls, and idleFor advances the main looper's clock. The dialog,
 * alert, field and find helpers reach into fragments, dialogs, private fields and view trees.
 * Tests that need a user call signIn first, and some switch the wawaji.server property mid-test to
 * make a request fail, then switch it back.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.wawaji.model.bean.RoomDetail;
import com.valrelio.wawaji.model.impl.GameModel;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.ui.room.CatchFailedFragment;
import com.valrelio.wawaji.ui.room.CatchSucceedFragment;
import com.valrelio.wawaji.ui.room.ControlFragment;
import com.valrelio.wawaji.ui.room.play.PlayActivity;
import com.valrelio.wawaji.ui.user.ToyListActivity;
import com.valrelio.wawaji.ui.user.login.LoginActivity;
import com.valrelio.wawaji.utils.QySoundPool;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.WebSocketProtocolWwj;
import com.zlc.library.http.ResultCallback;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;

/** The room, a game and the catch dialogs, then ControlFragment's answers and status rule, the countdown and leaving. */
public class PlayTest extends ServerTest {

    @Test
    public void roomTapShowsWatchersControlsAndVideo() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recylerView);
        // The grid fills asynchronously, so the test waits until a title with this text exists.
        waitFor(() -> find(grid, "皮卡丘") != null);
        View room = find(grid, "皮卡丘");
        // Climbs from the title TextView to the grid's direct child, so the click lands on the
        // item view itself.
        while (room.getParent() != grid) {
            room = (View) room.getParent();
        }
        room.performClick();
        // Set after the click but before the activity is built, so the room's first load goes to
        // an unreachable server and fails.
        System.setProperty("wawaji.server", "http://127.0.0.1:1");
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AlertDialog failed = alert();
        // Three more seconds pass without another dialog replacing the failure alert.
        idleFor(3);
        assertEquals(failed, ShadowDialog.getLatestDialog());
        // Restored before the positive tap, so the retry that tap triggers reaches the running
        // server.
        System.setProperty("wawaji.server", server.url());
        button(failed, AlertDialog.BUTTON_POSITIVE);

        ImageView video = (ImageView) play.findViewById(R.id.videoIv);
        waitFor(() -> video.getDrawable() != null);
        assertFalse(play.findViewById(R.id.loadingLayout).isShown());
        // The user is not signed in yet, so the expected line is zero watchers, price "10/次" and
        // zero coins.
        assertEquals("0 10/次 0", text(play, R.id.watchsNumber) + " " + text(play, R.id.roomPrice) + " " + text(play, R.id.myCoin));
        assertTrue(play.findViewById(R.id.beginLayout).isShown() && play.findViewById(R.id.records).isShown());
        // Without a sign-in, tapping play leads to LoginActivity instead of a game.
        play.findViewById(R.id.playGame).performClick();
        assertEquals(LoginActivity.class.getName(), started(play));

        String watch = ((RoomDetail) field(play, "mRoomDetail")).getWatch();
        // Four extra connections join the room's watch socket; each Watch only exists to be
        // counted.
        for (int i = 0; i < 4; i++) {
            new Watch(watch).connectBlocking();
        }
        signIn(play);
        // The game is started through GameModel rather than the UI, so this activity sees the room
        // as taken and shows usedLayout.
        new GameModel().start("1", new Answer());
        // The shown count reaches 5, while only three avatars are laid out in watchesLayout.
        waitFor(() -> "5".equals(text(play, R.id.watchsNumber)));
        assertEquals(3, ((ViewGroup) play.findViewById(R.id.watchesLayout)).getChildCount());
        assertTrue(play.findViewById(R.id.usedLayout).isShown());

        ((WebSocketClient) field(play, "mVideoSocketClient")).closeBlocking();
        // Closing the video socket brings up an error alert; confirming it reconnects, and a new
        // frame replaces the old drawable object.
        AlertDialog error = alert();
        Object frame = video.getDrawable();
        button(error, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> video.getDrawable() != frame);

        WebSocketClient first = (WebSocketClient) field(play, "mVideoSocketClient");
        // The server has recorded exactly one video error for this room.
        assertEquals(1, server.videoError((String) field(play, "roomId")));
        // A second alert follows; confirming it leaves the first client closed and a new open one
        // in the field.
        button(alert(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> first.isClosed() && ((WebSocketClient) field(play, "mVideoSocketClient")).isOpen());
        idleFor(0);
        // The first error alert is no longer showing once the new socket is open.
        assertFalse(error.isShowing());
    }

    @Test
    public void aGameTakesThePriceAndShowsTheCatch() throws Exception {
        // Signing in before the activity is built lets it load the balance of 100.
        signIn(RuntimeEnvironment.getApplication());
        // Room 4 costs 50.
        PlayActivity play = open("4", 50);
        waitFor(() -> "100".equals(text(play, R.id.myCoin)));
        SoundPool sounds = (SoundPool) field(QySoundPool.getInstance(), "soundPool");
        // Marks the background track loaded so the SoundPool shadow records its playback.
        shadowOf(sounds).notifyResourceLoaded(R.raw.beijing, true);
        start(play);
        // Starting a game takes the price: 100 - 50 = 50.
        assertEquals("50", text(play, R.id.myCoin));
        idleFor(1);
        // One second after the start the countdown reads "30 s"; the countdown test traces the
        // rest.
        assertEquals("30 s", text(play, R.id.countDown));
        // The back control asks for confirmation, and the negative button keeps the activity open.
        find(play.getWindow().getDecorView(), "返回").performClick();
        button(alert(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(play.isFinishing());
        // Up, left, then go, idling after each so every command goes out in order before the
        // answer comes back.
        for (int id : new int[]{R.id.up, R.id.left, R.id.go}) {
            play.findViewById(id).performClick();
            idleFor(0);
        }
        // The server answers this room's catch as a success.
        waitFor(() -> dialog(play) instanceof CatchSucceedFragment);
        close(dialog(play));
        // The background, catch and success sounds have all been played by the end of the first
        // game.
        for (int sound : new int[]{R.raw.beijing, R.raw.catch_ww, R.raw.success}) {
            assertTrue(shadowOf(sounds).wasResourcePlayed(sound));
        }

        start(play);
        // The second game takes the remaining 50, leaving 0.
        assertEquals("0", text(play, R.id.myCoin));
        play.findViewById(R.id.go).performClick();
        // Going at once ends in the failure dialog, and the play button shows again.
        waitFor(() -> dialog(play) instanceof CatchFailedFragment && play.findViewById(R.id.playGame).isShown());
        // The share and go-on labels must fit their measured text plus compound padding, meaning
        // neither is clipped.
        for (int id : new int[]{R.id.share, R.id.goOn}) {
            TextView button = (TextView) dialog(play).getDialog().findViewById(id);
            float text = button.getPaint().measureText(button.getText().toString());
            assertTrue(button.getWidth() >= button.getCompoundPaddingLeft() + text + button.getCompoundPaddingRight());
        }
        close(dialog(play));
        // With 0 coins, tapping play asks to recharge, and the positive button opens
        // RechargeActivity.
        play.findViewById(R.id.playGame).performClick();
        button(alert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(RechargeActivity.class.getName(), started(play));
    }

    @Test
    public void catchDialogsShareShowToysAndClose() throws Exception {
        PlayActivity play = open("1", 10);
        // Each row gives 1 for the success dialog or 0 for the failure one, then the button to tap
        // in it.
        int[][] taps = {{1, R.id.share}, {1, R.id.detail}, {1, R.id.close}, {0, R.id.close}, {0, R.id.share}, {0, R.id.goOn}};
        for (int[] tap : taps) {
            if (tap[0] == 1) {
                // The catch callbacks are called directly, with no game or socket involved.
                play.onCatchSuccessd();
            } else {
                play.onCatchFailed();
            }
            idleFor(0);
            DialogFragment dialog = dialog(play);
            assertEquals(tap[0] == 1, dialog instanceof CatchSucceedFragment);
            dialog.getDialog().findViewById(tap[1]).performClick();
            idleFor(0);
            // Every button dismisses the dialog it sits in.
            assertFalse(dialog.isAdded());
            // Share swaps in a ShareFragment, which is closed before the next row.
            if (tap[1] == R.id.share) {
                assertTrue(dialog(play) instanceof ShareFragment);
                close(dialog(play));
            }
            // Only detail starts an activity (ToyListActivity); started returns null when nothing
            // was launched.
            assertEquals(tap[1] == R.id.detail ? ToyListActivity.class.getName() : null, started(play));
        }
    }

    @Test
    public void controlFragmentAnswersAndStatus() throws Exception {
        PlayActivity play = open("1", 10);
        waitFor(() -> play.findViewById(R.id.playGame).isShown());
        ControlFragment control = (ControlFragment) play.getSupportFragmentManager().findFragmentById(R.id.controlLayout);
        // Builds the fragment's private socket class by reflection; it is never connected, and its
        // callbacks are called by hand.
        Constructor<?> c = Class.forName(ControlFragment.class.getName() + "$ControlWebSocketClient")
                .getDeclaredConstructor(ControlFragment.class, URI.class);
        c.setAccessible(true);
        WebSocketClient socket = (WebSocketClient) c.newInstance(control, URI.create("ws://127.0.0.1:1"));
        // Status 1 shows beginLayout, while 0 and 2 both show usedLayout.
        for (int status : new int[]{0, 1, 2}) {
            control.setStauts(status);
            assertTrue(play.findViewById(status == 1 ? R.id.beginLayout : R.id.usedLayout).isShown());
        }
        // Every answer, including malformed ones, ends the round with beginLayout and a catch
        // dialog that close must find; only an answer ending in ":1" gives the success dialog.
        for (String answer : new String[]{"7:1", "7:0", "7:2", "7", "7:a", ""}) {
            // Opening the socket and then setting status 1 brings the claw controls up before each
            // answer.
            socket.onOpen(null);
            idleFor(0);
            control.setStauts(1);
            assertTrue(play.findViewById(R.id.up).isShown());
            socket.onMessage(answer);
            idleFor(0);
            assertTrue(play.findViewById(R.id.beginLayout).isShown());
            assertEquals(answer, answer.endsWith(":1"), dialog(play) instanceof CatchSucceedFragment);
            close(dialog(play));
        }
        signIn(play);
        // With the server unreachable, the play request fails after the fragment has been removed
        // and the socket has reported an error.
        System.setProperty("wawaji.server", "http://127.0.0.1:1");
        play.findViewById(R.id.playGame).performClick();
        play.getSupportFragmentManager().beginTransaction().remove(control).commitNow();
        socket.onError(new Exception());
        // Lets that late work run; the test passes as long as none of it throws.
        runFor(500);
    }

    @Test
    public void leavingTheRoomClosesItsSockets() throws Exception {
        signIn(RuntimeEnvironment.getApplication());
        // The first activity stays in the room as a watcher.
        PlayActivity watcher = open("1", 10);
        waitFor(() -> watcher.findViewById(R.id.playGame).isShown());
        PlayActivity left = open("1", 10);
        waitFor(() -> field(left, "mRoomDetail") != null);
        // Once the second activity is finished, sockets of both kinds built on it close again
        // after connecting.
        left.finish();
        RoomDetail detail = (RoomDetail) field(left, "mRoomDetail");
        for (String socket : new String[]{"Video", "Watch"}) {
            Constructor<?> c = Class.forName(PlayActivity.class.getName() + "$" + socket + "WebSocketClient")
                    .getDeclaredConstructor(PlayActivity.class, URI.class);
            c.setAccessible(true);
            WebSocketClient opened = (WebSocketClient) c.newInstance(left, URI.create(socket.equals("Video") ? detail.getVideo() : detail.getWatch()));
            opened.connectBlocking();
            waitFor(opened::isClosed);
        }

        // A third activity on the same room takes the game, and the watcher switches to
        // usedLayout.
        ActivityController<PlayActivity> playing = Robolectric.buildActivity(PlayActivity.class, watcher.getIntent()).setup();
        waitFor(() -> playing.get().findViewById(R.id.playGame).isShown());
        start(playing.get());
        waitFor(() -> watcher.findViewById(R.id.usedLayout).isShown());
        playing.get().finish();
        // Finishing and destroying the player frees the room, so the watcher's play button comes
        // back.
        playing.pause().stop().destroy();
        waitFor(() -> watcher.findViewById(R.id.playGame).isShown());
    }

    @Test
    public void countdownDropsAtZeroSilentlyWithMusicOff() throws Exception {
        signIn(RuntimeEnvironment.getApplication());
        // Music is off, so the time-out must play no fail sound.
        UserPreferences.getInstance().saveMusicState(RuntimeEnvironment.getApplication(), false);
        SoundPool sounds = (SoundPool) field(QySoundPool.getInstance(), "soundPool");
        // The pool may not exist yet, so the current fail-sound count is taken only when it does.
        int fails = sounds == null ? 0 : shadowOf(sounds).getResourcePlaybacks(R.raw.fail).size();
        PlayActivity play = open("1", 10);
        waitFor(() -> play.findViewById(R.id.playGame).isShown());
        start(play);
        String shown = "", counted = "";
        // The expected text is "30 s,…,1 s," and then a blank at zero, so 31 one-second steps are
        // traced.
        for (int i = 30; i >= 0; i--) {
            idleFor(1);
            shown += text(play, R.id.countDown) + ",";
            counted += (i > 0 ? i + " s" : "") + ",";
        }
        assertEquals(counted, shown);
        // Running out of time ends in the failure dialog.
        waitFor(() -> dialog(play) instanceof CatchFailedFragment);
        // The pool is the same object as before, and its fail playbacks have not grown.
        assertTrue(field(QySoundPool.getInstance(), "soundPool") == sounds
                && (sounds == null || shadowOf(sounds).getResourcePlaybacks(R.raw.fail).size() == fails));
    }

    /**
     * Builds the room from intent extras alone, with an empty picture and the price as an int
     * extra.
     */
    private static PlayActivity open(String id, int price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("roomId", id).putExtra("roomName", "房间" + id).putExtra("roomPicture", "").putExtra("roomPrice", price);
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    /**
     * The up control only shows once the game has started, so waiting on it means the game is
     * running.
     */
    private static void start(PlayActivity play) throws Exception {
        play.findViewById(R.id.playGame).performClick();
        waitFor(() -> play.findViewById(R.id.up).isShown());
    }

    /**
     * Advances the main looper's clock; 0 runs only what is already due.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void button(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idleFor(0);
    }

    /**
     * Pops the next started intent, so each call consumes one launch; null means nothing was
     * started.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Returns the first added DialogFragment in the manager's list, or null if none is added.
     */
    private static DialogFragment dialog(PlayActivity play) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Waits until the latest dialog is an AlertDialog that is showing.
     */
    private static AlertDialog alert() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void close(DialogFragment dialog) {
        dialog.dismiss();
        idleFor(0);
    }

    /**
     * getDeclaredField looks only at the runtime class, not at its superclasses.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; the loop stops once a
     * match is found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /**
     * Ignores the game-start result; only the server-side effect matters.
     */
    private static class Answer implements ResultCallback<String> {
        public void onSuccess(String s) {
        }

        public void onFailure(Exception e) {
        }
    }

    /**
     * Connects with the "watch" protocol and ignores every callback.
     */
    private static class Watch extends WebSocketClient {
        Watch(String url) {
            super(URI.create(url), new WebSocketProtocolWwj("watch"));
        }

        public void onOpen(ServerHandshake h) {
        }

        public void onMessage(String m) {
        }

        public void onClose(int c, String r, boolean b) {
        }

        public void onError(Exception e) {
        }
    }
}

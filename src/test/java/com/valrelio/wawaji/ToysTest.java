/*
 * Drives the won-toy screens under Robolectric against the server from ServerTest, signing in
 * before each test. Games come from play, which starts a game in room 1 through GameModel, sends
 * moves and a `c` over the control WebSocket and returns the id from the reply. Each test then
 * opens the list, detail, delivery, address or history screen, taps views and checks texts, toasts
 * and started intents. next and detail build the following screen from a started intent or a game
 * id, and tap drains the main looper after each click so the next click is taken.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrelio.wawaji.adapter.ToyDeliverAdapter;
import com.valrelio.wawaji.model.bean.Address;
import com.valrelio.wawaji.model.bean.Game;
import com.valrelio.wawaji.model.impl.GameModel;
import com.valrelio.wawaji.model.impl.ShipModel;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.user.AddressActivity;
import com.valrelio.wawaji.ui.user.PersonalActivity;
import com.valrelio.wawaji.ui.user.ToyDeliverActivity;
import com.valrelio.wawaji.ui.user.ToyDetailActivity;
import com.valrelio.wawaji.ui.user.ToyHistoryActivity;
import com.valrelio.wawaji.ui.user.ToyListActivity;
import com.valrelio.wawaji.utils.WebSocketProtocolWwj;
import com.zlc.library.http.ResultCallback;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Won toys, their detail, exchange, delivery, addresses and the game history. */
public class ToysTest extends ServerTest {

    /**
     * Runs before each test, so every test starts from a signed-in application.
     */
    @Before
    public void signedIn() throws Exception {
        signIn(RuntimeEnvironment.getApplication());
    }

    /** Plays room 1 as ControlFragment does (game/start, moves, `c` on the control socket); the game's id. */
    private static String play(final int moves) throws Exception {
        // The control URL and the socket's reply arrive on other threads, so each is held in an
        // AtomicReference the lambdas can set and the waits can read.
        final AtomicReference<String> url = new AtomicReference<>(), answer = new AtomicReference<>();
        new GameModel().start("1", callback(url));
        waitFor(() -> url.get() != null);
        WebSocketClient control = new WebSocketClient(new URI(url.get()), new WebSocketProtocolWwj("wwj")) {
            @Override public void onOpen(ServerHandshake handshake) {
                // Example: play(2) sends "l", "l", then "c" once the handshake completes; play(0)
                // sends only "c".
                for (int i = 0; i < moves; i++) send("l");
                send("c");
            }
            @Override public void onMessage(String message) {
                // Only the latest message is kept; the wait below stops at the first one.
                answer.set(message);
            }
            @Override public void onClose(int code, String reason, boolean remote) {}
            @Override public void onError(Exception e) {}
        };
        control.connectBlocking(10, TimeUnit.SECONDS);
        waitFor(() -> answer.get() != null);
        // The reply has the form id:result; a game with at least one move must end in ":1" and one
        // with none in ":0".
        assertTrue(answer.get().endsWith(moves > 0 ? ":1" : ":0"));
        // The game id is the text before the first colon, so "12:1" gives "12".
        return answer.get().split(":")[0];
    }

    /**
     * Stores a model's result for a wait to read; a failure is rethrown as AssertionError on
     * whichever thread delivers it.
     */
    private static <T> ResultCallback<T> callback(final AtomicReference<T> out) {
        return new ResultCallback<T>() {
            @Override public void onSuccess(T result) {
                out.set(result);
            }
            @Override public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /** Opens the screen that `from` started last, which must be a `type`. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes one intent off Robolectric's record of started activities, so a later call does
        // not see it again; if the tap started nothing it is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with that intent hands the new screen the same extras and flags, such as gameId
        // or FLAG_ACTIVITY_CLEAR_TOP.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ToyDetailActivity detail(String gameId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToyDetailActivity.class).putExtra("gameId", gameId);
        final ToyDetailActivity detail = Robolectric.buildActivity(ToyDetailActivity.class, intent).setup().get();
        // The number view shows the game id only once the detail has loaded, so returning means
        // the screen's data is in.
        waitFor(() -> gameId.equals(text(detail, R.id.number)));
        return detail;
    }

    /** ButterKnife takes the next tap only once the main looper has run its posted re-enable. */
    private static void tap(View view) {
        view.performClick();
        // idle runs the main-looper tasks that are already due, including the re-enable the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(ListView list, int position) {
        // The adapter builds a fresh row with no recycled view, and the position serves as both
        // position and id; the item listener gets this detached view, not one on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void myToysListsTheWonToyAndATapOpensItsDetail() throws Exception {
        // Two moves give a game that makes the toy list below show exactly one row.
        String id = play(2);
        PersonalActivity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        tap(me.findViewById(R.id.myWawa));
        ToyListActivity toys = next(me, ToyListActivity.class);
        final RecyclerView list = (RecyclerView) toys.findViewById(R.id.recylerView);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("皮卡丘", ((TextView) row.findViewById(R.id.name)).getText().toString());
        tap(row);
        // The tapped row opens the detail with the same game id that play returned.
        assertEquals(id, next(toys, ToyDetailActivity.class).getIntent().getStringExtra("gameId"));
    }

    @Test
    public void detailFillsTheScreenAndSharesTheToy() throws Exception {
        ToyDetailActivity detail = detail(play(2));
        assertEquals("皮卡丘", text(detail, R.id.name));
        assertEquals("寄存中", text(detail, R.id.status));
        assertEquals("10豌豆", text(detail, R.id.price));
        // The ems text's parent is the shipping row; for a toy not yet shipped it is hidden while
        // the consume layout shows, the opposite of the shipped state checked in the delivery
        // test.
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.ems).getParent()).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.consumeLayout).getVisibility());
        tap(detail.findViewById(R.id.share));
        // The share fragment is added through the fragment manager, so the test waits until it is
        // attached.
        waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof ShareFragment);
    }

    @Test
    public void exchangeAsksThenExchangesAndCloses() throws Exception {
        final ToyDetailActivity detail = detail(play(2));
        tap(detail.findViewById(R.id.exchange));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail finishes only after the exchange completes, and by then the success toast is
        // the latest one.
        waitFor(detail::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryShipsTwoCheckedToysPostFreeToTheFirstAddress() throws Exception {
        String first = play(2);
        // A second game with moves gives the delivery list its second row.
        play(4);
        AtomicReference<String> added = new AtomicReference<>();
        // The only address this test adds, which the delivery screen then shows.
        new ShipModel().addAddress("李四", "13900000000", "北京市海淀区1号", callback(added));
        waitFor(() -> added.get() != null);
        ToyDetailActivity detail = detail(first);
        tap(detail.findViewById(R.id.applyDeliver));
        final ToyDeliverActivity deliver = next(detail, ToyDeliverActivity.class);
        // The cost text stays empty until the screen has loaded its games and address.
        waitFor(() -> text(deliver, R.id.cost).length() > 0);
        assertEquals("我的豌豆余额:80豌豆", text(deliver, R.id.coin));
        assertEquals("李四  13900000000", text(deliver, R.id.nameAndPhone));
        // Traced through the taps below: with no row or one row checked the cost reads 10 plus the
        // two-item note, and with two checked only the note remains.
        assertEquals("10(两件免邮)", text(deliver, R.id.cost));
        ListView list = (ListView) deliver.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        tap(deliver.findViewById(R.id.apply));
        // Applying before any row is checked only shows this toast.
        assertEquals("请选择需要发货的娃娃", ShadowToast.getTextOfLatestToast());
        tapRow(list, 0);
        assertEquals("10(两件免邮)", text(deliver, R.id.cost));
        tapRow(list, 1);
        assertEquals("两件免邮", text(deliver, R.id.cost));
        tap(deliver.findViewById(R.id.apply));
        waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful apply the screen opens the toy list with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((next(deliver, ToyListActivity.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ToyDetailActivity shipped = detail(first);
        // Reopening the first game shows its shipping record: the ems row is now visible and the
        // consume layout gone.
        assertTrue(text(shipped, R.id.ems).startsWith("顺丰速运 SF"));
        assertEquals(View.VISIBLE, ((View) shipped.findViewById(R.id.ems).getParent()).getVisibility());
        assertEquals(View.GONE, shipped.findViewById(R.id.consumeLayout).getVisibility());
    }

    @Test
    public void addressIsCheckedThenSavedAndReturnedToDelivery() throws Exception {
        // Port 1 on the loopback address normally refuses connections, so the delivery screen's
        // first load fails and shows a toast; the address from ServerTest is restored before
        // anything else is requested.
        System.setProperty("wawaji.server", "http://127.0.0.1:1");
        ToyDeliverActivity failed = Robolectric.buildActivity(ToyDeliverActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        System.setProperty("wawaji.server", server.url());
        // With no games loaded, applying still asks for a toy to be chosen.
        tap(failed.findViewById(R.id.apply));
        assertEquals("请选择需要发货的娃娃", ShadowToast.getTextOfLatestToast());
        play(2);
        // This screen lists the game just played, and since this test added no address, none is
        // set, which gives the toast at 285.
        final ToyDeliverActivity deliver = Robolectric.buildActivity(ToyDeliverActivity.class).setup().get();
        waitFor(() -> text(deliver, R.id.cost).length() > 0);
        tapRow((ListView) deliver.findViewById(R.id.listView), 0);
        tap(deliver.findViewById(R.id.apply));
        assertEquals("请先设置收货地址", ShadowToast.getTextOfLatestToast());
        tap(deliver.findViewById(R.id.modifyAddress));
        final AddressActivity address = next(deliver, AddressActivity.class);
        tap(address.findViewById(R.id.save));
        // Saving with all three fields empty.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) address.findViewById(R.id.name)).setText("张三");
        ((TextView) address.findViewById(R.id.phone)).setText("1391234567");
        ((TextView) address.findViewById(R.id.address)).setText("上海市徐汇区2号");
        tap(address.findViewById(R.id.save));
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) address.findViewById(R.id.phone)).setText("13912345678");
        tap(address.findViewById(R.id.save));
        waitFor(address::isFinishing);
        // On success the address screen returns RESULT_OK with the saved Address, here with id
        // "1", as its "address" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        Intent data = shadowOf(address).getResultIntent();
        assertEquals("1", ((Address) data.getSerializableExtra("address")).getId());
        // receiveResult finds the request code Robolectric recorded for the intent the delivery
        // screen started and calls its onActivityResult with this result, which fills the name,
        // phone and address views.
        shadowOf(deliver).receiveResult(address.getIntent(), Activity.RESULT_OK, data);
        assertEquals("张三  13912345678", text(deliver, R.id.nameAndPhone));
        assertEquals("上海市徐汇区2号", text(deliver, R.id.address));
    }

    @Test
    public void historyShowsItsEmptyViewThenTheGamesPlayed() throws Exception {
        final ToyHistoryActivity empty = Robolectric.buildActivity(ToyHistoryActivity.class).setup().get();
        // Before any game is played the history shows its empty view.
        waitFor(() -> empty.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // A game with no moves gives a ":0" reply yet still appears in the history.
        play(0);
        ToyListActivity toys = Robolectric.buildActivity(ToyListActivity.class).setup().get();
        tap(toys.findViewById(R.id.history));
        final ToyHistoryActivity history = next(toys, ToyHistoryActivity.class);
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.recylerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, history.findViewById(R.id.toyListLayout).getVisibility());
        assertEquals("皮卡丘", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void deliverAdapterJoinsAndCountsTheCheckedGames() {
        // Gson's fromJson reads leniently, so the unquoted names parse; only id is set on each
        // Game.
        Game[] games = new Gson().fromJson("[{id:4},{id:7},{id:9}]", Game[].class);
        // A null context is enough here because no row view is built.
        ToyDeliverAdapter adapter = new ToyDeliverAdapter(null, Arrays.asList(games));
        assertEquals("", adapter.getCheckedIds());
        assertEquals(0, adapter.getCheckedCount());
        games[0].setChecked(true);
        games[2].setChecked(true);
        // Checked ids are joined with commas in list order: of 4, 7 and 9 the first and third are
        // checked, giving "4,9"; with none checked the result is the empty string.
        assertEquals("4,9", adapter.getCheckedIds());
        assertEquals(2, adapter.getCheckedCount());
    }
}

/*
 * Drives one catch round from the room screen. It shows a start panel, a busy panel or the
 * joystick controls, asks the game model for a control URL, opens a WebSocket to that URL and
 * sends direction and grab commands over it. When the socket opens, the coin balance drops by the
 * room price and a 30-second countdown starts, and either the countdown or the go button ends the
 * round with a grab. The server's result message is parsed and reported to the host activity
 * through OnControlFragmentListener. Socket callbacks go back to the UI thread through a
 * main-looper Handler and check the detach flag before they touch any views.
 */
package com.valrelio.wawaji.ui.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseFragment;
import com.valrelio.wawaji.model.IGameModel;
import com.valrelio.wawaji.model.impl.GameModel;
import com.valrelio.wawaji.ui.award.SignInActivity;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.ui.user.login.LoginActivity;
import com.valrelio.wawaji.utils.CommonUtil;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.valrelio.wawaji.utils.QySoundPool;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.ViewUtil;
import com.valrelio.wawaji.utils.WebSocketProtocolWwj;
import com.zlc.library.http.ResultCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 游戏控制层
 */
public class ControlFragment extends BaseFragment {

    private static final String ARG_ROOM_ID = "param_room_id";
    private static final String ARG_ROOM_STATUS = "param_room_status";
    private static final String ARG_ROOM_PRICE = "param_room_price";
    private static final String ARG_MY_COIN = "param_my_coin";
    /**
     * Set in onDetach and never cleared, so asynchronous callbacks can skip view work once the
     * fragment has left its activity.
     */
    private boolean detach;

    @BindView(R.id.myCoin) TextView myCoinTv;
    @BindView(R.id.go) ImageView mGoIv;
    @BindView(R.id.roomPrice) TextView mRoomPriceTv;

    @BindView(R.id.statusLayout) RelativeLayout mStatusLayout;
    @BindView(R.id.usedLayout) RelativeLayout mUsedLayout;
    @BindView(R.id.beginLayout) RelativeLayout mBeginLayout;
    @BindView(R.id.controlLayout) RelativeLayout mControlLayout;

    /**
     * Bound to the main looper so that socket callbacks, which arrive on the client's own thread,
     * can post view updates to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String mRoomId;
    private int mRoomStatus;
    private int mRoomPrice;
    private int mMycoin;
    private ControlWebSocketClient mControlWebSocketClient;
    private final IGameModel gameModel = new GameModel();
    private String mControlUrl;
    private OnControlFragmentListener mListener;
    /**
     * Written from the socket's thread: it becomes true in onOpen and false in onClose or onError,
     * and other code reads it through isPlaying().
     */
    private boolean isPlaying;

    public static ControlFragment newInstance(String roomId, int roomStatus, int roomPrice,int myCoin) {
        ControlFragment fragment = new ControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        args.putInt(ARG_ROOM_STATUS, roomStatus);
        args.putInt(ARG_ROOM_PRICE, roomPrice);
        args.putInt(ARG_MY_COIN, myCoin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomId = getArguments().getString(ARG_ROOM_ID);
            mRoomStatus = getArguments().getInt(ARG_ROOM_STATUS);
            mRoomPrice = getArguments().getInt(ARG_ROOM_PRICE);
            mMycoin = getArguments().getInt(ARG_MY_COIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRoomPriceTv.setText(mRoomPrice + "/次");
        myCoinTv.setText(String.valueOf(mMycoin));
        setStauts(mRoomStatus);
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    private void consumeCoin() {
        mMycoin -= mRoomPrice;
        myCoinTv.setText(String.valueOf(mMycoin));
    }

    private int count = 30;
    /**
     * Runs once a second on the main thread and reports the count before decrementing it. Starting
     * from 30, the host sees 30, 29, down to 0 over 31 ticks; the tick that reports 0 calls
     * catchWawa, which reports 0 a second time.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onCountDown(count);
            }
            if (count > 0) {
                count--;
                handler.postDelayed(this, 1000);
            } else {
                //倒计时结束发送指令抓取
                catchWawa();
            }
        }
    };

    /**
     * Resets the count and schedules the first tick one second later, so the first report of 30
     * arrives after a one-second delay.
     */
    private void countDown() {
        count = 30;
        handler.postDelayed(countDownRunnable, 1000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity cannot receive the countdown and result
        // callbacks.
        if (context instanceof OnControlFragmentListener) {
            mListener = (OnControlFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnControlFragmentListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        detach = true;
        mListener = null;
        // Cancels any pending tick and closes the control socket so that neither one fires into a
        // detached fragment.
        handler.removeCallbacks(countDownRunnable);
        if (mControlWebSocketClient != null) {
            mControlWebSocketClient.close();
        }
    }

    /**
     * A status of 1 shows the start panel and any other value shows the busy panel. The call is
     * ignored after detach and while the control panel is visible, so a room status update cannot
     * hide the joystick during a round.
     */
    public void setStauts(int stauts) {
        if (detach) {
            return;
        }
        if (mControlLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (stauts == 1) {
            showBeginLayout();
        } else {
            showUsedLayout();
        }
    }

    /**
     * On success, the returned string becomes the control URL and a socket is opened to it. On
     * failure, the busy panel is shown; a QyException with code 1002 leads to the recharge prompt,
     * and any other error appears as a toast with its message.
     */
    private void requestPlay() {
        gameModel.start(mRoomId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String url) {
                if (detach) {
                    return;
                }
                mControlUrl = url;
                connectWebSocket();
            }

            @Override
            public void onFailure(Exception cause) {
                if (detach) {
                    return;
                }
                showUsedLayout();
                if (cause instanceof QyException) {
                    QyException qyException = (QyException) cause;
                    if (qyException.getCode() == 1002) {
                        noCashInfo();
                        return;
                    }
                }
                Toast.makeText(getContext(), cause.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The negative button only closes the dialog, while the positive button opens the recharge
     * screen through recharge().
     */
    private void noCashInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示")
                .setMessage("哇噢，娃豆不够，赶快去充值")
                .setNegativeButton("容我三思", null)
                .setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        recharge();
                    }
                });
        builder.create().show();
    }

    @OnClick(R.id.signIn)
    public void signIn() {
        CommonUtil.toActivityWithLogined(getActivity(), SignInActivity.class);
    }

    @OnClick(R.id.playGame)
    public void playGame(View view) {
        // The go button is made clickable again for the new round because control() disables it
        // after a grab.
        ViewUtil.noFastClick(view);
        mGoIv.setClickable(true);
        // A user who is not logged in is sent to the login screen and no round starts.
        if (UserPreferences.getInstance().isLogin(getContext())) {
            requestPlay();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    @OnClick(R.id.recharge)
    public void recharge() {
        CommonUtil.toActivityWithLogined(getActivity(), RechargeActivity.class);
    }

    @OnClick({R.id.up, R.id.down, R.id.left, R.id.right, R.id.go})
    public void control(View view) {
        // The go button disables itself so that a second tap cannot send another grab in the same
        // round.
        if (view.getId() == R.id.go) {
            mGoIv.setClickable(false);
            catchWawa();
            return;
        }
        // Each direction button carries its command in its view tag, which is sent as text; taps
        // are dropped while the socket is missing or not open.
        String commad = String.valueOf(view.getTag());
        if (mControlWebSocketClient != null && mControlWebSocketClient.isOpen()) {
            mControlWebSocketClient.send(commad);
        }
    }

    //抓取
    private void catchWawa() {
        // Ends the round, whether it came from the go button or from the countdown. It plays the
        // catch sound, sends the grab command c if the socket is open, cancels any remaining ticks
        // and reports 0 to the host.
        QySoundPool.getInstance().playCatch();
        if (mControlWebSocketClient != null && mControlWebSocketClient.isOpen()) {
            mControlWebSocketClient.send("c");
        }
        handler.removeCallbacks(countDownRunnable);
        if (mListener != null) {
            mListener.onCountDown(0);
        }
    }

    /**
     * The three show methods set the same four layouts so that exactly one of the used, begin or
     * control panels is visible, and the status container is visible together with the first two.
     */
    private void showUsedLayout() {
        mStatusLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.GONE);
        mUsedLayout.setVisibility(View.VISIBLE);
        mBeginLayout.setVisibility(View.GONE);
    }

    private void showBeginLayout() {
        mStatusLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.GONE);
        mUsedLayout.setVisibility(View.GONE);
        mBeginLayout.setVisibility(View.VISIBLE);
    }

    private void showControlLayout() {
        mStatusLayout.setVisibility(View.GONE);
        mControlLayout.setVisibility(View.VISIBLE);
        mUsedLayout.setVisibility(View.GONE);
        mBeginLayout.setVisibility(View.GONE);
    }


    /**
     * connect() returns at once and the outcome arrives through the client's callbacks; a
     * malformed URL is only printed, and then no connection is attempted.
     */
    private void connectWebSocket() {
        try {
            LogUtil.v("url  ---> " + mControlUrl);
            mControlWebSocketClient = new ControlWebSocketClient(new URI(mControlUrl));
            mControlWebSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the socket reports an error; confirming it finishes the host activity with the
     * reverse slide animation.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("控制流异常，点击确认返回上一页")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                    }
                });
        builder.create().show();
    }


    /**
     * 游戏控制流
     */
    private class ControlWebSocketClient extends WebSocketClient {

        public ControlWebSocketClient(URI serverUri) {
            // Each connection passes a WebSocketProtocolWwj built with the name wwj to the client
            // as its protocol draft.
            super(serverUri, new WebSocketProtocolWwj("wwj"));
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtil.v("Control:onOpen    " + Thread.currentThread().getName());
            // isPlaying is set on the socket's thread, and all of the view work below is posted to
            // the main thread.
            isPlaying = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showControlLayout();
                    consumeCoin();
                    countDown();
                    try {
                        // A failure while posting the refresh broadcast is swallowed so that it
                        // cannot interrupt the start of the round.
                        MainActivity.postRefreshBroadReceiver(getContext());
                    }catch(Exception e){

                    }
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            LogUtil.v("Control:onMessage   String " + message);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showBeginLayout();
                    if (detach) {
                        return;
                    }
                    // The result is the part after the first colon: a message a:1 gives 1, and
                    // success is reported. A message with no colon, or with a non-number after it,
                    // keeps 0, and failure is reported.
                    int result = 0;
                    try {
                        result = Integer.parseInt(message.split(":")[1]);
                    } catch (Exception e) {

                    }
                    if (mListener != null) {
                        if (result == 1) {
                            mListener.onCatchSuccessd();
                        } else {
                            mListener.onCatchFailed();
                        }
                    }
                }
            });

        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            LogUtil.v("Control: onMessage   ByteBuffer " + Thread.currentThread().getName());
        }

        /**
         * Closing only clears isPlaying and leaves the panels unchanged.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil.v("Control:onClose    " + reason);
            isPlaying = false;
        }

        /**
         * An error clears isPlaying and, unless the fragment has been detached, opens the dialog
         * that leaves the room.
         */
        @Override
        public void onError(Exception ex) {
            LogUtil.v("Control:onError    " + ex);
            isPlaying = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (detach) {
                        return;
                    }
                    showErrorDialog();
                }
            });
        }
    }

    /**
     * Implemented by the host activity: onCountDown receives the seconds left, and the two catch
     * callbacks report the parsed result.
     */
    public interface OnControlFragmentListener {

        void onCountDown(int count);

        void onCatchSuccessd();

        void onCatchFailed();
    }
}

/*
 * Runs a room play screen that first fetches the room detail. On success it fills the watcher
 * avatars, the control fragment and the info fragment, then opens two WebSockets. The video socket
 * streams binary frames, which are decoded to bitmaps and swapped into the image view through a
 * main-thread handler; its error codes, failures and unexpected closes raise one shared reconnect
 * dialog. The watch socket only listens for a "refresh" text, which triggers a status request that
 * updates the control fragment and the watcher row. The connected flag links the video socket's
 * open and close events to a single heartbeat loop thread.
 */
package com.valrelio.wawaji.ui.room.play;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.model.IRoomModel;
import com.valrelio.wawaji.model.bean.RoomDetail;
import com.valrelio.wawaji.model.bean.RoomStatus;
import com.valrelio.wawaji.model.bean.Watcher;
import com.valrelio.wawaji.model.impl.RoomModel;
import com.valrelio.wawaji.ui.room.CatchFailedFragment;
import com.valrelio.wawaji.ui.room.CatchSucceedFragment;
import com.valrelio.wawaji.ui.room.ControlFragment;
import com.valrelio.wawaji.ui.room.InfoFragment;
import com.valrelio.wawaji.utils.DialogUtil;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QySoundPool;
import com.valrelio.wawaji.utils.UserPreferences;
import com.valrelio.wawaji.utils.WebSocketProtocolWwj;
import com.zlc.library.http.ResultCallback;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  1、请求房间信息
 *  2、请求成功后，填充房间数据
 *  3、fragment  游戏操作，房间信息
 *  4、连接视频    开始游戏   websocket
 *  5、收到 refresh 消息时刷新游戏状态
 *
 */
public class PlayActivity extends BaseActivity<IPlayView, PlayPresenter> implements IPlayView,
        ControlFragment.OnControlFragmentListener{

    /**
     * Shared by the one-time detail request and every later status refresh.
     */
    private final IRoomModel roomModel = new RoomModel();

    @BindView(R.id.countDown)
    TextView mCountDownTv;
    @BindView(R.id.videoIv)
    ImageView mVideoIv;

    @BindView(R.id.loadingLayout)
    RelativeLayout mLoadingLayout;

    // 房间id
    private String roomId;

    // 视频用的WebSocket
    private volatile VideoWebSocketClient mVideoSocketClient;
    /**
     * Set by the first video onOpen and cleared only when the current client closes. The heartbeat
     * loop runs while it is true, and onOpen starts a loop only when it is false, so a reconnect
     * does not start a second loop. It is volatile because the socket threads and the loop thread
     * both read it.
     */
    private volatile boolean connected;

    private WatchWebSocketClient mWatchWebSocketClient;

    // 房间名称
    private String roomName;

    /**
     * Null until the room detail arrives, so back() and status refreshes check it first.
     */
    private ControlFragment mControlFragment;

    /**
     * Holds the video and watch socket addresses; connectVideo reads it again on every reconnect
     * from the error dialog.
     */
    private RoomDetail mRoomDetail;

    // 房间图片
    private String roomPicture;

    //房间的金币价格
    private int roomPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        roomName = intent.getStringExtra("roomName");
        roomPicture = intent.getStringExtra("roomPicture");
        // Defaults to 0 when the launching intent carries no price; it is passed on to the control
        // fragment.
        roomPrice = intent.getIntExtra("roomPrice", 0);

        // The sound pool singleton starts with the user's music setting; onPause, onResume and
        // onDestroy pause, resume and release it.
        QySoundPool.getInstance().init(this, UserPreferences.getInstance().getMusicState(this));
        // The GIF overlay stays visible until the video socket's onOpen hides it.
        setupLoadingLayout();
        requestRoomInfo();
    }

    // 点击退出按钮
    @Override
    public void back(View view){

        // 判断游戏是否正在操作  判断是否正在抓取  如果正在抓，先提醒后返回
        if (mControlFragment != null && mControlFragment.isPlaying()){

            // Only a game in progress asks for confirmation; the negative button just dismisses
            // the dialog and leaves the player in the room.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("友情提醒")
                    .setMessage("您确定要离开当前正在进行的游戏吗?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivityWithAnim();
                        }
                    })
                    .setNegativeButton("取消", null);

            AlertDialog tipsDialog = builder.create();
            tipsDialog.show();
            // Tapping outside cannot dismiss it, so the player must pick one of the two buttons.
            tipsDialog.setCanceledOnTouchOutside(false);
        }else {
            finishActivityWithAnim();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        QySoundPool.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QySoundPool.getInstance().resume();
    }

    @Override
    public PlayPresenter createPresenter() {
        return null;
    }

    /**
     * Sockets are closed here only when open; a client that is still connecting closes itself when
     * it opens on a finishing activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( (mVideoSocketClient != null) && mVideoSocketClient.isOpen()){
            mVideoSocketClient.close();
        }
        if ((mWatchWebSocketClient != null) && mWatchWebSocketClient.isOpen()){

            mWatchWebSocketClient.close();
        }

        // 释放播放器
        QySoundPool.getInstance().release();
    }
    /**
     * 初始化加载界面的gif
     */
    private void setupLoadingLayout(){

        SimpleDraweeView drawview = (SimpleDraweeView) findViewById(R.id.gifLoading);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.loading))
                .build();
        drawview.setController(controller);

    }

    /**
     * 请求房间信息
     */
    private void requestRoomInfo(){
        // The base activity supplies showLoading and dismissLoading; both outcomes below dismiss
        // it.
        showLoading();

        roomModel.roomDetail(roomId , new ResultCallback<RoomDetail>() {
            @Override
            public void onSuccess(RoomDetail roomDetail) {

                dismissLoading();

                // Stored before connectVideo and connectWatch run, because both read their socket
                // addresses from it.
                mRoomDetail = roomDetail;

                // 2、成功获取房间信息，初始化记录布局，初始化操作布局，连接视频socket
                setupWatchesLayout(roomDetail.getWatches());
                // The status is the room state at load time and is later updated by
                // requestRoomStatus; the coin balance comes from the detail's user.
                setupControlLayout(roomId, roomDetail.getStatus() , roomDetail.getUser().getCoin());
                setupInfoLayout(roomDetail);

                // The sockets open only after the fragment field is set, so a refresh triggered by
                // the watch socket already finds mControlFragment.
                connectVideo();
                connectWatch();
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                // Retry reruns the whole request, so the loading indicator shows again, and a
                // success rebuilds the fragments and reconnects the sockets.
                DialogUtil.requestFailedDialog(PlayActivity.this , e , new Runnable() {
                    @Override
                    public void run() {
                        requestRoomInfo();
                    }
                });
            }
        });
    }

    /**
     * 刷新游戏状态
     */
    private void requestRoomStatus(){

        // Runs for each "refresh" message from the watch socket. Failures are only logged, so the
        // screen keeps its last status until the next refresh succeeds.
        roomModel.status(roomId , new ResultCallback<RoomStatus>() {
            @Override
            public void onSuccess(RoomStatus roomStatus) {

                if (mControlFragment != null){
                    mControlFragment.setStauts(roomStatus.getStatus());
                }
                setupWatchesLayout(roomStatus.getWatches());
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.v("刷新房间状态失败: " + e.getMessage());
            }
        });
    }

    /**
     *刷新房间状态
     */
    private void refreshStatus(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (! isFinishing()){
                   try {
                       Thread.sleep(1000);
                   }catch (InterruptedException e){
                       e.printStackTrace();
                   }
                    requestRoomStatus();
                }
            }
        }).start();
    }

    /**
     * 刷新watches
     */
    private void setupWatchesLayout(List<Watcher> watchers){

        // A null list leaves the row and the count unchanged instead of clearing them.
        if (watchers != null){

            LinearLayout watchesLayout = (LinearLayout) findViewById(R.id.watchesLayout);
            // Cleared first because this runs again on every status refresh; without it, avatars
            // would pile up.
            watchesLayout.removeAllViews();

            TextView watchersNumTv = (TextView) findViewById(R.id.watchsNumber);
            watchersNumTv.setText(String.valueOf(watchers.size()));

            // The label shows the full total but at most three avatars are drawn: 5 watchers show
            // "5" and three avatars, while 2 watchers show "2" and two avatars.
            int count = watchers.size() > 3 ? 3 : watchers.size();


            for (int index = 0 ; index < count ; index ++){
                // Inflated with a null parent, so the layout params on the XML root are not
                // applied.
                View view = LayoutInflater.from(this).inflate(R.layout.view_watcher , null);
                SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);

                watchesLayout.addView(view);
                avatar.setImageURI(watchers.get(index).getAvatar());
            }
        }
    }

    private void setupControlLayout(String id , int stauts , int coin){

        // replace() swaps out any earlier control fragment, as after a retried detail request;
        // commitAllowingStateLoss lets the network callback commit even after the state is saved.
        mControlFragment = ControlFragment.newInstance(id , stauts , roomPrice , coin);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.controlLayout , mControlFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 显示游戏记录
     * recordLayout
     */
    private void setupInfoLayout(RoomDetail roomDetail){

        if (roomDetail != null){

            // A null detail leaves the record area untouched.
            InfoFragment infoFragment = InfoFragment.newInstance(roomDetail);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.recordLayout , infoFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 连接视频
     */
    private void connectVideo(){

        try{
            // A malformed address throws URISyntaxException and a null one throws
            // NullPointerException; both land in the catch and raise the reconnect dialog.
            URI url = new URI(mRoomDetail.getVideo());
            LogUtil.v("connectVideo  ----->  " + mRoomDetail.getVideo());
            // The new client is published before the old one is closed, so the old client's
            // onClose sees that it is no longer current and neither clears connected nor shows a
            // dialog.
            VideoWebSocketClient replaced = mVideoSocketClient;
            mVideoSocketClient = new VideoWebSocketClient(url);
            if (replaced != null) {
                replaced.close();
            }
            // connect() returns at once; onOpen and the message callbacks later run on the
            // client's own thread.
            mVideoSocketClient.connect();
        }catch (Exception e){

            alertErrorInfo();
            e.printStackTrace();
            LogUtil.v("connectVideo   " + e);
        }
    }

    private void connectWatch(){

        try{
            // Unlike the video socket, a failure here is only logged and shows nothing to the
            // player.
            URI url = new URI(mRoomDetail.getWatch());
            LogUtil.v("connectWatch  ----->  " + mRoomDetail.getWatch());
            mWatchWebSocketClient = new WatchWebSocketClient(url);
            mWatchWebSocketClient.connect();
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.v("connectWatch   " + e);
        }
    }

    /**
     * WebSocket的心跳机制
     *  连接期间每秒给服务器发送一次心跳消息。
     */
    private void heartbeat(){

        // Started by an onOpen that finds no loop running; the loop sends on whichever client is
        // current.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked on each pass, so the loop ends within about a second of the current
                // client closing and clearing the flag.
                while (connected){

                    // The field is read again on each pass, so after a reconnect the loop sends on
                    // the new client and skips sending while that client is still connecting.
                    if( (mVideoSocketClient != null) && mVideoSocketClient.isOpen()){
                        mVideoSocketClient.send("hello");
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Receives encoded images as binary messages and JSON status text as string messages.
     */
    private class VideoWebSocketClient extends WebSocketClient {

        public VideoWebSocketClient( URI serverURI) {

            super(serverURI);

        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            LogUtil.v("VideoWebSocketClient:onOpen    " + Thread.currentThread().getName());
            // Returns before the heartbeat and the view update, so a late open on a finishing
            // activity leaves nothing running.
            if (isFinishing()) {
                close();
                return;
            }

            if (!connected) {
                connected = true;
                heartbeat();
            }

            // This runs on the socket thread, so the view change is posted to the main-thread
            // handler.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    mLoadingLayout.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onMessage(String message) {

            LogUtil.v("VideoWebSocketClient:onMessage   String " + message);
            try{
                JSONObject object = new JSONObject(message);
                // Only code -12 counts as an error; an object without "code" reads as 0 and is
                // ignored, while text that is not JSON also raises the dialog.
                if (object.optInt("code") == -12){
                    alertErrorInfo();
                }
            }catch (JSONException e){
                alertErrorInfo();
            }

        }

        @Override
        public void onMessage(ByteBuffer bytes) {

            // Copies only the bytes that remain from the buffer's current position.
            byte[] buf = new byte[bytes.remaining()];
            bytes.get(buf);
            // decodeByteArray returns null for data it cannot decode; that null is still posted,
            // and the handler then clears the image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(buf , 0 , buf.length);

            // Frames are queued on the main looper and applied in the order they arrived.
            Message message = Message.obtain();
            message.what = handleRefreshImage;
            message.obj = bitmap;
            handler.sendMessage(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

            LogUtil.v("VideoWebSocketClient:onClose  ------->  " +
                    "isFinishing " + isFinishing() + "   ---   " + reason);
            // A client replaced by a reconnect closes as expected; a close while the activity is
            // finishing is the expected teardown too. Neither shows a dialog.
            if (this != mVideoSocketClient) {
                return;
            }
            // Only the current client reaches this line, so the heartbeat loop stops on its next
            // pass.
            connected = false;
            if (! isFinishing()){
                alertErrorInfo();
            }
        }

        @Override
        public void onError(Exception e) {

            LogUtil.v("VideoWebSocketClient:onError    " + e);
            alertErrorInfo();
        }

    }
    /**
     * Listens for plain-text "refresh" notices; binary messages, closes and errors are only
     * logged.
     */
    private class WatchWebSocketClient extends WebSocketClient{

        public WatchWebSocketClient(URI serverURI) {
            super(serverURI, new WebSocketProtocolWwj("watch"));
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {

            LogUtil.v("WatchWebSocketClient:onOpen    " + Thread.currentThread().getName());
            if (isFinishing()) {
                close();
            }
        }

        @Override
        public void onMessage(String message) {

            LogUtil.v("WatchWebSocketClient:onMessage   String " + message);

            // Any other text is ignored.
            if ("refresh".equals(message)){
                requestRoomStatus();
            }
        }

        @Override
        public void onMessage(ByteBuffer bytes) {

            LogUtil.v("WatchWebSocketClient:onMessage   bytes " );
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

            LogUtil.v("WatchWebSocketClient:onClose  " + reason);
        }

        @Override
        public void onError(Exception e) {

            LogUtil.v("WatchWebSocketClient:onError    " + e);
        }
    }

    /**
     *  倒计时回调
     * @param count
     */
    @Override
    public void onCountDown(int count) {

        // Zero or below clears the label: 12 shows "12 s", and 0 shows nothing.
        if (count > 0){

            mCountDownTv.setText(count + " s");
        }else{
            mCountDownTv.setText("");
        }
    }

    @Override
    public void onCatchSuccessd() {

        QySoundPool.getInstance().playSuccess();

        CatchSucceedFragment catchSucceedFragment =
                CatchSucceedFragment.newInstance(roomId , roomPicture , roomName);
        // Added with no container and no tag, committed with state loss allowed like the other
        // fragment transactions here.
        getSupportFragmentManager().beginTransaction()
                .add(catchSucceedFragment , null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCatchFailed() {

        QySoundPool.getInstance().playFail();
        // Gets null for both arguments, while the success fragment gets the room id, picture and
        // name.
        CatchFailedFragment catchFailedFragment =
                CatchFailedFragment.newInstance(null , null);
                getSupportFragmentManager().beginTransaction()
                    .add(catchFailedFragment , null)
                    .commitAllowingStateLoss();
    }

    /**
     * Created on first use on the main thread and then reused, so repeated errors show the same
     * dialog again instead of stacking new ones.
     */
    private AlertDialog mErrorDialog;
    /**
     * 弹出提示
     */
    private void alertErrorInfo(){
        // The finishing check runs on the calling thread, which may be a socket thread; the post
        // builds or reshows the dialog on the main thread.
        if (! isFinishing()){
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (mErrorDialog == null){

                        AlertDialog.Builder builder = new AlertDialog.Builder(PlayActivity.this);
                        builder.setTitle("提示").setMessage(roomName + "的视频流出错了，是否重新连接？")
                                .setPositiveButton("重新连接"
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Reconnecting replaces the video client; the cached
                                                // dialog stays for later errors.
                                                connectVideo();
                                            }
                                        })
                                .setNegativeButton("返回首页"
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finishActivityWithAnim();
                                            }
                                        });
                        mErrorDialog = builder.create();
                    }

                    mErrorDialog.show();
                    mErrorDialog.setCanceledOnTouchOutside(false);

                }
            });

        }
    }


    /**
     * The bitmap currently on screen, kept so it can be recycled once the next frame replaces it.
     */
    private Bitmap lastBitmap;
    private final int handleRefreshImage = 1;

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == handleRefreshImage){

                // The new frame is set before the old one is recycled, so the view never holds a
                // recycled bitmap.
                mVideoIv.setImageBitmap((Bitmap)msg.obj);
                if (lastBitmap != null){
                    // 回收
                    lastBitmap.recycle();
                    lastBitmap = null;
                }
                lastBitmap = (Bitmap) msg.obj;
            }
        }
    };
}

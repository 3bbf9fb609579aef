/*
 * Home screen that shows a banner header above a two-column grid of rooms, with data loaded
 * through MainPresenter. A pull-to-refresh, and the refresh state started right after setup, lead
 * to onRefresh, which asks the presenter for the home data and the room list. Results come back
 * through the IMainView callbacks: these fill the banner and adapter and stop the refresh spinner.
 * A local broadcast on the ACTION string lets other screens reload the home data only. Tapping a
 * room opens PlayActivity with that room's details.
 */
package com.valrelio.wawaji.ui.homepage.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.RoomAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.model.bean.Home;
import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.ui.homepage.BannerView;
import com.valrelio.wawaji.ui.room.play.PlayActivity;
import com.valrelio.wawaji.utils.Constants;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.RecyclerItemLisener;
import com.valrelio.wawaji.utils.UpdateUtil;
import com.valrelio.wawaji.widget.LoadMoreFooterView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.Subscriber;

public class MainActivity extends BaseActivity<IMainView, MainPresenter> implements IMainView, RecyclerItemLisener<Room>, OnRefreshListener {

    /**
     * Action string shared by postRefreshBroadReceiver and the receiver's filter; both sides must
     * use the same value for the broadcast to reach this screen.
     */
    private static final String ACTION = "com.valrelio.wawaji.ui.homepage.main.MainActivity";

    @BindView(R.id.recylerView)
    IRecyclerView recyclerView;
    private BannerView mBannerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private RoomAdapter mAdapter;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * back press always shows the toast.
     */
    private long mExitTime;
    private final Handler handler = new Handler();
    /**
     * Kept as a field so that the exact instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final RefreshBroadcastReceiver refreshBroadcastReceiver = new RefreshBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds recyclerView; setupRecycleView below dereferences it, so binding must happen
        // first.
        ButterKnife.bind(this);
        UpdateUtil.check(this);
        // Registered here and unregistered in onDestroy, so refresh broadcasts are handled only
        // while this activity exists.
        regiserBroadReceiver();
        setupRecycleView();
        requestPermissions();
    }

    /**
     * Requests phone-state and camera permissions together; only an error from the request is
     * logged.
     */
    public void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.v("onError 权限：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isGrand) {
                    }
                });
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two-press exit. A back press more than 2000 ms after the last toast shows the toast
        // again and records the time; a press within 2000 ms sets RESULT_OK and finishes. Example:
        // press at t=10000 shows the toast, and a press at t=11500 (gap 1500) finishes; a press at
        // t=12500 instead (gap 2500) would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                setResult(RESULT_OK);
                finishActivityWithAnim();
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupIndexData() {
    }

    /**
     * Puts the banner in as a header, lays rooms out two per row, and registers this activity as
     * both the item-click and the refresh listener.
     */
    private void setupRecycleView() {
        mBannerView = new BannerView(this);
        recyclerView.addHeaderView(mBannerView);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        // The cast throws if the list's load-more footer is not a LoadMoreFooterView.
        mLoadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        mAdapter = new RoomAdapter(this);
        mAdapter.setListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setIAdapter(mAdapter);
        recyclerView.setOnRefreshListener(this);
        // Posted so the refresh state is switched on after the view has been laid out; the data
        // requests themselves are made in onRefresh.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onItemClick(View view, Room item) {
        // Passes the room's id, name, cover and price to PlayActivity under these string keys.
        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("roomId", item.getId());
        intent.putExtra("roomName", item.getName());
        intent.putExtra("roomPicture", item.getCover());
        intent.putExtra("roomPrice", item.getPrice());
        startActivityWithAnim(intent);
    }

    @Override
    public void onRefresh() {
        // Both requests run independently, and only the room-list callbacks stop the spinner. The
        // home result can therefore arrive after the spinner is already gone.
        presenter.requestHome();
        presenter.requestRoomList();
    }

    @Override
    public void homeDataSuccess(Home home) {
        // Stores the share URL in a static that other code can read; it is overwritten on every
        // successful home load, including loads triggered by the broadcast.
        Constants.H5_HOST = home.getShare_url();
        if (mBannerView != null) {
            mBannerView.setHome(home);
        }
    }

    @Override
    public void homeDataFailure(Exception ex) {
        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void roomListSuccess(List<Room> rooms) {
        // Replaces the adapter's rooms with the new list, then ends the refresh.
        mAdapter.setmData(rooms);
        recyclerView.setRefreshing(false);
    }

    @Override
    public void roomListFailure(Exception ex) {
        // On failure the grid keeps the rooms it already had; only the spinner is stopped.
        recyclerView.setRefreshing(false);
    }

    /**
     * Static helper that other screens call to make this activity reload its home data. It goes
     * through LocalBroadcastManager, so only receivers in this app see it. If the activity has
     * already unregistered in onDestroy, nothing happens.
     */
    public static void postRefreshBroadReceiver(Context context) {
        Intent intent = new Intent(ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 广播接收和处理 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     */
    private void regiserBroadReceiver() {
        IntentFilter intentFilter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBroadcastReceiver, intentFilter);
    }

    private void unregisterBroadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBroadcastReceiver);
    }

    private class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only the home data (banner and share URL), not the room list.
            presenter.requestHome();
        }
    }
}

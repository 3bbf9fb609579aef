/*
 * Fetches home data from IndexModel and the room list from RoomModel, then forwards each result or
 * exception to the IMainView held in mReferenceView from BasePresenter. Each callback checks that
 * reference for null before calling the view, so a response that arrives after the view has gone
 * is dropped.
 */
package com.valrelio.wawaji.ui.homepage.main;

import com.valrelio.wawaji.base.BasePresenter;
import com.valrelio.wawaji.model.IIndexModel;
import com.valrelio.wawaji.model.IRoomModel;
import com.valrelio.wawaji.model.bean.Home;
import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.model.impl.IndexModel;
import com.valrelio.wawaji.model.impl.RoomModel;
import com.zlc.library.http.ResultCallback;

import java.util.List;

public class MainPresenter extends BasePresenter<IMainView> {

    private IIndexModel indexModel = new IndexModel();
    private IRoomModel roomModel = new RoomModel();

    /**
     * Each call starts a new request; repeated calls are not merged, so every response reaches the
     * view separately.
     */
    public void requestHome() {
        indexModel.indexData(new ResultCallback<Home>() {
            @Override
            public void onSuccess(Home home) {
                if (mReferenceView.get() != null)
                    mReferenceView.get().homeDataSuccess(home);
            }

            @Override
            public void onFailure(Exception e) {
                if (mReferenceView.get() != null)
                    mReferenceView.get().homeDataFailure(e);
            }
        });
    }

    /**
     * Same pattern as requestHome, but routed to roomListSuccess or roomListFailure.
     */
    public void requestRoomList() {
        roomModel.roomList(new ResultCallback<List<Room>>() {
            @Override
            public void onSuccess(List<Room> rooms) {
                if (mReferenceView.get() != null)
                    mReferenceView.get().roomListSuccess(rooms);
            }

            @Override
            public void onFailure(Exception e) {
                if (mReferenceView.get() != null)
                    mReferenceView.get().roomListFailure(e);
            }
        });
    }
}

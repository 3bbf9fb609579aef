/*
 * Contract for rooms: the room list, one room's detail, and a status query whose reply carries
 * only the state and the watchers.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.model.bean.RoomDetail;
import com.valrelio.wawaji.model.bean.RoomStatus;
import com.zlc.library.http.ResultCallback;

import java.util.List;

public interface IRoomModel {
    void roomList(ResultCallback<List<Room>> resultCallback);

    void roomDetail(String room, ResultCallback<RoomDetail> resultCallback);

    void status(String roomId, ResultCallback<RoomStatus> resultCallback);
}

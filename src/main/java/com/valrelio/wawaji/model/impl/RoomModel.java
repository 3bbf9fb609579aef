/*
 * Wraps the room endpoints: roomList fetches all rooms, roomDetail and status fetch data for one
 * room id. Each posts to its own URL and parses the reply in an anonymous IHttpCallback reporting
 * to the caller's ResultCallback. A reply succeeds only when it is a JSON object whose "result"
 * reads as 0. roomList decodes the "list" field as a List of Room, and the other two map the whole
 * reply onto RoomDetail or RoomStatus with Gson. Non-zero results and JSONException or
 * JsonSyntaxException are wrapped in QyException and passed to onFailure.
 */
package com.valrelio.wawaji.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valrelio.wawaji.model.IRoomModel;
import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.model.bean.RoomDetail;
import com.valrelio.wawaji.model.bean.RoomStatus;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.HttpHelper;
import com.zlc.library.http.IHttpCallback;
import com.zlc.library.http.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomModel implements IRoomModel {
    @Override
    public void roomList(final ResultCallback<List<Room>> resultCallback) {
        String url = "https://api.clawmachine.example/room/list";
        HttpHelper.obtian().post(url, null, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("room/list  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // roomList stays null when "list" is missing or empty, so callers must
                        // handle a null list on success as well as an empty one.
                        List<Room> roomList = null;
                        // optString gives "" for a missing key and the array's JSON text for a
                        // present one, which Gson parses below.
                        String roomListString = rootObj.optString("list");
                        if (!TextUtils.isEmpty(roomListString)) {
                            Gson gson = new Gson();
                            // The TypeToken subclass keeps the List<Room> element type so Gson
                            // creates Room objects instead of maps.
                            roomList = gson.fromJson(roomListString, new TypeToken<List<Room>>() {
                            }.getType());
                        }
                        resultCallback.onSuccess(roomList);
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new QyException(e));
                }
            }

            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }
        });
    }

    @Override
    public void roomDetail(String room, final ResultCallback<RoomDetail> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // roomDetail and status both send the room id under the form key "room".
        params.put("room", room);
        String url = "https://api.clawmachine.example/room/detail";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("room/detail  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        Gson gson = new Gson();
                        // Gson maps the full reply onto RoomDetail, not a nested object.
                        RoomDetail roomDetail = gson.fromJson(response, RoomDetail.class);
                        resultCallback.onSuccess(roomDetail);
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    onFailure(new QyException(e));
                }
            }

            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }
        });
    }

    @Override
    public void status(String roomId, final ResultCallback<RoomStatus> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("room", roomId);
        String url = "https://api.clawmachine.example/room/status";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("room/status  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        Gson gson = new Gson();
                        // Gson maps the full reply onto RoomStatus; status and roomDetail hit
                        // different URLs with the same request shape.
                        RoomStatus roomStatus = gson.fromJson(response, RoomStatus.class);
                        resultCallback.onSuccess(roomStatus);
                    } else{
                        onFailure(new QyException(response));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    // A JSONException from a non-object reply or a JsonSyntaxException from Gson
                    // both end at the caller's onFailure.
                    onFailure(new QyException(e));
                }
            }

            @Override
            public void onFailure(Exception e) {
                resultCallback.onFailure(new QyException(e));
            }
        });
    }

}

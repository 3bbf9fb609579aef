/*
 * Wraps the game endpoints: start, detail and exchange each post one id to their own URL and
 * report the outcome through the caller's ResultCallback. Every reply is first parsed as a JSON
 * object, and only a "result" of 0 counts as success. On success, start passes on the "url"
 * string, detail maps the whole reply onto GameDetail with Gson, and exchange passes a fixed
 * message. Any other result or a JSONException goes through the anonymous callback's onFailure,
 * and detail also catches Gson's JsonSyntaxException.
 */
package com.valrelio.wawaji.model.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.IGameModel;
import com.valrelio.wawaji.model.bean.GameDetail;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.HttpHelper;
import com.zlc.library.http.IHttpCallback;
import com.zlc.library.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameModel implements IGameModel {

    @Override
    public void start(String roomId, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // start sends the room id under the key "room", while detail and exchange send their id
        // under "id".
        params.put("room", roomId);
        String url = "https://api.clawmachine.example/game/start";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("game/start  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // optString yields an empty string when "url" is absent, so a success
                        // reply without it reaches the caller as "" rather than null.
                        String controlUrl = rootObj.optString("url");
                        resultCallback.onSuccess(controlUrl);
                    } else{
                        // The whole reply text becomes the exception message, so the caller can
                        // read the server's error fields from it.
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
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
    public void detail(String gameId, final ResultCallback<GameDetail> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", gameId);
        String url = "https://api.clawmachine.example/game/detail";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("game/detail  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        Gson gson = new Gson();
                        // Gson maps the full reply, including "result", onto GameDetail, so that
                        // class's fields mirror the top-level JSON keys.
                        GameDetail gameDetail = gson.fromJson(response, GameDetail.class);
                        resultCallback.onSuccess(gameDetail);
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
    public void exchange(String gameId, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", gameId);
        String url = "https://api.clawmachine.example/game/exchange";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("game/exchange  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // The reply body is not read beyond "result"; the caller always gets the
                        // same fixed message on success.
                        resultCallback.onSuccess("兑换成功");
                    } else {
                        onFailure(new QyException(response));
                    }
                } catch (JSONException e) {
                    onFailure(new QyException(e));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Both transport errors and errors raised in onSuccess end here, so the caller
                // sees every failure as a QyException.
                resultCallback.onFailure(new QyException(e));
            }
        });
    }

}

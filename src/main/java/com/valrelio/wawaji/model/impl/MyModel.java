/*
 * Wraps the user-account endpoints: the profile summary, nickname change, toy and game lists, coin
 * records and a coin refresh. Each method posts to its own URL and parses the reply in an
 * anonymous IHttpCallback that reports to the caller's ResultCallback. Success is judged by a
 * status field being 0: myIndex and myNick read "code", the rest read "result". List endpoints
 * take the "list" field as a string and hand it to Gson with a TypeToken, so the element type
 * survives erasure. Any non-zero status or parse exception is wrapped in a QyException and passed
 * to the callback's onFailure.
 */
package com.valrelio.wawaji.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valrelio.wawaji.model.IMyModel;
import com.valrelio.wawaji.model.bean.DealRecord;
import com.valrelio.wawaji.model.bean.MyIndex;
import com.valrelio.wawaji.model.bean.Toy;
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

public class MyModel implements IMyModel {
    @Override
    public void myIndex(final ResultCallback<MyIndex> resultCallback) {
        String url = "https://api.clawmachine.example/my/index";
        HttpHelper.obtian().post(url, null, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("my/index  ----> " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    // This endpoint is judged by "code", not "result"; a reply that carries only
                    // "result" still reads as code 0 here because optInt defaults to 0.
                    int code = rootObj.optInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        // Gson maps the full reply onto MyIndex.
                        MyIndex myIndex = gson.fromJson(response, MyIndex.class);
                        resultCallback.onSuccess(myIndex);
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
    public void myNick(String nickName, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // The new nickname goes under the form key "nick"; no length or emptiness check is made
        // before sending.
        params.put("nick", nickName);
        String url = "https://api.clawmachine.example/my/nick";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("my/nick  ----> " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    // As with myIndex, success is decided by "code", and the fixed message on
                    // success ignores any other reply content.
                    int code = rootObj.optInt("code");
                    if (code == 0) {
                        resultCallback.onSuccess("修改成功");
                    } else {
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
    public void myToys(final ResultCallback<List<Toy>> resultCallback) {
        String url = "https://api.clawmachine.example/my/toys";
        HttpHelper.obtian().post(url, null, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("my/toys  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // toyList stays null when "list" is absent or empty, so callers must
                        // handle a null list on success.
                        List<Toy> toyList = null;
                        // optString returns "" for a missing key, which is what makes the isEmpty
                        // check below take the null path.
                        String toyListString = rootObj.optString("list");
                        if (!TextUtils.isEmpty(toyListString)) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass captures List<Toy> so Gson builds
                            // Toy elements rather than generic maps.
                            toyList = gson.fromJson(toyListString, new TypeToken<List<Toy>>() {
                            }.getType());
                        }
                        resultCallback.onSuccess(toyList);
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

    /**
     * myGames parses exactly as myToys does, producing a List of Toy from the "list" field of a
     * different endpoint.
     */
    @Override
    public void myGames(final ResultCallback<List<Toy>> resultCallback) {
        String url = "https://api.clawmachine.example/my/games";
        HttpHelper.obtian().post(url, null, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("my/games  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // As in myToys, the list stays null when "list" is absent or empty, and
                        // callers get that null on success.
                        List<Toy> toyList = null;
                        String toyListString = rootObj.optString("list");
                        if (!TextUtils.isEmpty(toyListString)) {
                            Gson gson = new Gson();
                            toyList = gson.fromJson(toyListString, new TypeToken<List<Toy>>() {
                            }.getType());
                        }
                        resultCallback.onSuccess(toyList);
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
    public void myCoins(final ResultCallback<List<DealRecord>> resultCallback) {
        String url = "https://api.clawmachine.example/my/coins";
        HttpHelper.obtian().post(url, null, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("my/coins  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        List<DealRecord> recordList = null;
                        // optString turns a JSON array into its text form, which Gson then parses
                        // again into DealRecord objects.
                        String recordListString = rootObj.optString("list");
                        if (!TextUtils.isEmpty(recordListString)) {
                            Gson gson = new Gson();
                            // A malformed list string makes Gson throw JsonSyntaxException, which
                            // fails the call as a JSON error does.
                            recordList = gson.fromJson(recordListString, new TypeToken<List<DealRecord>>() {
                            }.getType());
                        }
                        resultCallback.onSuccess(recordList);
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
    public void freshCoin(String auth, String udid, final ResultCallback<String> resultCallback) {
        // Both values are sent as given; a null auth or udid is put into the map without a check.
        Map<String, String> params = new HashMap<>();
        params.put("auth", auth);
        params.put("udid", udid);
        String url = "https://api.clawmachine.example/my/freshCoin";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("my/freshCoin  ----> " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // The coin value is passed on as text, and becomes "" if the reply lacks
                        // "freshCoin".
                        String freshCoin = rootObj.optString("freshCoin");
                        resultCallback.onSuccess(freshCoin);
                    } else {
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
}

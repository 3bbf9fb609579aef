/*
 * Wraps the shipping endpoints: apply fetches shipping data as a Gson-built ShipApply, save
 * submits game ids with an address id, and addAddress creates an address and returns its id. Each
 * posts through HttpHelper and parses the reply in an anonymous IHttpCallback reporting to the
 * caller's ResultCallback. A reply succeeds only when it is a JSON object whose "result" reads as
 * 0. Otherwise the raw reply or the parse exception is wrapped in a QyException for onFailure.
 */
package com.valrelio.wawaji.model.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.IShipModel;
import com.valrelio.wawaji.model.bean.ShipApply;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.HttpHelper;
import com.zlc.library.http.IHttpCallback;
import com.zlc.library.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipModel implements IShipModel {
    @Override
    public void apply(String gameId, final ResultCallback<ShipApply> resultCallback) {
        // The map is posted exactly as built here, so this request carries only the fields put
        // into it.
        Map<String, String> params = new HashMap<>();
        String url = "https://api.clawmachine.example/ship/apply";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("ship/apply  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto ShipApply.
                        ShipApply shipApply = gson.fromJson(response, ShipApply.class);
                        resultCallback.onSuccess(shipApply);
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
    public void save(String gameIds, String addressId, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // All chosen game ids travel in one string under "games", so the caller must join them in
        // whatever format the server expects.
        params.put("games", gameIds);
        params.put("address", addressId);
        String url = "https://api.clawmachine.example/ship/save";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("ship/save  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // Only "result" is read; the caller gets a fixed message on every success.
                        resultCallback.onSuccess("申请成功");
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
    public void addAddress(String name, String mobile, String street, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("street", street);
        // province, city and district are always sent as "0", so only name, mobile and street vary
        // between calls.
        params.put("province", "0");
        params.put("city", "0");
        params.put("district", "0");
        String url = "https://api.clawmachine.example/ship/addAddress";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("ship/addAddress  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // The new address id is returned as text, and is "" if the reply has no
                        // "id" field, which a later save call would then send as the address.
                        String id = rootObj.optString("id");
                        resultCallback.onSuccess(id);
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

/*
 * Wraps the payment endpoints: list fetches the recharge options as a Gson-built Recharge, and
 * create asks the server to open an order and passes back its "params" string. Both post through
 * HttpHelper and parse the reply in an anonymous IHttpCallback. A reply succeeds only when it is a
 * JSON object whose "result" reads as 0. Otherwise the raw reply or the parse exception is wrapped
 * in a QyException and sent to the caller's onFailure.
 */
package com.valrelio.wawaji.model.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.IPayModel;
import com.valrelio.wawaji.model.bean.Recharge;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.HttpHelper;
import com.zlc.library.http.IHttpCallback;
import com.zlc.library.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel implements IPayModel {
    @Override
    public void list(final ResultCallback<Recharge> resultCallback) {
        String url = "https://api.clawmachine.example/pay/list";
        HttpHelper.obtian().post(url, null, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("pay/list  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        Gson gson = new Gson();
                        // The whole reply is mapped onto Recharge, so its fields follow the
                        // top-level JSON keys.
                        Recharge recharge = gson.fromJson(response, Recharge.class);
                        resultCallback.onSuccess(recharge);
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
    public void create(float price, int channel, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a float keeps a decimal part, so a price of 6 is sent as "6.0" and
        // 0.1f as "0.1".
        params.put("price", String.valueOf(price));
        // channel is sent as its decimal text, for example 2 becomes "2".
        params.put("channel", String.valueOf(channel));
        String url = "https://api.clawmachine.example/pay/create";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("pay/create  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        // This local holds the server's "params" text and is separate from the
                        // request map of the same name in create; it is "" when the key is absent.
                        String params = rootObj.optString("params");
                        resultCallback.onSuccess(params);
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

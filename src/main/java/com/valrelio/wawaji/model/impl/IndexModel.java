/*
 * Loads the home screen data: indexData posts to the index endpoint with no parameters and hands a
 * Gson-built Home to the caller's ResultCallback. The reply must parse as a JSON object with a
 * "result" of 0 (or none, since optInt then gives 0). Otherwise the raw reply, or the
 * JSONException or JsonSyntaxException, is wrapped in a QyException and delivered through the
 * callback's onFailure.
 */
package com.valrelio.wawaji.model.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.IIndexModel;
import com.valrelio.wawaji.model.bean.Home;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.HttpHelper;
import com.zlc.library.http.IHttpCallback;
import com.zlc.library.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexModel implements IIndexModel {
    @Override
    public void indexData(final ResultCallback<Home> resultCallback) {
        String url = "https://api.clawmachine.example/index/data";
        // A null parameter map is passed, so the request carries no form fields from this side.
        HttpHelper.obtian().post(url, null, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("index/data  ---->  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    if (result == 0) {
                        Gson gson = new Gson();
                        // Gson reads the whole reply, not a nested object, so Home is shaped like
                        // the top-level response.
                        Home home = gson.fromJson(response, Home.class);
                        resultCallback.onSuccess(home);
                    } else{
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
}

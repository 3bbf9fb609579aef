/*
 * Checks with the server for an app update: update posts the current version string, and an
 * anonymous IHttpCallback turns the reply into an Update or a failure on the caller's
 * ResultCallback. A reply counts as success only when it parses as a JSON object whose "result"
 * field reads as 0. Any other result, or a parse error from org.json or Gson, goes to the
 * callback's own onFailure, which wraps it in a QyException for the caller.
 */
package com.valrelio.wawaji.model.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.IAppModel;
import com.valrelio.wawaji.model.bean.Update;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.HttpHelper;
import com.zlc.library.http.IHttpCallback;
import com.zlc.library.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppModel implements IAppModel {
    @Override
    public void update(String appver, final ResultCallback<Update> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appver", appver);
        String url = "https://api.clawmachine.example/app/update";
        HttpHelper.obtian().post(url, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.v("app/update  ------>  " + response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    int result = rootObj.optInt("result");
                    // optInt gives 0 when "result" is missing or not numeric, so a JSON object
                    // without that field is treated as success.
                    if (result == 0) {
                        Gson gson = new Gson();
                        Update update = gson.fromJson(response, Update.class);
                        resultCallback.onSuccess(update);
                    } else {
                        // Routing through this callback's onFailure means the caller receives a
                        // QyException wrapping a QyException built from the raw reply text.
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

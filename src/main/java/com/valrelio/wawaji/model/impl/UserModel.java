/*
 * Sends account requests as HTTP POSTs of form parameters through the shared HttpHelper and turns
 * each JSON reply into a call on the caller's ResultCallback. The requests cover the phone
 * existence check, password login, verification code, password reset, registration, password
 * change, token authentication and third-party login. Every method builds a fresh parameter map
 * and posts it, then parses the body in its IHttpCallback. A status of 0 leads to
 * ResultCallback.onSuccess, while a non-zero status or a parse error goes through the same
 * anonymous callback's onFailure, which wraps it in a new QyException. The calls share no state
 * and may be made in any order, and results arrive only through the callbacks.
 */
package com.valrelio.wawaji.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrelio.wawaji.model.IUserModel;
import com.valrelio.wawaji.model.bean.User;
import com.valrelio.wawaji.utils.LogUtil;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.HttpHelper;
import com.zlc.library.http.IHttpCallback;
import com.zlc.library.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel  implements IUserModel {

    /**
     * Asks the server whether phone is already registered; the answer is true only when the
     * reply's data field is exactly 1.
     */
    @Override
    public void exists(String phone, final ResultCallback<Boolean> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpHelper.obtian().post("https://api.clawgame.example/api/user/exists", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject rootObj = new JSONObject(s);
                    // optInt yields 0 when code is missing or not numeric, so such a reply takes
                    // the success path here, as in the other methods.
                    int code = rootObj.optInt("code");
                    if (code == 0) {
                        // A data value of 1 gives true, while 0, any other number or a missing
                        // data field gives false; for example, code 0 with data 1 reports the
                        // phone as existing.
                        resultCallback.onSuccess(rootObj.optInt("data") == 1);
                    } else {
                        // The raw reply body becomes the exception message, so the server's error
                        // text reaches the caller inside a QyException.
                        onFailure(new QyException(s));
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is reported as a failure instead of being
                    // thrown out of the HTTP callback.
                    onFailure(new QyException(e));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Both HttpHelper failures and the ones raised in onSuccess pass through here and
                // are wrapped once more in a new QyException.
                resultCallback.onFailure(new QyException(e));
            }
        });
    }

    /**
     * Logs in with phone and password; on success the caller receives a map of auth, token and
     * userId, all taken from the top level of the reply.
     */
    @Override
    public void login(String phone, String password, final ResultCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        HttpHelper.obtian().post("https://api.clawgame.example/api/user/login", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                // Only a fixed marker is logged, not the body, which here carries the token.
                LogUtil.v("user/login ----> response received");
                try {
                    JSONObject rootObj = new JSONObject(s);
                    int code = rootObj.optInt("code");
                    if (code == 0) {
                        Map<String, String> result = new HashMap<>();
                        // optString returns an empty string for a missing key, so all three keys
                        // are always present in the map, possibly with empty values.
                        result.put("auth", rootObj.optString("auth"));
                        result.put("token", rootObj.optString("token"));
                        result.put("userId", rootObj.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(s));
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

    /**
     * Requests a verification code for phone; on success the caller gets a fixed message string,
     * not any server data.
     */
    @Override
    public void sendCode(String phone, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpHelper.obtian().post("https://api.clawgame.example/api/user/val", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                // Unlike login, this logs the full reply.
                LogUtil.v("user/val ----> " + s);
                try {
                    int code = new JSONObject(s).optInt("code");
                    if (code == 0) {
                        resultCallback.onSuccess("发送成功");
                    } else {
                        onFailure(new QyException(s));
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

    /**
     * Resets the password from phone, code and the new password, and returns the auth, token and
     * userId map in the same shape as login.
     */
    @Override
    public void resetPwd(String phone, String code, String password, final ResultCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        HttpHelper.obtian().post("https://api.clawgame.example/api/user/forget", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.v("user/forget ----> response received");
                try {
                    JSONObject rootObj = new JSONObject(s);
                    int code = rootObj.optInt("code");
                    if (code == 0) {
                        Map<String, String> result = new HashMap<>();
                        result.put("auth", rootObj.optString("auth"));
                        result.put("token", rootObj.optString("token"));
                        result.put("userId", rootObj.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(s));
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

    /**
     * Registers phone with a verification code and password; the reply is read exactly as in login
     * and resetPwd.
     */
    @Override
    public void register(String phone, String code, String password, final ResultCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        HttpHelper.obtian().post("https://api.clawgame.example/api/user/reg", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.v("user/reg ----> response received");
                try {
                    JSONObject rootObj = new JSONObject(s);
                    int code = rootObj.optInt("code");
                    if (code == 0) {
                        Map<String, String> result = new HashMap<>();
                        result.put("auth", rootObj.optString("auth"));
                        result.put("token", rootObj.optString("token"));
                        result.put("userId", rootObj.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(s));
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

    /**
     * Changes the password for token by sending both the current and the new password; on success
     * the caller gets a fixed message.
     */
    @Override
    public void modifyPwd(String token, String password, String new_password, final ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("password", password);
        params.put("new_password", new_password);
        HttpHelper.obtian().post("https://api.clawgame.example/api/user/pass", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                // The whole reply is logged, as in sendCode.
                LogUtil.v("user/pass ----> " + s);
                try {
                    int code = new JSONObject(s).optInt("code");
                    if (code == 0) {
                        resultCallback.onSuccess("密码修改成功");
                    } else {
                        onFailure(new QyException(s));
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

    /**
     * Checks a token against a different host that uses a different reply format: the status field
     * is result rather than code, and on success Gson maps the whole reply body onto User.
     */
    @Override
    public void authByToken(String token, final ResultCallback<User> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        HttpHelper.obtian().post("https://wwj-api.clawgame.example/login/auth", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    // As with code elsewhere, a missing result reads as 0 and takes the success
                    // path.
                    int result = new JSONObject(s).optInt("result");
                    if (result == 0) {
                        Gson gson = new Gson();
                        // Gson fills the User fields from matching top-level names in the body;
                        // fields the body lacks keep their defaults.
                        User user = gson.fromJson(s, User.class);
                        resultCallback.onSuccess(user);
                    } else {
                        onFailure(new QyException(s));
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
     * Logs in through a third-party account of kind thirdType, sending code, openId and
     * accessToken; on success the caller gets the same map as login.
     */
    @Override
    public void third_login(String code, String openId, String accessToken, int thirdType, final ResultCallback<Map<String, String>> resultCallback) {
        Map<String, String> params = new HashMap<>();
        // Null or empty values are sent as empty strings, so all four parameters are always posted
        // even when only some are set.
        params.put("code", TextUtils.isEmpty(code) ? "" : code);
        params.put("openId", TextUtils.isEmpty(openId) ? "" : openId);
        params.put("access_token", TextUtils.isEmpty(accessToken) ? "" : accessToken);
        // The int is posted as its decimal text; for example, 2 is sent as the string 2.
        params.put("thirdType", String.valueOf(thirdType));
        HttpHelper.obtian().post("https://api.clawgame.example/api/user/third-login", params, new IHttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.v("user/third-login ----> response received");
                try {
                    JSONObject rootObj = new JSONObject(s);
                    int code = rootObj.optInt("code");
                    if (code == 0) {
                        Map<String, String> result = new HashMap<>();
                        result.put("auth", rootObj.optString("auth"));
                        result.put("token", rootObj.optString("token"));
                        result.put("userId", rootObj.optString("userId"));
                        resultCallback.onSuccess(result);
                    } else {
                        onFailure(new QyException(s));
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

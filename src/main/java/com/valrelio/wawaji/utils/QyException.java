/*
 * Builds an exception with a numeric code and a user-facing message, either from a server error
 * body in JSON or by mapping another exception to a fixed text.
 */
package com.valrelio.wawaji.utils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class QyException extends Exception {
    private String message;
    private int code;

    public int getCode() {
        return code;
    }

    public QyException(String httpResult) {
        JSONObject rootObj;
        try {
            rootObj = new JSONObject(httpResult);
            // Two body shapes are accepted: with a result key it reads result and message,
            // otherwise code and msg.
            if (rootObj.has("result")) {
                code = rootObj.optInt("result");
                message = rootObj.optString("message");
            } else {
                code = rootObj.optInt("code");
                message = rootObj.optString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public QyException(Exception ex) {
        if (ex instanceof QyException) {
            code = ((QyException) ex).getCode();
            message = ex.getMessage();
        } else {
            // Codes: -1 for JSON or unknown-host errors, -2 for refused connections, 0 with a
            // try-later text for anything else; a wrapped QyException keeps its own code and
            // message.
            code = 0;
            if (ex instanceof JSONException) {
                code = -1;
                message = "服务器出错了，程序员小伙伴正在维修";
            } else if (ex instanceof UnknownHostException) {
                code = -1;
                message = "服务器出错了，程序员小伙伴正在维修";
            } else if (ex instanceof ConnectException) {
                code = -2;
                message = "请检查网络连接";
            } else {
                message = "网络不稳定，请稍后再试";
            }
        }
    }

    @Override
    public String getMessage() {
        return message;
    }
}

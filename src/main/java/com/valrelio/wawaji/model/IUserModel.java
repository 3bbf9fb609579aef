/*
 * Contract for accounts: checking a phone number, logging in, sending codes, resetting or changing
 * a password, registering, token auth, and third-party login. Login, reset, register and
 * third-party login all reply with a string map, while authByToken replies with a full User.
 */
package com.valrelio.wawaji.model;

import com.valrelio.wawaji.model.bean.User;
import com.zlc.library.http.ResultCallback;

import java.util.Map;

public interface IUserModel {
    void exists(String phone, ResultCallback<Boolean> resultCallback);

    void login(String phone, String password, ResultCallback<Map<String, String>> resultCallback);

    void sendCode(String phone, ResultCallback<String> resultCallback);

    void resetPwd(String phone, String code, String password, ResultCallback<Map<String, String>> resultCallback);

    void register(String phone, String code, String password, ResultCallback<Map<String, String>> resultCallback);

    void modifyPwd(String token, String password, String new_password, ResultCallback<String> resultCallback);

    void authByToken(String token, ResultCallback<User> resultCallback);

    void third_login(String code, String openId, String accessToken, int thirdType, ResultCallback<Map<String, String>> resultCallback);
}

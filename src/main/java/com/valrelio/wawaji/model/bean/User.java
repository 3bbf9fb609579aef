/*
 * Account data carried inside Home, Recharge and RoomDetail, and Serializable so it can be
 * serialized with them. uid, phone, auth, nick and avatar have setters, but coin has only a
 * getter. A coin value therefore changes only when the whole User object is replaced.
 */
package com.valrelio.wawaji.model.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String uid;
    private String phone;
    private String auth;
    private String nick;
    private String avatar;
    private int coin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCoin() {
        return coin;
    }
}

/*
 * Personal page summary from IMyModel.myIndex: nickname, avatar, coin and toy counts, and an
 * invite string.
 */
package com.valrelio.wawaji.model.bean;

public class MyIndex {
    private String nick;
    private String avatar;
    private int coin;
    private int toys;
    private String invite;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getToys() {
        return toys;
    }

    public String getInvite() {
        return invite;
    }
}

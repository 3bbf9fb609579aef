/*
 * Central constants: the H5 page host and URL templates, the game and user API hosts, platform app
 * ids and share texts.
 */
package com.valrelio.wawaji.utils;

public class Constants {

    public static String H5_HOST = "https://h5.portal.example/h5/";

    /**
     * Built on every call because H5_HOST is not final, so a host changed at runtime shows up;
     * String.format fills the %s slots in order.
     */
    public static String H5_HOME() {
        return H5_HOST + "index.html?userid=%s";
    }

    public static String H5_WAWA_DETAIL() {
        return H5_HOST + "gamedetail.html?room=%s&pid=%s&userid=%s";
    }

    public static String H5_SIGN() {
        return H5_HOST + "usersign.html?token=%s&auth=%s&tag=app&userid=%s&udid=%s";
    }

    public static final String HOST = "https://game-api.vendor.example/";

    public static final String HOST_USER = "https://api.vendor.example/api/";


    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String QQ_APPID = "YOUR_QQ_APPID";

    public static final String SHATE_TITLE = "点点娃娃机";
    public static final String SHARE_DESCRIPTION_INVLITE = "火爆全网的手机在线抓娃娃，远程实时操控，大招完美临场感!";
    public static final String SHARE_DESCRIPTION_WAWA = "哇，居然用手机抓到%s了，一起来玩吧";
}

/*
 * Stores the signed-in user's details and a few settings in the app's default SharedPreferences.
 * The shared instance holds no state; each call reads or writes the preferences directly, and each
 * save uses commit, which writes before returning. Login state comes from the user_auth entry
 * alone, and saveAuth, saveUser and logout all write it.
 */
package com.valrelio.wawaji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valrelio.wawaji.model.bean.User;

public class UserPreferences {

    private static UserPreferences sInstance;

    public static synchronized UserPreferences getInstance() {
        if (sInstance == null)
            sInstance = new UserPreferences();

        return sInstance;
    }


    public void logout(Context context) {
        // Putting null removes user_auth, so isLogin turns false and getAuth returns an empty
        // string; token, id and the other user fields stay.
        saveAuth(context, null);
    }

    public boolean isLogin(Context context) {
        String auth = PreferenceManager.getDefaultSharedPreferences(context).getString("user_auth", null);
        // A missing or empty auth both count as logged out.
        return !TextUtils.isEmpty(auth);
    }

    public void saveLoginType(Context context, int type) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("login_type", type);
        editor.commit();
    }

    public int getLoginType(Context context) {
        // Returns 0 when no login type was ever saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("login_type", 0);
    }


    public String getAuth(Context context) {
        // Defaults to an empty string, whereas getUser gives null for a missing auth.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_auth", "");
    }

    public void saveAuth(Context context, String auth) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_auth", auth);
        editor.commit();
    }

    public String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_token", "");
    }

    public void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_token", token);
        editor.commit();
    }

    public String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "");
    }

    public void saveUserId(Context context, String userId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

    /**
     * Builds a new User from the stored fields on each call; any field never saved comes back
     * null.
     */
    public User getUser(Context context) {
        User user = new User();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        user.setPhone(preferences.getString("user_phone", null));
        user.setAuth(preferences.getString("user_auth", null));
        user.setUid(preferences.getString("user_uid", null));
        user.setNick(preferences.getString("user_nick", null));
        user.setAvatar(preferences.getString("user_avatar", null));
        return user;
    }

    public void saveUser(Context context, User user) {
        // A null user becomes a new User so the writes below still run; whatever its getters
        // return is stored, and isLogin follows its auth.
        if (user == null)
            user = new User();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_phone", user.getPhone());
        // The same key read by isLogin and getAuth, so saving a user also sets the login state.
        editor.putString("user_auth", user.getAuth());
        editor.putString("user_uid", user.getUid());
        editor.putString("user_nick", user.getNick());
        editor.putString("user_avatar", user.getAvatar());
        editor.commit();
    }

    public boolean getMusicState(Context context) {
        // Sound counts as on until the user turns it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("music_state", true);
    }

    public void saveMusicState(Context context, boolean open) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("music_state", open);
        editor.commit();
    }
}

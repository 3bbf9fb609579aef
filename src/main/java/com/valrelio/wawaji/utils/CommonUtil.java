package com.valrelio.wawaji.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.ui.user.login.LoginActivity;

public class CommonUtil {

    /**
     * Opens clazz, or LoginActivity instead while logged out.
     */
    public static void toActivityWithLogined(Activity activity, Class<?> clazz) {
        // Login is checked at call time. A logged-out user lands on LoginActivity whatever clazz
        // was asked for.
        if (!UserPreferences.getInstance().isLogin(activity))
            clazz = LoginActivity.class;
        activity.startActivity(new Intent(activity, clazz));
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit. "13000000000" passes; "12000000000" fails on its
        // second digit, and a 10- or 12-digit string fails on length.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Sets the selected state of every child, and through them of every descendant. The group
     * itself is left alone, so a group may call this from its own setSelected.
     */
    public static void setViewGroupState(ViewGroup group, boolean selected) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(selected);
        }
    }
}

/*
 * Small device helpers: a device id derived from build properties, and hiding the soft keyboard.
 */
package com.valrelio.wawaji.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class DeviceUtil {

    /**
     * A stable id built from the device's build fields, safe to put in a URL unencoded.
     */
    public static String udid() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // A name-based UUID of the joined fields, so it changes only when those fields change and
        // is the same on any device reporting identical ones.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view the method does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * Shows an error dialog after a failed request, with the exception's message as its text; the
 * positive button reruns the callback and the negative one finishes the activity with its
 * animation.
 */
package com.valrelio.wawaji.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.valrelio.wawaji.base.BaseActivity;

public class DialogUtil {

    public static void requestFailedDialog(final BaseActivity activity, Exception e, final Runnable callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示")
                .setMessage(e.getMessage())
                .setCancelable(true)
                .setPositiveButton("重新加载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.run();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finishActivityWithAnim();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // Taps outside the dialog no longer dismiss it, though back still cancels it without
        // running either button.
        dialog.setCanceledOnTouchOutside(false);
    }
}

/*
 * Wraps a Dialog with an animated loading image and a message, and can show it only after a delay
 * so that short operations finish without a flash. The dialog and its views are built once in the
 * constructor. showDelay posts a runnable on the main looper, and dismiss both cancels a pending
 * show and hides a visible dialog, so it ends either state.
 */
package com.valrelio.wawaji.widget;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

public class LoadingDialog {

    private Activity activity;
    private String message;
    private boolean cancelable;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mDefaultDelay = 3000;
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showImmediate();
        }
    };

    private final Dialog mDoalog;

    private TextView mMessageTv;

    public LoadingDialog(Activity activity) {
        this(activity, null, true);
    }

    public LoadingDialog(Activity activity, String message) {
        this(activity, message, true);
    }

    public LoadingDialog(Activity activity, String message, boolean cancelable) {

        this.activity = activity;
        // An empty or null message falls back to a default label, so the message view is never
        // hidden at construction; only a later setMessage with empty text hides it.
        if (TextUtils.isEmpty(message)) {
            this.message = "加载中";
        } else {
            this.message = message;
        }
        this.cancelable = cancelable;
        // getProgressDialog reads activity and message and assigns mMessageTv, so both fields must
        // already be set here.
        mDoalog = getProgressDialog();
        setCancelable(cancelable);
    }

    public void setCancelable(boolean cancelable) {
        mDoalog.setCancelable(cancelable);
    }

    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            mMessageTv.setVisibility(View.INVISIBLE);
        } else {
            mMessageTv.setText(message);
            mMessageTv.setVisibility(View.VISIBLE);
        }
    }

    public void showDelay() {
        showDelay(mDefaultDelay);
    }

    public void showDelay(long delayMillis) {
        // Calling this twice before the delay passes queues two shows; a single dismiss removes
        // every pending copy of the runnable.
        mHandler.postDelayed(showRunnable, delayMillis);
    }

    public synchronized void showImmediate() {
        // A finishing activity is skipped because a dialog can no longer be attached to its
        // window.
        if (activity != null && !activity.isFinishing()) {
            try {
                mDoalog.show();
            } catch (Exception e) {
                // failures to show the dialog are ignored
            }
        }
    }

    public synchronized void dismiss() {
        mHandler.removeCallbacks(showRunnable);
        if (mDoalog.isShowing()) mDoalog.dismiss();
    }

    private Dialog getProgressDialog() {
        View v = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null); //得到加载view
        mMessageTv = (TextView) v.findViewById(R.id.message);
        setMessage(message);

        SimpleDraweeView drawview = (SimpleDraweeView) v.findViewById(R.id.gifLoading);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + activity.getPackageName() + "/" + R.drawable.loading))
                .build();
        drawview.setController(controller);

        Dialog dialog = new Dialog(activity, R.style.progressDialog);//创建对话框
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }
}

/*
 * Common base for screens with a presenter: it creates the presenter in onCreate, attaches the
 * activity as its view, and detaches it in onDestroy. It also owns one lazily created
 * LoadingDialog and the transition animations used when screens open and close.
 */
package com.valrelio.wawaji.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.LoadingDialog;

public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    protected P presenter;
    private LoadingDialog mLoadingDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null)
            presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog before the presenter lets go of the view.
        dismissLoading();
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * May return null for screens without a presenter.
     */
    public abstract P createPresenter();

    public void showLoading() {
        // Created on first use and reused by later calls.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.showDelay();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // overridePendingTransition must be called right after startActivity or finish to affect
        // that transition.
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    public void finishActivityWithAnim() {
        finish();
        // Uses the opposite pair of animations to the opening methods.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

    /**
     * Target of the title bars' android:onClick="back".
     */
    public void back(View view) {
        finishActivityWithAnim();
    }
}

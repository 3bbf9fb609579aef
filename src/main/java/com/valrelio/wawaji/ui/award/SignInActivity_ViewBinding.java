/*
 * Fills SignInActivity.mProgressWebView with the ProgressWebView under the progressWebView id, and
 * nulls it on unbind.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.widget.ProgressWebView;
import com.valrelio.wawaji.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    // Fails at bind time, naming the field, if the view is missing or has another type.
    target.mProgressWebView = Utils.findRequiredViewAsType(source, R.id.progressWebView, "field 'mProgressWebView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy allows clearing the field after this.target is nulled; a second unbind
    // throws.
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressWebView = null;
  }
}

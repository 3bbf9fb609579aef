/*
 * Binds LoginActivity's phone input and routes clicks on the next and wxLogin views to the
 * matching methods. unbind clears the field and both listeners, and throws if it has already run.
 */
package com.valrelio.wawaji.ui.user.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131689650;

  private View view2131689651;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the phone view is missing or is not an EditText, and the message names mPhoneEt.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    view2131689650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // next receives the clicked view, which it passes to ViewUtil.noFastClick; wxLogin takes
        // no argument.
        target.next(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxLogin, "method 'wxLogin'");
    view2131689651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEt = null;

    // Removing the listeners drops the references to the activity that the anonymous classes
    // captured.
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
    view2131689651.setOnClickListener(null);
    view2131689651 = null;
  }
}

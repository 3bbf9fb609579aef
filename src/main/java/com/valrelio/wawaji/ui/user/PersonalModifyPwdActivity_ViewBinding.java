/*
 * Connects PersonalModifyPwdActivity's three password inputs and confirm button to its layout and
 * disconnects them in unbind. The confirm listener passes the clicked view to confirm. unbind
 * clears the fields and the listener, and it throws if called twice.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PersonalModifyPwdActivity_ViewBinding implements Unbinder {
  private PersonalModifyPwdActivity target;

  /**
   * Keeps the confirm button so unbind can detach its listener.
   */
  private View view2131689623;

  @UiThread
  public PersonalModifyPwdActivity_ViewBinding(PersonalModifyPwdActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalModifyPwdActivity_ViewBinding(final PersonalModifyPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // Each input must exist and be an EditText; otherwise the lookup fails, naming the field in
    // its message.
    target.mCurPwdEt = Utils.findRequiredViewAsType(source, R.id.curPwd, "field 'mCurPwdEt'", EditText.class);
    target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'mNewPwdEt'", EditText.class);
    target.mAgainNewPwdEt = Utils.findRequiredViewAsType(source, R.id.againNewPwd, "field 'mAgainNewPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view2131689623 = view;
    // The debouncing listener suppresses rapid repeat taps on confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModifyPwdActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurPwdEt = null;
    target.mNewPwdEt = null;
    target.mAgainNewPwdEt = null;

    // Removing the listener drops its captured reference to the activity.
    view2131689623.setOnClickListener(null);
    view2131689623 = null;
  }
}

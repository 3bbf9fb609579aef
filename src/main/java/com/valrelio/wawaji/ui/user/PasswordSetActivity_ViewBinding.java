/*
 * Connects PasswordSetActivity's title, code, password and confirm views to its fields. It routes
 * clicks on confirm and sendCode through DebouncingOnClickListener. The confirm view serves both a
 * field and a click handler, so it is looked up once and then cast to Button. The sendCode handler
 * casts the clicked view to CountDownButton, the type sendCode takes. unbind clears the fields and
 * detaches both listeners, and it may run only once.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.CountDownButton;

public class PasswordSetActivity_ViewBinding implements Unbinder {
  private PasswordSetActivity target;

  private View view2131689623;

  private View view2131689622;

  @UiThread
  public PasswordSetActivity_ViewBinding(PasswordSetActivity target) {
    // The decor view is used as the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordSetActivity_ViewBinding(final PasswordSetActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEt'", EditText.class);
    // One lookup serves both the mConfirmBtn field and the confirm handler, and the description
    // names both in any error.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirmBtn' and method 'confirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm, "field 'mConfirmBtn'", Button.class);
    view2131689623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendCode, "method 'sendCode'");
    view2131689622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not a CountDownButton. Its message names the
        // method and parameter positions involved.
        target.sendCode(Utils.castParam(p0, "doClick", 0, "sendCode", 0, CountDownButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSetActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCodeEt = null;
    target.mPasswordEt = null;
    target.mConfirmBtn = null;

    view2131689623.setOnClickListener(null);
    view2131689623 = null;
    view2131689622.setOnClickListener(null);
    view2131689622 = null;
  }
}

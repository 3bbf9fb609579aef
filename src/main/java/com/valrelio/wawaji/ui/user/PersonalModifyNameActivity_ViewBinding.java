/*
 * Connects PersonalModifyNameActivity's nickname input and confirm button to its layout and
 * disconnects them in unbind. The confirm listener passes the clicked view to confirm. unbind
 * clears the field and the listener, and it throws if called twice.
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

public class PersonalModifyNameActivity_ViewBinding implements Unbinder {
  private PersonalModifyNameActivity target;

  /**
   * Keeps the confirm button so unbind can detach its listener.
   */
  private View view2131689623;

  @UiThread
  public PersonalModifyNameActivity_ViewBinding(PersonalModifyNameActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalModifyNameActivity_ViewBinding(final PersonalModifyNameActivity target,
      View source) {
    this.target = target;

    View view;
    // The input must be an EditText, or the lookup fails with the field named in the message.
    target.mNickEt = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNickEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view2131689623 = view;
    // The debouncing listener drops rapid repeat taps, which would otherwise start duplicate
    // requests.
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
    PersonalModifyNameActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickEt = null;

    view2131689623.setOnClickListener(null);
    view2131689623 = null;
  }
}

/*
 * Connects PersonalModifyActivity's two fields and two click handlers to its layout and
 * disconnects them in unbind. The password row is both a field and a click target, so it is found
 * once and used for both. Each listener passes the clicked view to the handler. unbind clears the
 * fields and listeners, and it throws if called twice.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PersonalModifyActivity_ViewBinding implements Unbinder {
  private PersonalModifyActivity target;

  /**
   * Each of these fields keeps a clicked view so unbind can detach its listener.
   */
  private View view2131689606;

  private View view2131689604;

  @UiThread
  public PersonalModifyActivity_ViewBinding(PersonalModifyActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalModifyActivity_ViewBinding(final PersonalModifyActivity target, View source) {
    this.target = target;

    View view;
    target.mNickNameEt = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'mNickNameEt'", TextView.class);
    // The row is found once as a plain View, then cast to LinearLayout for the field and given a
    // listener, so both uses share one lookup.
    view = Utils.findRequiredView(source, R.id.modifyPassword, "field 'mModifyPassowrd' and method 'modifyPassword'");
    target.mModifyPassowrd = Utils.castView(view, R.id.modifyPassword, "field 'mModifyPassowrd'", LinearLayout.class);
    view2131689606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the no-argument handlers elsewhere, these handlers receive the clicked view p0.
        target.modifyPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyName, "method 'modifyName'");
    view2131689604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyName(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModifyActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickNameEt = null;
    target.mModifyPassowrd = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131689606.setOnClickListener(null);
    view2131689606 = null;
    view2131689604.setOnClickListener(null);
    view2131689604 = null;
  }
}

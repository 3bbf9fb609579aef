/*
 * Fills InviteCodeActivity.mInfoTv with the TextView under the info id, and nulls it again on
 * unbind.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  private InviteCodeActivity target;

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target, View source) {
    this.target = target;

    // Fails at bind time, naming the field, if the view is missing or is not a TextView.
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared after this.target is already null, and a second
    // unbind throws.
    InviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoTv = null;
  }
}

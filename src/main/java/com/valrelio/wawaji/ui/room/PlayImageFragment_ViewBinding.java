/*
 * Binds the imageLayout LinearLayout in a PlayImageFragment's layout to the fragment's
 * mIamgeLayout field, and clears that field again in unbind.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PlayImageFragment_ViewBinding implements Unbinder {
  private PlayImageFragment target;

  @UiThread
  public PlayImageFragment_ViewBinding(PlayImageFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks imageLayout or that view is not a LinearLayout.
    target.mIamgeLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'mIamgeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayImageFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIamgeLayout = null;
  }
}

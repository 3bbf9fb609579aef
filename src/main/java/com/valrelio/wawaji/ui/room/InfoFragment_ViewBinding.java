/*
 * Stores InfoFragment's records layout in mRecordsLayout from the given view and clears it on
 * unbind, which throws if run a second time. The lookup throws if the id is missing or is not a
 * LinearLayout.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  @UiThread
  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.mRecordsLayout = Utils.findRequiredViewAsType(source, R.id.records, "field 'mRecordsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordsLayout = null;
  }
}

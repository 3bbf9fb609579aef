/*
 * ButterKnife binder that finds the RecyclerView with id recylerView and assigns it to
 * mRecyclerView; unbind clears that field and rejects a second call.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class DealRecordActivity_ViewBinding implements Unbinder {
  private DealRecordActivity target;

  @UiThread
  public DealRecordActivity_ViewBinding(DealRecordActivity target) {
    // The single-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealRecordActivity_ViewBinding(DealRecordActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or if the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealRecordActivity target = this.target;
    // A second unbind throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

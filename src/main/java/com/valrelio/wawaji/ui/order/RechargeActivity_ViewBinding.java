/*
 * Connects RechargeActivity to its layout. The coin text view is stored in mCoinTv, and clicks on
 * two views are routed to dealRecord and pay. unbind undoes all of it and may run only once.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view2131689639;

  private View view2131689641;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches the window's decor view, so the activity's content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.coin, "field 'mCoinTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dealRecord, "method 'dealRecord'");
    view2131689639 = view;
    // The debouncing listener ignores a repeat tap that comes before the main thread has moved on,
    // so a fast double tap calls dealRecord once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "method 'pay'");
    view2131689641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinTv = null;

    // The listeners capture target, so clearing them stops the views from keeping the activity
    // alive.
    view2131689639.setOnClickListener(null);
    view2131689639 = null;
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
  }
}

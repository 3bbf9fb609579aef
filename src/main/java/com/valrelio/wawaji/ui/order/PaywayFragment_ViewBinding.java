/*
 * Connects the WeChat and Alipay views of a PaywayFragment's layout to its wx() and alipay()
 * methods through debouncing click listeners, so rapid repeated taps do not start several orders.
 * Both views are kept so unbind() can detach their listeners, and findRequiredView throws if
 * either id is absent from the source view.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PaywayFragment_ViewBinding implements Unbinder {
  private PaywayFragment target;

  private View view2131689611;

  private View view2131689722;

  @UiThread
  public PaywayFragment_ViewBinding(final PaywayFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wx, "method 'wx'");
    view2131689611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wx();
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "method 'alipay'");
    view2131689722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so unbind() works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689611.setOnClickListener(null);
    view2131689611 = null;
    view2131689722.setOnClickListener(null);
    view2131689722 = null;
  }
}

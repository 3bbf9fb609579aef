/*
 * Wires the invite screen's five buttons to the InviteActivity methods of the same names, and
 * undoes that wiring in unbind. Each view is found with Utils.findRequiredView, which fails at
 * bind time if the id is missing. Each view gets a DebouncingOnClickListener so rapid repeated
 * taps are not all delivered. The view fields exist only so that unbind can reach the views again
 * to clear their listeners.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View view2131689644;

  private View view2131689611;

  private View view2131689645;

  private View view2131689646;

  private View view2131689614;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    // One local is reused for each lookup, while the matching field keeps each view for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.copy, "method 'copy'");
    view2131689644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx, "method 'wx'");
    view2131689611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wx();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle, "method 'circle'");
    view2131689645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.circle();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'qq'");
    view2131689646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    view2131689614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners hold the activity themselves, so clearing them is what stops the views from
    // keeping it.
    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    view2131689611.setOnClickListener(null);
    view2131689611 = null;
    view2131689645.setOnClickListener(null);
    view2131689645 = null;
    view2131689646.setOnClickListener(null);
    view2131689646 = null;
    view2131689614.setOnClickListener(null);
    view2131689614 = null;
  }
}

/*
 * Wires the close, share and goOn views of a CatchFailedFragment's layout to the fragment's
 * methods of the same names, and removes that wiring again in unbind. The constructor must run on
 * the UI thread with the inflated root view, and unbind may run only once.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class CatchFailedFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value here means the bindings were
   * already cleared.
   */
  private CatchFailedFragment target;

  private View view2131689700;

  private View view2131689614;

  private View view2131689707;

  @UiThread
  public CatchFailedFragment_ViewBinding(final CatchFailedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    view2131689700 = view;
    // Debouncing listeners drop rapid repeat taps, so one tap leads to a single call on the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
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
    view = Utils.findRequiredView(source, R.id.goOn, "method 'goOn'");
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // With the listeners removed, the views no longer reach the fragment through the anonymous
    // listener objects.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689614.setOnClickListener(null);
    view2131689614 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;
  }
}

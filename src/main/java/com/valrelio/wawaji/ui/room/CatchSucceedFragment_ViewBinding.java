/*
 * Connects CatchSucceedFragment to its view: the picture view goes into mWawaImage, and clicks on
 * three views call close, share and detail. The view to search is always passed in, since there is
 * no constructor that finds one. unbind clears everything and throws if it is called twice.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

public class CatchSucceedFragment_ViewBinding implements Unbinder {
  private CatchSucceedFragment target;

  private View view2131689700;

  private View view2131689614;

  private View view2131689708;

  @UiThread
  public CatchSucceedFragment_ViewBinding(final CatchSucceedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if wawaImage is missing from source or is not a
    // SimpleDraweeView, and the message names the field.
    target.mWawaImage = Utils.findRequiredViewAsType(source, R.id.wawaImage, "field 'mWawaImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    view2131689700 = view;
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
    view = Utils.findRequiredView(source, R.id.detail, "method 'detail'");
    view2131689708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatchSucceedFragment target = this.target;
    // Because target is nulled before the views are released, a second call fails here at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWawaImage = null;

    // Removing each listener drops the view's hold on the fragment that the listener captured.
    view2131689700.setOnClickListener(null);
    view2131689700 = null;
    view2131689614.setOnClickListener(null);
    view2131689614 = null;
    view2131689708.setOnClickListener(null);
    view2131689708 = null;
  }
}

/*
 * Binds ToyListActivity's RecyclerView, whose layout id is recylerView, and sends clicks on the
 * history view to history(). unbind clears both and fails if it is called again.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class ToyListActivity_ViewBinding implements Unbinder {
  private ToyListActivity target;

  private View view2131689652;

  @UiThread
  public ToyListActivity_ViewBinding(ToyListActivity target) {
    // Searches the window's decor view, so the content layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToyListActivity_ViewBinding(final ToyListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.history, "method 'history'");
    view2131689652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyListActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind throws rather than calling
    // methods on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    view2131689652.setOnClickListener(null);
    view2131689652 = null;
  }
}

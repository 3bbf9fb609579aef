/*
 * Connects a ControlFragment to its inflated layout by assigning seven view fields and giving
 * eight views click listeners that forward to signIn, playGame, recharge or control. The go view
 * is both the mGoIv field and a control button, and the four direction views share control(),
 * which tells them apart by id and tag. unbind reverses every assignment and listener, and it can
 * run only once.
 */
package com.valrelio.wawaji.ui.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class ControlFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and a null value here marks the bindings as cleared.
   */
  private ControlFragment target;

  private View view2131689718;

  private View view2131689627;

  private View view2131689714;

  private View view2131689629;

  private View view2131689525;

  private View view2131689486;

  private View view2131689526;

  private View view2131689717;

  @UiThread
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the layout lacks the id or
    // the view has a different type, so layout changes fail at bind time.
    target.myCoinTv = Utils.findRequiredViewAsType(source, R.id.myCoin, "field 'myCoinTv'", TextView.class);
    // The go view is looked up once and used twice: it is cast to ImageView for mGoIv and also
    // wired to control().
    view = Utils.findRequiredView(source, R.id.go, "field 'mGoIv' and method 'control'");
    target.mGoIv = Utils.castView(view, R.id.go, "field 'mGoIv'", ImageView.class);
    view2131689718 = view;
    // Debouncing listeners drop rapid repeat taps, and control receives the tapped view so it can
    // read its id and tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.control(p0);
      }
    });
    target.mRoomPriceTv = Utils.findRequiredViewAsType(source, R.id.roomPrice, "field 'mRoomPriceTv'", TextView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mStatusLayout'", RelativeLayout.class);
    target.mUsedLayout = Utils.findRequiredViewAsType(source, R.id.usedLayout, "field 'mUsedLayout'", RelativeLayout.class);
    target.mBeginLayout = Utils.findRequiredViewAsType(source, R.id.beginLayout, "field 'mBeginLayout'", RelativeLayout.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.controlLayout, "field 'mControlLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.signIn, "method 'signIn'");
    view2131689627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.playGame, "method 'playGame'");
    view2131689714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // playGame receives the tapped view as well and passes it to ViewUtil.noFastClick.
        target.playGame(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'recharge'");
    view2131689629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "method 'control'");
    view2131689525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.control(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.up, "method 'control'");
    view2131689486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.control(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'control'");
    view2131689526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.control(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "method 'control'");
    view2131689717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.control(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local variable before the field is nulled, so its view fields can
    // still be cleared below.
    ControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released while the fragment object
    // lives on.
    target.myCoinTv = null;
    target.mGoIv = null;
    target.mRoomPriceTv = null;
    target.mStatusLayout = null;
    target.mUsedLayout = null;
    target.mBeginLayout = null;
    target.mControlLayout = null;

    // Each listener is removed so that the clicked views no longer reference the fragment through
    // the anonymous listeners.
    view2131689718.setOnClickListener(null);
    view2131689718 = null;
    view2131689627.setOnClickListener(null);
    view2131689627 = null;
    view2131689714.setOnClickListener(null);
    view2131689714 = null;
    view2131689629.setOnClickListener(null);
    view2131689629 = null;
    view2131689525.setOnClickListener(null);
    view2131689525 = null;
    view2131689486.setOnClickListener(null);
    view2131689486 = null;
    view2131689526.setOnClickListener(null);
    view2131689526 = null;
    view2131689717.setOnClickListener(null);
    view2131689717 = null;
  }
}

/*
 * ButterKnife binder for CashChooseFragment. The constructor finds the tiles c1–c6 in the inflated
 * view, routes each tile's click to onCashChoose and fills mCashLayouts in c1–c6 order; unbind
 * undoes all of it. Each view is kept in its own field so that unbind can remove its listener.
 * Clicks go through DebouncingOnClickListener, which drops clicks arriving in quick succession.
 */
package com.valrelio.wawaji.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.widget.CashLayout;

public class CashChooseFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private CashChooseFragment target;

  private View view2131689701;

  private View view2131689702;

  private View view2131689703;

  private View view2131689704;

  private View view2131689705;

  private View view2131689706;

  @UiThread
  public CashChooseFragment_ViewBinding(final CashChooseFragment target, View source) {
    this.target = target;

    View view;
    // Throws if R.id.c1 is not in the view; the description string is used in that error message.
    view = Utils.findRequiredView(source, R.id.c1, "method 'onCashChoose'");
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into a CashLayout for onCashChoose and throws, naming
        // these methods, if it is another type.
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c2, "method 'onCashChoose'");
    view2131689702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c3, "method 'onCashChoose'");
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c4, "method 'onCashChoose'");
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c5, "method 'onCashChoose'");
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.c6, "method 'onCashChoose'");
    view2131689706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashChoose(Utils.castParam(p0, "doClick", 0, "onCashChoose", 0, CashLayout.class));
      }
    });
    // The list order c1 to c6 is the index order onActivityCreated uses to pair tiles with prices,
    // so prices.get(0) goes to c1.
    target.mCashLayouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.c1, "field 'mCashLayouts'", CashLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.c2, "field 'mCashLayouts'", CashLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.c3, "field 'mCashLayouts'", CashLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.c4, "field 'mCashLayouts'", CashLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.c5, "field 'mCashLayouts'", CashLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.c6, "field 'mCashLayouts'", CashLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CashChooseFragment target = this.target;
    // A second unbind throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's reference to the tile list.
    target.mCashLayouts = null;

    // Removing each listener releases the anonymous listener objects, which hold the fragment.
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689704.setOnClickListener(null);
    view2131689704 = null;
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    view2131689706.setOnClickListener(null);
    view2131689706 = null;
  }
}

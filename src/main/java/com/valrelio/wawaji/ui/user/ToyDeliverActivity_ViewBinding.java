/*
 * Connects ToyDeliverActivity's annotated fields and click handlers to views. The constructor
 * looks up five views by id and assigns them directly into the activity's fields. It then wires
 * the modifyAddress and apply buttons through DebouncingOnClickListener and keeps those two button
 * views so that unbind can detach their listeners. unbind clears everything and can succeed only
 * once.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class ToyDeliverActivity_ViewBinding implements Unbinder {

    private ToyDeliverActivity target;

    /**
     * Held only so that unbind can remove the listeners installed here.
     */
    private View modifyAddressView;
    private View applyView;

    @UiThread public ToyDeliverActivity_ViewBinding(final ToyDeliverActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public ToyDeliverActivity_ViewBinding(final ToyDeliverActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mCostTv = Utils.findRequiredViewAsType(source, R.id.cost, "field 'mCostTv'", TextView.class);
        target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.coin, "field 'mCoinTv'", TextView.class);
        target.mNameAndPhoneTv = Utils.findRequiredViewAsType(source, R.id.nameAndPhone, "field 'mNameAndPhoneTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTv'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.modifyAddress, "method 'modifyAddress'");
        modifyAddressView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.modifyAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.apply, "method 'apply'");
        applyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.apply();
            }
        });
    }

    @CallSuper @Override public void unbind() {
        ToyDeliverActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running on fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mListView = null;
        target.mCostTv = null;
        target.mCoinTv = null;
        target.mNameAndPhoneTv = null;
        target.mAddressTv = null;

        modifyAddressView.setOnClickListener(null);
        modifyAddressView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}

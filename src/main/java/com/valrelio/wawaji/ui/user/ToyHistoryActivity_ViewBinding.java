/*
 * Binds ToyHistoryActivity's RecyclerView field from its layout id and clears it again in unbind,
 * which throws if the binding was already cleared.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class ToyHistoryActivity_ViewBinding implements Unbinder {

    private ToyHistoryActivity target;

    @UiThread public ToyHistoryActivity_ViewBinding(ToyHistoryActivity target) {
        // The decor view serves as the search root for the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public ToyHistoryActivity_ViewBinding(ToyHistoryActivity target, View source) {
        this.target = target;
        // Fails at bind time if the id is missing or the view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper @Override public void unbind() {
        ToyHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw.
        this.target = null;
        target.mRecyclerView = null;
    }
}

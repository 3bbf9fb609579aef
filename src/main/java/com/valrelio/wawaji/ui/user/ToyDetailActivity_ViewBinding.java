/*
 * Binds ToyDetailActivity's nine view fields and three click handlers. The constructor finds each
 * view by id under the given root and assigns it into the activity. It then attaches
 * DebouncingOnClickListener wrappers that call share, applyDeliver and exchange. The three button
 * views are kept in fields so that unbind can detach their listeners after nulling the activity's
 * fields; unbind throws if it is called a second time.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

public class ToyDetailActivity_ViewBinding  implements Unbinder {

    /**
     * Non-null from construction until unbind; its null state is how a repeated unbind is
     * detected.
     */
    private ToyDetailActivity target;

    /**
     * These three views are kept only so that unbind can detach their listeners.
     */
    private View shareView;
    private View applyDeliverView;
    private View exchangeView;

    @UiThread public ToyDetailActivity_ViewBinding(final ToyDetailActivity target) {
        // Searches the decor view, so ids from anywhere in the window's layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public ToyDetailActivity_ViewBinding(final ToyDetailActivity target, View source) {
        this.target = target;
        // Each lookup fails at bind time, naming the field, when the id is missing or the view has
        // a different class.
        target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mDraweeView'", SimpleDraweeView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTv'", TextView.class);
        target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmountTv'", TextView.class);
        target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumberTv'", TextView.class);
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusTv'", TextView.class);
        target.mEmsTv = Utils.findRequiredViewAsType(source, R.id.ems, "field 'mEmsTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceTv'", TextView.class);
        target.mConsumeLayout = Utils.findRequiredViewAsType(source, R.id.consumeLayout, "field 'mConsumeLayout'", LinearLayout.class);

        View view;
        // findRequiredView needs only a plain View here, since only a click listener is attached.
        view = Utils.findRequiredView(source, R.id.share, "method 'share'");
        shareView = view;
        // Debouncing keeps a quick double tap from opening the share sheet twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.applyDeliver, "method 'applyDeliver'");
        applyDeliverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.applyDeliver();
            }
        });
        view = Utils.findRequiredView(source, R.id.exchange, "method 'exchange'");
        exchangeView = view;
        // Rapid repeat taps are dropped, so confirmation dialogs do not stack up.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.exchange();
            }
        });
    }

    @CallSuper @Override public void unbind() {
        ToyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second call hits the check above.
        this.target = null;
        target.mDraweeView = null;
        target.mNameTv = null;
        target.mTimeTv = null;
        target.mAmountTv = null;
        target.mNumberTv = null;
        target.mStatusTv = null;
        target.mEmsTv = null;
        target.mPriceTv = null;
        target.mConsumeLayout = null;
        // Removing the listeners drops their references to the activity.
        shareView.setOnClickListener(null);
        shareView = null;
        applyDeliverView.setOnClickListener(null);
        applyDeliverView = null;
        exchangeView.setOnClickListener(null);
        exchangeView = null;
    }
}

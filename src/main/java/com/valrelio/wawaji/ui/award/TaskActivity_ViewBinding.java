/*
 * Connects the signInLayout and inviteLayout views of a TaskActivity to its methods of the same
 * names, and unbind undoes that. The one-argument constructor searches the activity's decor view;
 * the other takes any root view.
 */
package com.valrelio.wawaji.ui.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class TaskActivity_ViewBinding implements Unbinder {
    private TaskActivity target;

    private View view2131689660;
    private View view2131689633;

    @UiThread
    public TaskActivity_ViewBinding(TaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskActivity_ViewBinding(final TaskActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, and puts the quoted
        // description in the message.
        view = Utils.findRequiredView(source, R.id.signInLayout, "method 'signInLayout'");
        view2131689660 = view;
        // The debouncing listener drops rapid repeat clicks that arrive before the previous click
        // has been processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signInLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.inviteLayout, "method 'inviteLayout'");
        view2131689633 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails fast. Clearing the listeners stops the views from calling into the
        // released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131689660.setOnClickListener(null);
        view2131689660 = null;
        view2131689633.setOnClickListener(null);
        view2131689633 = null;
    }
}

package com.valrelio.wawaji.base;

import java.lang.ref.WeakReference;

public class BasePresenter<V> {

    /**
     * Weak, so a presenter that outlives its view does not keep it alive; it stays null until
     * attachView.
     */
    protected WeakReference<V> mReferenceView;

    public void attachView(V view) {
        mReferenceView = new WeakReference<>(view);
    }

    /**
     * Clears the reference instead of dropping it, so replies arriving later find no view.
     */
    public void detachView() {
        if (mReferenceView != null)
            mReferenceView.clear();
    }
}

package com.valrelio.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The home list's load-more footer, named in layout_irecyclerview_load_more_footer_view.
 */
public class LoadMoreFooterView extends FrameLayout {

    /**
     * Has only the attribute constructor, so it can be built from XML but not in code.
     */
    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

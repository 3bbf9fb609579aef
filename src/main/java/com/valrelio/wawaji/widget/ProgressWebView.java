/*
 * The constructor adds the progress bar as a child at the top-left and turns on JavaScript and DOM
 * storage. It then lets the chrome client drive the bar.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with JavaScript on and a thin progress bar along its top, hidden once a page loads.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Three density-independent pixels converted to px and truncated: density 1.5 gives 4.5,
        // so 4 px.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Any value below 100 shows the bar again, so a new load brings it back.
                mProgressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
            }
        });
    }
}

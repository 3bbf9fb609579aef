/*
 * Sets up process-wide services once at start: the Fresco image pipeline and one shared
 * DownloadManager kept in a public field.
 */
package com.valrelio.wawaji;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zlc.library.download.DownloadManager;

public class WwjApplication extends Application {

    public DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before anything else so Fresco is ready before any SimpleDraweeView is created.
        Fresco.initialize(this);
        downloadManager = new DownloadManager(this);
    }
}

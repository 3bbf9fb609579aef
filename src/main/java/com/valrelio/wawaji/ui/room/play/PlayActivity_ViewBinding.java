/*
 * Looks up three of PlayActivity's views (the countdown text, the video image and the loading
 * layout) and stores them in its fields. unbind sets them back to null. No click handlers are
 * attached.
 */
package com.valrelio.wawaji.ui.room.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    // Uses the window's decor view, so setContentView must have run first or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    target.mCountDownTv = Utils.findRequiredViewAsType(source, R.id.countDown, "field 'mCountDownTv'", TextView.class);
    target.mVideoIv = Utils.findRequiredViewAsType(source, R.id.videoIv, "field 'mVideoIv'", ImageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountDownTv = null;
    target.mVideoIv = null;
    target.mLoadingLayout = null;
  }
}

/*
 * Connects PersonalActivity's view fields and click handlers to the views in its layout, and
 * disconnects them again. The constructor looks up seven display views by id and assigns them to
 * the activity's fields. It then attaches a debouncing click listener to eight clickable views,
 * each calling one no-argument handler on the activity. Every clickable view is kept in a field of
 * this object so that unbind can detach its listener. unbind may be called only once per binding;
 * a second call throws.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;

/**
 * Holds the activity and the clicked views between construction and unbind.
 */
public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it; a null value is how unbind detects
   * that it already ran.
   */
  private PersonalActivity target;

  /**
   * Each of the eight View fields keeps a clickable view only so unbind can remove its listener;
   * their numeric names carry no other use here.
   */
  private View view2131689629;

  private View view2131689631;

  private View view2131689624;

  private View view2131689627;

  private View view2131689633;

  private View view2131689634;

  private View view2131689636;

  private View view2131689638;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Searches from the window's decor view, so it finds any view in the activity's content once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id under source and casts it to the given class; the
    // quoted text names the field in the error raised when the view is missing or of another type.
    target.mAvatarSd = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarSd'", SimpleDraweeView.class);
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.userId, "field 'mUserIdTv'", TextView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNickTv'", TextView.class);
    target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.coin, "field 'mCoinTv'", TextView.class);
    target.mToyTv = Utils.findRequiredViewAsType(source, R.id.toys, "field 'mToyTv'", TextView.class);
    target.mInviteCodeTv = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'mInviteCodeTv'", TextView.class);
    target.mMusicSc = Utils.findRequiredViewAsType(source, R.id.music, "field 'mMusicSc'", SwitchCompat.class);
    // The local view is reused for each clickable view, and the field assignment right after keeps
    // it for unbind.
    view = Utils.findRequiredView(source, R.id.recharge, "method 'recharge'");
    view2131689629 = view;
    // The debouncing listener suppresses rapid repeat clicks; doClick ignores the clicked view
    // because recharge takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.myWawa, "method 'myWawa'");
    view2131689631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myWawa();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify, "method 'modify'");
    view2131689624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify();
      }
    });
    view = Utils.findRequiredView(source, R.id.signIn, "method 'signIn'");
    view2131689627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteLayout, "method 'invite'");
    view2131689633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteCodeLayout, "method 'inviteCode'");
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.guanfangQun, "method 'guanfangQun'");
    view2131689636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guanfangQun();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // Guards against a second unbind, since the field below was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call fails the guard above.
    this.target = null;

    // Releases the activity's references to its views so they are not used after unbinding.
    target.mAvatarSd = null;
    target.mUserIdTv = null;
    target.mNickTv = null;
    target.mCoinTv = null;
    target.mToyTv = null;
    target.mInviteCodeTv = null;
    target.mMusicSc = null;

    // The listeners capture target, so removing them stops the views from calling back into the
    // activity after unbind.
    view2131689629.setOnClickListener(null);
    view2131689629 = null;
    view2131689631.setOnClickListener(null);
    view2131689631 = null;
    view2131689624.setOnClickListener(null);
    view2131689624 = null;
    view2131689627.setOnClickListener(null);
    view2131689627 = null;
    view2131689633.setOnClickListener(null);
    view2131689633 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
    view2131689636.setOnClickListener(null);
    view2131689636 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
  }
}

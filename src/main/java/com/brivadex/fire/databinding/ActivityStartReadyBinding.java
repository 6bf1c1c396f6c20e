/*
 * Wraps the activity_start_ready layout so callers can reach its views through typed fields
 * instead of looking up ids. Both inflate overloads build the view tree from that layout and pass
 * it to bind. bind finds all eight required children, casts each to its widget type and passes
 * them to the private constructor in a single call. A successful bind therefore yields an object
 * with every view field set, and the root is reached only through getRoot.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brivadex.fire.R;

public final class ActivityStartReadyBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it with ConstraintLayout as its declared return type rather than
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnStartGame;

  @NonNull
  public final ImageView ivStartReady;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has returned
   * non-null.
   */
  private ActivityStartReadyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnStartGame, @NonNull ImageView ivStartReady,
      @NonNull SpinKitView spinKit, @NonNull TextView startTime, @NonNull TextView textView,
      @NonNull FrameLayout titleLayout, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.back = back;
    this.btnStartGame = btnStartGame;
    this.ivStartReady = ivStartReady;
    this.spinKit = spinKit;
    this.startTime = startTime;
    this.textView = textView;
    this.titleLayout = titleLayout;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartReadyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and attaching
    // happens separately below, so bind always receives the layout's own root. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_start_ready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartReadyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_start_game;
      TextView btnStartGame = ViewBindings.findChildViewById(rootView, id);
      if (btnStartGame == null) {
        break missingId;
      }

      id = R.id.iv_start_ready;
      ImageView ivStartReady = ViewBindings.findChildViewById(rootView, id);
      if (ivStartReady == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityStartReadyBinding((ConstraintLayout) rootView, back, btnStartGame,
          ivStartReady, spinKit, startTime, textView, titleLayout, tvTip);
    }
    // getResourceName returns the full resource name, so a missing tv_tip gives a message ending
    // in id/tv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

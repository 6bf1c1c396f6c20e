/*
 * Inflates or binds the activity_score layout and exposes nine of its views, eight of them
 * ImageView or TextView types, plus the ConstraintLayout root, as public final fields. Both
 * inflate overloads delegate to bind, which resolves each id in turn and calls the private
 * constructor only when all nine were found.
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

import com.brivadex.fire.R;

public final class ActivityScoreBinding implements ViewBinding {
  /**
   * Reached by callers only through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView hitFactor;

  @NonNull
  public final TextView pts;

  @NonNull
  public final TextView restart;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView shootCount;

  @NonNull
  public final TextView time;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * Private, so the only path to an instance is bind with every view already found.
   */
  private ActivityScoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView hitFactor, @NonNull TextView pts, @NonNull TextView restart,
      @NonNull TextView save, @NonNull TextView score, @NonNull TextView shootCount,
      @NonNull TextView time, @NonNull FrameLayout titleLayout) {
    this.rootView = rootView;
    this.back = back;
    this.hitFactor = hitFactor;
    this.pts = pts;
    this.restart = restart;
    this.save = save;
    this.score = score;
    this.shootCount = shootCount;
    this.time = time;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back unattached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; a non-null parent only lends LayoutParams, and the explicit addView below
    // attaches it.
    View root = inflater.inflate(R.layout.activity_score, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id naming the missing view.
    int id;
    // First miss wins: with back through score present but shoot_count absent, id is
    // R.id.shoot_count at the throw, and time and title_layout are not looked up.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.hit_factor;
      TextView hitFactor = ViewBindings.findChildViewById(rootView, id);
      if (hitFactor == null) {
        break missingId;
      }

      id = R.id.pts;
      TextView pts = ViewBindings.findChildViewById(rootView, id);
      if (pts == null) {
        break missingId;
      }

      id = R.id.restart;
      TextView restart = ViewBindings.findChildViewById(rootView, id);
      if (restart == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.shoot_count;
      TextView shootCount = ViewBindings.findChildViewById(rootView, id);
      if (shootCount == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with ClassCastException.
      return new ActivityScoreBinding((ConstraintLayout) rootView, back, hitFactor, pts, restart,
          save, score, shootCount, time, titleLayout);
    }
    // The resource name, rather than the integer id, goes into the message, so the failing view is
    // identifiable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

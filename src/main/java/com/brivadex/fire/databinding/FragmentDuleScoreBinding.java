/*
 * Binds the score layout: inflate builds the view tree and hands its root to bind, which looks up
 * six text views by id in a fixed order and wraps them with the root. A caller gets either a
 * binding whose fields all point into that one tree or an exception naming the first id that was
 * not found.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivadex.fire.R;

/**
 * Typed handles to the 6 views of fragment_dule_score, rooted in a LinearLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class FragmentDuleScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hitFactor;

  @NonNull
  public final TextView isWin;

  @NonNull
  public final TextView pts;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView shootCount;

  @NonNull
  public final TextView time;

  private FragmentDuleScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView hitFactor,
      @NonNull TextView isWin, @NonNull TextView pts, @NonNull TextView score,
      @NonNull TextView shootCount, @NonNull TextView time) {
    this.rootView = rootView;
    this.hitFactor = hitFactor;
    this.isWin = isWin;
    this.pts = pts;
    this.score = score;
    this.shootCount = shootCount;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDuleScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // XML width and height are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDuleScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.fragment_dule_score, parent, false);
    // attachToParent true needs a non-null parent; with null this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDuleScoreBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    missingId: {
      id = R.id.hit_factor;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns the first match, so a duplicate id deeper in the tree goes unreported.
      TextView hitFactor = ViewBindings.findChildViewById(rootView, id);
      if (hitFactor == null) {
        break missingId;
      }

      id = R.id.is_win;
      TextView isWin = ViewBindings.findChildViewById(rootView, id);
      if (isWin == null) {
        break missingId;
      }

      id = R.id.pts;
      TextView pts = ViewBindings.findChildViewById(rootView, id);
      if (pts == null) {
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

      // The cast holds only if the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new FragmentDuleScoreBinding((LinearLayout) rootView, hitFactor, isWin, pts, score,
          shootCount, time);
    }
    // id still holds the last id tried, which is the missing one; if pts and time are both absent
    // the break fires at pts, so the message ends with a name like package:id/pts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

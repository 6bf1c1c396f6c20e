/*
 * Wraps the activity_training_hsitory layout in typed fields: back, two text buttons, a
 * RecyclerView and the title container. The inflate overloads build the tree and delegate to bind.
 * bind looks up the five children in a fixed order and fails on the first one absent. Only bind
 * calls the private constructor, so every field of a returned object is non-null.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivadex.fire.R;

public final class ActivityTrainingHsitoryBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * The argument order must match the order bind passes. btnFinish and btnReset are both TextView,
   * so swapping them would still compile but would mislabel the fields.
   */
  private ActivityTrainingHsitoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnFinish, @NonNull TextView btnReset,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout titleLayout) {
    this.rootView = rootView;
    this.back = back;
    this.btnFinish = btnFinish;
    this.btnReset = btnReset;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingHsitoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingHsitoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the root is added afterwards, which
    // needs a non-null parent. bind runs on the same root either way.
    View root = inflater.inflate(R.layout.activity_training_hsitory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingHsitoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTrainingHsitoryBinding((LinearLayout) rootView, back, btnFinish, btnReset,
          recyclerView, titleLayout);
    }
    // Only the first missing id is reported. If btn_reset and title_layout are both absent, the
    // message names only btn_reset, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes five child views of R.layout.activity_training_result (a back image, finish and reset
 * texts, a RecyclerView and a FrameLayout) beneath a LinearLayout root. Each inflate overload
 * delegates to bind, which resolves the ids in a fixed order and either returns a fully populated
 * binding or throws naming the first id it could not resolve.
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

/**
 * Typed handles to the 5 views of activity_training_result, rooted in a LinearLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ActivityTrainingResultBinding implements ViewBinding {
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

  /**
   * A FrameLayout inside the root, whose own type is LinearLayout; the two are distinct views.
   */
  @NonNull
  public final FrameLayout titleLayout;

  private ActivityTrainingResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnFinish, @NonNull TextView btnReset, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout titleLayout) {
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
    // Same root instance on each call, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityTrainingResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_training_result, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingResultBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    // Ends in a return, so only a break lets control fall through to the throw.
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

      // The root cast runs after all five lookups succeed; a non-LinearLayout root throws
      // ClassCastException.
      return new ActivityTrainingResultBinding((LinearLayout) rootView, back, btnFinish, btnReset,
          recyclerView, titleLayout);
    }
    // Example: with back absent, the first lookup breaks with id still R.id.back, so none of the
    // later ids are tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.activity_training_model_history, exposing a back image, two text buttons, a
 * nested LinearLayout, a RecyclerView and a score text under a LinearLayout root. inflate creates
 * the tree and passes it to bind, which resolves the six ids in order and constructs the object
 * only once all are present. The RecyclerView is handed over exactly as found; no adapter or
 * layout manager is set here.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Typed handles to the 6 views of activity_training_model_history, rooted in a LinearLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ActivityTrainingModelHistoryBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, typed by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSelectAll;

  /**
   * A LinearLayout below the root, a separate view from rootView even though both share a class.
   */
  @NonNull
  public final LinearLayout layoutDelete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView score;

  private ActivityTrainingModelHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView btnDelete, @NonNull TextView btnSelectAll,
      @NonNull LinearLayout layoutDelete, @NonNull RecyclerView recyclerView,
      @NonNull TextView score) {
    this.rootView = rootView;
    this.back = back;
    this.btnDelete = btnDelete;
    this.btnSelectAll = btnSelectAll;
    this.layoutDelete = layoutDelete;
    this.recyclerView = recyclerView;
    this.score = score;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityTrainingModelHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is inflated without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingModelHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_training_model_history, parent, false);
    // Needs a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingModelHistoryBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      // layout_delete has to be a LinearLayout or subclass; any other view class fails with
      // ClassCastException at this assignment.
      LinearLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // All six children are resolved before the root is cast; a root of another class throws
      // ClassCastException here.
      return new ActivityTrainingModelHistoryBinding((LinearLayout) rootView, back, btnDelete,
          btnSelectAll, layoutDelete, recyclerView, score);
    }
    // Example: back, btn_delete and btn_select_all found but layout_delete absent leaves id at
    // R.id.layout_delete, so the message names "<package>:id/layout_delete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

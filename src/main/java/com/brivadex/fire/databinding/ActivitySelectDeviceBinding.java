/*
 * Inflates or binds the activity_select_device layout and holds nine of its views, among them two
 * separate RecyclerView fields and a SpinKitView, plus the FrameLayout root. bind looks up each id
 * in order and builds the object through the private constructor only when all nine resolve;
 * otherwise it throws with the missing view's resource name. The inflate overloads just produce a
 * root for bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brivadex.fire.R;

public final class ActivitySelectDeviceBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a FrameLayout; the same type as titleLayout, but this one is the
   * top of the tree, obtained by cast rather than by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final ImageView ivHelper;

  /**
   * recyclerView and selectedRecyclerView are distinct lookups under different ids, so each must
   * exist in the layout for bind to succeed.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selected;

  @NonNull
  public final RecyclerView selectedRecyclerView;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * Private; bind calls it only after all nine lookups returned non-null views.
   */
  private ActivitySelectDeviceBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnOk, @NonNull TextView btnRefresh, @NonNull ImageView ivHelper,
      @NonNull RecyclerView recyclerView, @NonNull TextView selected,
      @NonNull RecyclerView selectedRecyclerView, @NonNull SpinKitView spinKit,
      @NonNull FrameLayout titleLayout) {
    this.rootView = rootView;
    this.back = back;
    this.btnOk = btnOk;
    this.btnRefresh = btnRefresh;
    this.ivHelper = ivHelper;
    this.recyclerView = recyclerView;
    this.selected = selected;
    this.selectedRecyclerView = selectedRecyclerView;
    this.spinKit = spinKit;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and its layout_* attributes
    // produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent just provides LayoutParams, and addView below does
    // the attaching when asked.
    View root = inflater.inflate(R.layout.activity_select_device, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDeviceBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id naming the missing view.
    int id;
    // Stops at the first miss: if back, btn_ok and btn_refresh are present but iv_helper is not,
    // id holds R.id.iv_helper when the block exits and the last five ids go unchecked.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_helper;
      ImageView ivHelper = ViewBindings.findChildViewById(rootView, id);
      if (ivHelper == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selected;
      TextView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.selected_recycler_view;
      RecyclerView selectedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedRecyclerView == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // A top view that is not a FrameLayout fails here with ClassCastException.
      return new ActivitySelectDeviceBinding((FrameLayout) rootView, back, btnOk, btnRefresh,
          ivHelper, recyclerView, selected, selectedRecyclerView, spinKit, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

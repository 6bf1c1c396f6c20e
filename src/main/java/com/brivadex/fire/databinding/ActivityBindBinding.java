/*
 * Binds activity_bind to typed fields. Inflate builds the layout, optionally attaches it, then
 * hands the root to bind. Bind looks up each view by id in a fixed order and builds the instance.
 * A missing view makes bind throw NullPointerException naming its resource, and getRoot returns
 * the FrameLayout root that bind received.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brivadex.fire.R;

/**
 * Typed handles to the 8 views of activity_bind, rooted in a FrameLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ActivityBindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnArea;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EditText code;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView tvTitle;

  private ActivityBindBinding(@NonNull FrameLayout rootView, @NonNull EditText account,
      @NonNull ImageView back, @NonNull TextView btnArea, @NonNull TextView btnOk,
      @NonNull TextView btnSend, @NonNull EditText code, @NonNull SpinKitView spinKit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.account = account;
    this.back = back;
    this.btnArea = btnArea;
    this.btnOk = btnOk;
    this.btnSend = btnSend;
    this.code = code;
    this.spinKit = spinKit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_bind, parent, false);
    // Parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    missingId: {
      id = R.id.account;
      // ViewBindings.findChildViewById searches below the root, not the root itself. Its generic
      // result is cast at this assignment, so an id on a view of another type throws
      // ClassCastException.
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_area;
      TextView btnArea = ViewBindings.findChildViewById(rootView, id);
      if (btnArea == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      // tv_title is the last lookup, and the ids are tried in alphabetical order, so getting past
      // it means all eight views exist.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. A root of another type passed to bind
      // throws ClassCastException here, even after all eight lookups succeed.
      return new ActivityBindBinding((FrameLayout) rootView, account, back, btnArea, btnOk, btnSend,
          code, spinKit, tvTitle);
    }
    // Id holds the last id tried, so the message names the first missing view. getResourceName
    // gives the package:type/entry form, for example com.brivadex.fire:id/btn_send when only
    // btnSend is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

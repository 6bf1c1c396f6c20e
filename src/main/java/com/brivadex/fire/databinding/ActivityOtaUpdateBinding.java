/*
 * Gives typed access to ten child views of R.layout.activity_ota_update under a LinearLayout root,
 * built the same way as ActivityOtaUpdate2Binding but with iv_ota_device and tv_ota_tips in place
 * of target_img. Callers inflate through either overload or hand an existing tree to bind; bind
 * checks every id in a fixed order and throws on the first one absent, so a partly built binding
 * cannot exist. Because the two classes expose different field sets, code written against one does
 * not compile against the other.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivadex.fire.shared.widget.TextProgressBar;
import com.brivadex.fire.R;

/**
 * Typed handles to the 10 views of activity_ota_update, rooted in a LinearLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ActivityOtaUpdateBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts to LinearLayout before the constructor sees it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView fileSize;

  /**
   * Bound from iv_ota_device; ActivityOtaUpdate2Binding has no field of this name, its image field
   * being targetImg.
   */
  @NonNull
  public final ImageView ivOtaDevice;

  @NonNull
  public final TextView newVersion;

  @NonNull
  public final TextView newVersionContent;

  /**
   * Declared as TextProgressBar, so a view of another class under progress_bar makes bind throw
   * ClassCastException at the assignment.
   */
  @NonNull
  public final TextProgressBar progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvOtaTips;

  private ActivityOtaUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnUpgrade, @NonNull TextView currentVersion, @NonNull TextView fileSize,
      @NonNull ImageView ivOtaDevice, @NonNull TextView newVersion,
      @NonNull TextView newVersionContent, @NonNull TextProgressBar progressBar,
      @NonNull TextView title, @NonNull TextView tvOtaTips) {
    this.rootView = rootView;
    this.back = back;
    this.btnUpgrade = btnUpgrade;
    this.currentVersion = currentVersion;
    this.fileSize = fileSize;
    this.ivOtaDevice = ivOtaDevice;
    this.newVersion = newVersion;
    this.newVersionContent = newVersionContent;
    this.progressBar = progressBar;
    this.title = title;
    this.tvOtaTips = tvOtaTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent means no attachment and no parent-derived layout params on the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_ota_update, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaUpdateBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    // Control leaves this block downward only by a break, since its last statement returns.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.current_version;
      TextView currentVersion = ViewBindings.findChildViewById(rootView, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      // Lookups follow constructor parameter order, not layout order, so when several ids are
      // absent the one reported is the earliest in this sequence.
      id = R.id.iv_ota_device;
      ImageView ivOtaDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivOtaDevice == null) {
        break missingId;
      }

      id = R.id.new_version;
      TextView newVersion = ViewBindings.findChildViewById(rootView, id);
      if (newVersion == null) {
        break missingId;
      }

      id = R.id.new_version_content;
      TextView newVersionContent = ViewBindings.findChildViewById(rootView, id);
      if (newVersionContent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      TextProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_ota_tips;
      TextView tvOtaTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaTips == null) {
        break missingId;
      }

      // Casting the root happens only after all ten children resolve; a non-LinearLayout root
      // fails here with ClassCastException.
      return new ActivityOtaUpdateBinding((LinearLayout) rootView, back, btnUpgrade, currentVersion,
          fileSize, ivOtaDevice, newVersion, newVersionContent, progressBar, title, tvOtaTips);
    }
    // Example: if the first nine lookups succeed and tv_ota_tips is absent, id still holds
    // R.id.tv_ota_tips and the message ends in "<package>:id/tv_ota_tips".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

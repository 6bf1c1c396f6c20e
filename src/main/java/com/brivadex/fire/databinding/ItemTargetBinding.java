/*
 * Binds the target list item: inflate turns item_target into a view tree and passes its root to
 * bind, which resolves two text views and three image views by id and stores them beside the root.
 * Lookups run device_id, icon_update, iv_device, target_sleep, then target_sleep_toggle; the first
 * one that comes back null ends the search and raises an exception naming it, so no partly filled
 * binding is returned.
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

import com.brivadex.fire.R;

/**
 * Typed handles to the 5 views of item_target, rooted in a LinearLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ItemTargetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final ImageView iconUpdate;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TextView targetSleep;

  @NonNull
  public final ImageView targetSleepToggle;

  private ItemTargetBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceId,
      @NonNull ImageView iconUpdate, @NonNull ImageView ivDevice, @NonNull TextView targetSleep,
      @NonNull ImageView targetSleepToggle) {
    this.rootView = rootView;
    this.deviceId = deviceId;
    this.iconUpdate = iconUpdate;
    this.ivDevice = ivDevice;
    this.targetSleep = targetSleep;
    this.targetSleepToggle = targetSleepToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the returned root is detached and carries no layout params; the
    // three-argument form with a parent keeps the size given in the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.item_target, parent, false);
    // Adding the view here after a detached inflate keeps the item root as the returned view,
    // whereas inflating attached would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTargetBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    missingId: {
      id = R.id.device_id;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.icon_update;
      // The type of each local sets the cast inside findChildViewById; if icon_update is some
      // other view type in the XML, this assignment fails with ClassCastException rather than
      // yielding null.
      ImageView iconUpdate = ViewBindings.findChildViewById(rootView, id);
      if (iconUpdate == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.target_sleep;
      TextView targetSleep = ViewBindings.findChildViewById(rootView, id);
      if (targetSleep == null) {
        break missingId;
      }

      id = R.id.target_sleep_toggle;
      ImageView targetSleepToggle = ViewBindings.findChildViewById(rootView, id);
      if (targetSleepToggle == null) {
        break missingId;
      }

      return new ItemTargetBinding((LinearLayout) rootView, deviceId, iconUpdate, ivDevice,
          targetSleep, targetSleepToggle);
    }
    // getResourceName turns the int id left from the failed step into a readable name; if
    // target_sleep is the first gap, the message names it even when target_sleep_toggle is also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

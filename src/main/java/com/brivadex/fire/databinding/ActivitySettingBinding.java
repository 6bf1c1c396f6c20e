/*
 * Inflates or binds the activity_setting layout and keeps fourteen of its views, mostly
 * FrameLayout and TextView rows, plus the LinearLayout root, as public final fields. bind resolves
 * the ids one after another in field order, and the private constructor runs only when every one
 * is found, so a returned binding never holds a null view. A missing id ends in a
 * NullPointerException whose message carries that id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivadex.fire.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Handed out by getRoot typed as LinearLayout, the layout's top view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Declared and looked up as a LinearLayout; a change of that view's type in the layout must be
   * matched here and in bind.
   */
  @NonNull
  public final LinearLayout flVersion;

  @NonNull
  public final FrameLayout help;

  @NonNull
  public final TextView icpTv;

  @NonNull
  public final ImageView ivVersion;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final FrameLayout layoutOta;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionTitle;

  @NonNull
  public final FrameLayout uploadLog;

  @NonNull
  public final FrameLayout userAgreement;

  @NonNull
  public final FrameLayout userPrivacy;

  /**
   * Private; bind is the only caller and passes it views it has already null-checked.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout flVersion, @NonNull FrameLayout help, @NonNull TextView icpTv,
      @NonNull ImageView ivVersion, @NonNull LinearLayout layoutLanguage,
      @NonNull FrameLayout layoutOta, @NonNull FrameLayout titleLayout, @NonNull TextView tvLanguage,
      @NonNull TextView tvVersion, @NonNull TextView tvVersionTitle, @NonNull FrameLayout uploadLog,
      @NonNull FrameLayout userAgreement, @NonNull FrameLayout userPrivacy) {
    this.rootView = rootView;
    this.back = back;
    this.flVersion = flVersion;
    this.help = help;
    this.icpTv = icpTv;
    this.ivVersion = ivVersion;
    this.layoutLanguage = layoutLanguage;
    this.layoutOta = layoutOta;
    this.titleLayout = titleLayout;
    this.tvLanguage = tvLanguage;
    this.tvVersion = tvVersion;
    this.tvVersionTitle = tvVersionTitle;
    this.uploadLog = uploadLog;
    this.userAgreement = userAgreement;
    this.userPrivacy = userPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, returning a detached root whose layout_* attributes yield no LayoutParams
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a given parent only lends LayoutParams, and the explicit addView
    // attaches, so the view handed to bind is the inflated root itself.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id naming the missing view.
    int id;
    // Checks fourteen ids in field order and breaks at the first null; e.g. if everything through
    // tv_version_title is present but uploadLog is absent, id is R.id.uploadLog at the throw and
    // user_agreement and user_privacy are skipped.
    missingId: {
      id = R.id.back;
      // findChildViewById returns null when no view under rootView has the id; that null is the
      // only reason to break.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fl_version;
      LinearLayout flVersion = ViewBindings.findChildViewById(rootView, id);
      if (flVersion == null) {
        break missingId;
      }

      id = R.id.help;
      FrameLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.icp_tv;
      TextView icpTv = ViewBindings.findChildViewById(rootView, id);
      if (icpTv == null) {
        break missingId;
      }

      id = R.id.iv_version;
      ImageView ivVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivVersion == null) {
        break missingId;
      }

      id = R.id.layout_language;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_ota;
      FrameLayout layoutOta = ViewBindings.findChildViewById(rootView, id);
      if (layoutOta == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_title;
      TextView tvVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTitle == null) {
        break missingId;
      }

      id = R.id.uploadLog;
      FrameLayout uploadLog = ViewBindings.findChildViewById(rootView, id);
      if (uploadLog == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      FrameLayout userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.user_privacy;
      FrameLayout userPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (userPrivacy == null) {
        break missingId;
      }

      // The cast needs the top view to be a LinearLayout; any other root type raises
      // ClassCastException after all lookups passed.
      return new ActivitySettingBinding((LinearLayout) rootView, back, flVersion, help, icpTv,
          ivVersion, layoutLanguage, layoutOta, titleLayout, tvLanguage, tvVersion, tvVersionTitle,
          uploadLog, userAgreement, userPrivacy);
    }
    // Converts the int id into its package:type/entry resource name so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

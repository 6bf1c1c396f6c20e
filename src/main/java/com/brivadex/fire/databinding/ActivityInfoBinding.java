/*
 * Binds activity_info to typed fields. Inflate builds the views, optionally attaches them, and
 * passes the root to bind. Bind resolves ten ids in a fixed order and constructs the binding only
 * when all of them are present. The handles are two ImageViews, a TextView, a LinearLayout, an
 * EditText, a RadioGroup, three RadioButtons and a SpinKitView, and getRoot returns the
 * FrameLayout root.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brivadex.fire.R;

/**
 * Typed handles to the 10 views of activity_info, rooted in a FrameLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The three RadioButtons are bound separately from radioGroup, so callers can read each button's
   * checked state directly as well as the group's checked id.
   */
  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioButton rbSecrecy;

  @NonNull
  public final SpinKitView spinKit;

  private ActivityInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView btnBack, @NonNull TextView btnOk, @NonNull LinearLayout infoLayout,
      @NonNull EditText nickname, @NonNull RadioGroup radioGroup, @NonNull RadioButton rbFemale,
      @NonNull RadioButton rbMale, @NonNull RadioButton rbSecrecy, @NonNull SpinKitView spinKit) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnBack = btnBack;
    this.btnOk = btnOk;
    this.infoLayout = infoLayout;
    this.nickname = nickname;
    this.radioGroup = radioGroup;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rbSecrecy = rbSecrecy;
    this.spinKit = spinKit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    // Parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches below the root, and its generic result is cast at this
      // assignment, so an id on a view of another type throws ClassCastException.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.radio_group;
      // radio_group comes before the rb_ ids because lookups follow alphabetical id order. That
      // order decides which id the error names when several views are missing.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_female;
      RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rb_secrecy;
      RadioButton rbSecrecy = ViewBindings.findChildViewById(rootView, id);
      if (rbSecrecy == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      // All ten lookups have succeeded here, but the FrameLayout cast still throws
      // ClassCastException when bind is passed a root of another type.
      return new ActivityInfoBinding((FrameLayout) rootView, avatar, btnBack, btnOk, infoLayout,
          nickname, radioGroup, rbFemale, rbMale, rbSecrecy, spinKit);
    }
    // Id names the first failed lookup, for example R.id.spin_kit when only the SpinKitView is
    // absent, which getResourceName renders as com.brivadex.fire:id/spin_kit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

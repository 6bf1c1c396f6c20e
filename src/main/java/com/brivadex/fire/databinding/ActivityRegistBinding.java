/*
 * Inflates or binds the activity_regist layout and collects twenty of its descendant views, along
 * with its ConstraintLayout root, into one object whose public final fields give typed access
 * without repeated lookups. Both inflate overloads end in bind, which finds each view by id in a
 * fixed order and passes them all to the private constructor, so an instance exists only once
 * every lookup has succeeded. Fields are set once, so a binding stays tied to the single view tree
 * it was built from.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.button.MaterialButton;
import com.brivadex.fire.R;

public final class ActivityRegistBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout instead of a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final LinearLayout agreeLayout;

  @NonNull
  public final LinearLayout agreeLayoutZh;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnArea;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EditText code;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout etPassword;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final EditText nickname;

  /**
   * A ComposeView, so this slot in the view-based layout can host Jetpack Compose content.
   */
  @NonNull
  public final ComposeView pDialog;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView privacyZh;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView userAgreementZh;

  @NonNull
  public final CheckBox zhCheck;

  private ActivityRegistBinding(@NonNull ConstraintLayout rootView, @NonNull EditText account,
      @NonNull LinearLayout agreeLayout, @NonNull LinearLayout agreeLayoutZh,
      @NonNull ImageView back, @NonNull TextView btnArea, @NonNull MaterialButton btnLogin,
      @NonNull TextView btnSend, @NonNull EditText code, @NonNull ConstraintLayout constraintLayout,
      @NonNull LinearLayout etPassword, @NonNull LinearLayout layout, @NonNull EditText nickname,
      @NonNull ComposeView pDialog, @NonNull EditText password, @NonNull TextView privacyZh,
      @NonNull SpinKitView spinKit, @NonNull FrameLayout titleLayout,
      @NonNull TextView userAgreement, @NonNull TextView userAgreementZh, @NonNull CheckBox zhCheck) {
    this.rootView = rootView;
    this.account = account;
    this.agreeLayout = agreeLayout;
    this.agreeLayoutZh = agreeLayoutZh;
    this.back = back;
    this.btnArea = btnArea;
    this.btnLogin = btnLogin;
    this.btnSend = btnSend;
    this.code = code;
    this.constraintLayout = constraintLayout;
    this.etPassword = etPassword;
    this.layout = layout;
    this.nickname = nickname;
    this.pDialog = pDialog;
    this.password = password;
    this.privacyZh = privacyZh;
    this.spinKit = spinKit;
    this.titleLayout = titleLayout;
    this.userAgreement = userAgreement;
    this.userAgreementZh = userAgreementZh;
    this.zhCheck = zhCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and its layout_* attributes
    // get no LayoutParams until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies LayoutParams, and the
    // addView below does the attaching, so root stays the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_regist, parent, false);
    if (attachToParent) {
      // parent is @Nullable, so attachToParent true with a null parent throws NullPointerException
      // here before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id naming the missing view.
    int id;
    // Lookups run in field order and stop at the first miss: if account, agree_layout and
    // agree_layout_zh are found but back is not, id equals R.id.back when control leaves the
    // block, and the remaining sixteen ids are never checked.
    missingId: {
      id = R.id.account;
      // findChildViewById searches the views under rootView and yields null when none carries the
      // id, which is the only way to reach a break.
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.agree_layout;
      LinearLayout agreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeLayout == null) {
        break missingId;
      }

      id = R.id.agree_layout_zh;
      LinearLayout agreeLayoutZh = ViewBindings.findChildViewById(rootView, id);
      if (agreeLayoutZh == null) {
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

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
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

      // Looked up by its own id among the root's descendants; it is held apart from the root,
      // which reaches the constructor through the cast below.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.et_password;
      LinearLayout etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.p_dialog;
      ComposeView pDialog = ViewBindings.findChildViewById(rootView, id);
      if (pDialog == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.privacy_zh;
      TextView privacyZh = ViewBindings.findChildViewById(rootView, id);
      if (privacyZh == null) {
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

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.user_agreement_zh;
      TextView userAgreementZh = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementZh == null) {
        break missingId;
      }

      id = R.id.zh_check;
      CheckBox zhCheck = ViewBindings.findChildViewById(rootView, id);
      if (zhCheck == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all twenty lookups passed.
      return new ActivityRegistBinding((ConstraintLayout) rootView, account, agreeLayout,
          agreeLayoutZh, back, btnArea, btnLogin, btnSend, code, constraintLayout, etPassword,
          layout, nickname, pDialog, password, privacyZh, spinKit, titleLayout, userAgreement,
          userAgreementZh, zhCheck);
    }
    // Turns the numeric id into its package:type/entry name so the error names the absent view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly means callers never receive a partly filled binding; bind either returns a
    // complete instance or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_training_mode layout, the largest of these screens, into twenty-one typed
 * view fields plus a LinearLayout root. Callers use inflate to build the tree from the layout, or
 * call bind directly on a tree they already hold. bind resolves each child by id, in the order the
 * fields are declared, and stops at the first one not found. The private constructor only stores
 * references. After a successful bind, every field is non-null and fixed, because all fields are
 * final.
 */
package com.brivadex.fire.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.brivadex.fire.R;

public final class ActivityTrainingModeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose declared type is LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Several btn-prefixed fields (btnPlayTime, btnStartTime, btnTargetType, btnTargets) are typed
   * as FrameLayout, so callers get container views here, not Button widgets.
   */
  @NonNull
  public final FrameLayout btnPlayTime;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final TextView btnStartGame;

  @NonNull
  public final FrameLayout btnStartTime;

  @NonNull
  public final FrameLayout btnTargetType;

  @NonNull
  public final FrameLayout btnTargets;

  @NonNull
  public final FrameLayout endTargetColor;

  @NonNull
  public final ImageView history;

  @NonNull
  public final FrameLayout layoutTargetType;

  @NonNull
  public final TextView playTime;

  /**
   * radioGroup, rbRandom and rbStartTime are separate fields. bind finds each one from the root on
   * its own and does not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbRandom;

  @NonNull
  public final RadioButton rbStartTime;

  @NonNull
  public final TextView startTime;

  /**
   * Field names follow the ids with underscores removed and the next letter capitalised: target_10
   * becomes target10, target_n10 becomes targetN10. targetCount keeps its id spelling unchanged.
   */
  @NonNull
  public final TextView target10;

  @NonNull
  public final TextView target20;

  @NonNull
  public final TextView targetCount;

  @NonNull
  public final TextView targetN10;

  @NonNull
  public final TextView targetType;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * The twenty-two parameters include many of the same type: nine TextViews and seven
   * FrameLayouts. The call in bind must list them in exactly this order, because a swap between
   * two of the same type would compile and silently mislabel fields.
   */
  private ActivityTrainingModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout btnPlayTime, @NonNull TextView btnPreview,
      @NonNull TextView btnStartGame, @NonNull FrameLayout btnStartTime,
      @NonNull FrameLayout btnTargetType, @NonNull FrameLayout btnTargets,
      @NonNull FrameLayout endTargetColor, @NonNull ImageView history,
      @NonNull FrameLayout layoutTargetType, @NonNull TextView playTime,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbRandom,
      @NonNull RadioButton rbStartTime, @NonNull TextView startTime, @NonNull TextView target10,
      @NonNull TextView target20, @NonNull TextView targetCount, @NonNull TextView targetN10,
      @NonNull TextView targetType, @NonNull FrameLayout titleLayout) {
    this.rootView = rootView;
    this.back = back;
    this.btnPlayTime = btnPlayTime;
    this.btnPreview = btnPreview;
    this.btnStartGame = btnStartGame;
    this.btnStartTime = btnStartTime;
    this.btnTargetType = btnTargetType;
    this.btnTargets = btnTargets;
    this.endTargetColor = endTargetColor;
    this.history = history;
    this.layoutTargetType = layoutTargetType;
    this.playTime = playTime;
    this.radioGroup = radioGroup;
    this.rbRandom = rbRandom;
    this.rbStartTime = rbStartTime;
    this.startTime = startTime;
    this.target10 = target10;
    this.target20 = target20;
    this.targetCount = targetCount;
    this.targetN10 = targetN10;
    this.targetType = targetType;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent. Layout params from a container are not applied,
    // and the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the root itself is always what bind receives.
    // Attaching, when requested, is a separate addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_training_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingModeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view; id then names it in the error.
    int id;
    // The label turns the chain of checks into one exit point. A successful path returns from
    // inside the block, so the code after it runs only when a lookup failed.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_play_time;
      FrameLayout btnPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayTime == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      TextView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_start_game;
      TextView btnStartGame = ViewBindings.findChildViewById(rootView, id);
      if (btnStartGame == null) {
        break missingId;
      }

      id = R.id.btn_start_time;
      FrameLayout btnStartTime = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTime == null) {
        break missingId;
      }

      id = R.id.btn_target_type;
      FrameLayout btnTargetType = ViewBindings.findChildViewById(rootView, id);
      if (btnTargetType == null) {
        break missingId;
      }

      id = R.id.btn_targets;
      FrameLayout btnTargets = ViewBindings.findChildViewById(rootView, id);
      if (btnTargets == null) {
        break missingId;
      }

      id = R.id.end_target_color;
      FrameLayout endTargetColor = ViewBindings.findChildViewById(rootView, id);
      if (endTargetColor == null) {
        break missingId;
      }

      id = R.id.history;
      ImageView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.layout_target_type;
      FrameLayout layoutTargetType = ViewBindings.findChildViewById(rootView, id);
      if (layoutTargetType == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      // Looked up from rootView like every other view, not from within radioGroup.
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_random;
      RadioButton rbRandom = ViewBindings.findChildViewById(rootView, id);
      if (rbRandom == null) {
        break missingId;
      }

      id = R.id.rb_start_time;
      RadioButton rbStartTime = ViewBindings.findChildViewById(rootView, id);
      if (rbStartTime == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.target_10;
      TextView target10 = ViewBindings.findChildViewById(rootView, id);
      if (target10 == null) {
        break missingId;
      }

      id = R.id.target_20;
      TextView target20 = ViewBindings.findChildViewById(rootView, id);
      if (target20 == null) {
        break missingId;
      }

      id = R.id.targetCount;
      TextView targetCount = ViewBindings.findChildViewById(rootView, id);
      if (targetCount == null) {
        break missingId;
      }

      id = R.id.target_n10;
      TextView targetN10 = ViewBindings.findChildViewById(rootView, id);
      if (targetN10 == null) {
        break missingId;
      }

      id = R.id.target_type;
      TextView targetType = ViewBindings.findChildViewById(rootView, id);
      if (targetType == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have already succeeded.
      return new ActivityTrainingModeBinding((LinearLayout) rootView, back, btnPlayTime,
          btnPreview, btnStartGame, btnStartTime, btnTargetType, btnTargets, endTargetColor, history,
          layoutTargetType, playTime, radioGroup, rbRandom, rbStartTime, startTime, target10,
          target20, targetCount, targetN10, targetType, titleLayout);
    }
    // getResourceName turns the failed id into its full resource name. A missing target_n10, for
    // example, yields a message ending in id/target_n10. Views later in the lookup order are never
    // checked once one fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

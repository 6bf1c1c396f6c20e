/*
 * Binds the activity_training_mode_light layout into sixteen typed view fields plus a LinearLayout
 * root. It follows the same sequence as the other bindings: inflate builds the tree, and bind
 * resolves each required child by id in a fixed order. bind either hands all of them to the
 * private constructor or throws on the first absent one. Compared with the activity_training_mode
 * binding, this layout has a ConstraintLayout group holding imageView4 and targetColor instead of
 * the target-type and target-value views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivadex.fire.R;

public final class ActivityTrainingModeLightBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout btnPlayTime;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final TextView btnStartGame;

  @NonNull
  public final FrameLayout btnStartTime;

  @NonNull
  public final FrameLayout btnTargets;

  @NonNull
  public final ImageView imageView4;

  /**
   * The only ConstraintLayout here is this nested view, not the root. It is found by id like every
   * other child.
   */
  @NonNull
  public final ConstraintLayout layoutTargetColor;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbRandom;

  @NonNull
  public final RadioButton rbStartTime;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final ImageView targetColor;

  @NonNull
  public final TextView targetCount;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * bind must pass arguments in exactly this order. Several share a type (TextView, FrameLayout,
   * ImageView), so a misplaced argument would compile and bind the wrong view to a field.
   */
  private ActivityTrainingModeLightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull FrameLayout btnPlayTime, @NonNull TextView btnPreview,
      @NonNull TextView btnStartGame, @NonNull FrameLayout btnStartTime,
      @NonNull FrameLayout btnTargets, @NonNull ImageView imageView4,
      @NonNull ConstraintLayout layoutTargetColor, @NonNull TextView playTime,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbRandom,
      @NonNull RadioButton rbStartTime, @NonNull TextView startTime,
      @NonNull ImageView targetColor, @NonNull TextView targetCount,
      @NonNull FrameLayout titleLayout) {
    this.rootView = rootView;
    this.back = back;
    this.btnPlayTime = btnPlayTime;
    this.btnPreview = btnPreview;
    this.btnStartGame = btnStartGame;
    this.btnStartTime = btnStartTime;
    this.btnTargets = btnTargets;
    this.imageView4 = imageView4;
    this.layoutTargetColor = layoutTargetColor;
    this.playTime = playTime;
    this.radioGroup = radioGroup;
    this.rbRandom = rbRandom;
    this.rbStartTime = rbStartTime;
    this.startTime = startTime;
    this.targetColor = targetColor;
    this.targetCount = targetCount;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingModeLightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingModeLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. A true attachToParent adds the root afterwards and needs a
    // non-null parent, and bind receives the same root in both cases.
    View root = inflater.inflate(R.layout.activity_training_mode_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingModeLightBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view; id then names it in the error.
    int id;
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

      id = R.id.btn_targets;
      FrameLayout btnTargets = ViewBindings.findChildViewById(rootView, id);
      if (btnTargets == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layout_target_color;
      ConstraintLayout layoutTargetColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutTargetColor == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      // The radio buttons below are found from the root independently, so bind does not check that
      // they belong to this group.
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

      // targetColor and targetCount use camelCase ids, so their field names match the ids letter
      // for letter.
      id = R.id.targetColor;
      ImageView targetColor = ViewBindings.findChildViewById(rootView, id);
      if (targetColor == null) {
        break missingId;
      }

      id = R.id.targetCount;
      TextView targetCount = ViewBindings.findChildViewById(rootView, id);
      if (targetCount == null) {
        break missingId;
      }

      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; otherwise this cast throws
      // ClassCastException.
      return new ActivityTrainingModeLightBinding((LinearLayout) rootView, back, btnPlayTime,
          btnPreview, btnStartGame, btnStartTime, btnTargets, imageView4, layoutTargetColor,
          playTime, radioGroup, rbRandom, rbStartTime, startTime, targetColor, targetCount,
          titleLayout);
    }
    // Only the earliest missing id in lookup order is named. If both imageView4 and title_layout
    // were absent, the message would end in id/imageView4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

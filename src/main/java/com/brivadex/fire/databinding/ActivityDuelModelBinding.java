/*
 * Binds activity_duel_model to typed fields. Inflate turns the layout into views, optionally adds
 * them to a parent, and passes the root to bind. Bind resolves eleven ids in a fixed order before
 * calling the private constructor. The handles are two ImageViews, three FrameLayouts, five
 * TextViews and a RecyclerView, and callers take the LinearLayout root from getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivadex.fire.R;

/**
 * Typed handles to the 11 views of activity_duel_model, rooted in a LinearLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ActivityDuelModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout btnPlayerCount;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final TextView btnStartGame;

  @NonNull
  public final FrameLayout btnStartTime;

  @NonNull
  public final FrameLayout btnTargets;

  @NonNull
  public final ImageView history;

  @NonNull
  public final TextView playerCount;

  /**
   * A RecyclerView shows no items until the caller sets an adapter and a layout manager, and this
   * binding sets neither.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView targetCount;

  private ActivityDuelModelBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout btnPlayerCount, @NonNull TextView btnPreview,
      @NonNull TextView btnStartGame, @NonNull FrameLayout btnStartTime,
      @NonNull FrameLayout btnTargets, @NonNull ImageView history, @NonNull TextView playerCount,
      @NonNull RecyclerView recyclerView, @NonNull TextView startTime,
      @NonNull TextView targetCount) {
    this.rootView = rootView;
    this.back = back;
    this.btnPlayerCount = btnPlayerCount;
    this.btnPreview = btnPreview;
    this.btnStartGame = btnStartGame;
    this.btnStartTime = btnStartTime;
    this.btnTargets = btnTargets;
    this.history = history;
    this.playerCount = playerCount;
    this.recyclerView = recyclerView;
    this.startTime = startTime;
    this.targetCount = targetCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind was given, unchanged.
    return rootView;
  }

  @NonNull
  public static ActivityDuelModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDuelModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_duel_model, parent, false);
    // Parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDuelModelBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    missingId: {
      id = R.id.back;
      // Lookups run in alphabetical id order, and the first null one ends the block. So if both
      // back and history are missing, the error names back.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_player_count;
      FrameLayout btnPlayerCount = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerCount == null) {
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

      id = R.id.history;
      ImageView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.player_count;
      TextView playerCount = ViewBindings.findChildViewById(rootView, id);
      if (playerCount == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById searches the root's descendants, and its generic result is cast to
      // RecyclerView at this assignment, so an id on another view type throws ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.target_count;
      TextView targetCount = ViewBindings.findChildViewById(rootView, id);
      if (targetCount == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null. The LinearLayout cast throws
      // ClassCastException when bind gets a root of another type.
      return new ActivityDuelModelBinding((LinearLayout) rootView, back, btnPlayerCount, btnPreview,
          btnStartGame, btnStartTime, btnTargets, history, playerCount, recyclerView, startTime,
          targetCount);
    }
    // Id still holds the failed lookup's id, for example R.id.target_count when only that view is
    // absent. getResourceName turns it into com.brivadex.fire:id/target_count for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

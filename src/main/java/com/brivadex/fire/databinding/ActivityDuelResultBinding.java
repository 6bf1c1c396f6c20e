/*
 * Binds activity_duel_result to typed fields. Inflate creates the views and passes the root to
 * bind, which resolves five ids in a fixed order. Bind calls the private constructor only when all
 * of them are found. The handles are an ImageView, two TextViews, a MagicIndicator and a
 * ViewPager2, and getRoot hands back the LinearLayout root.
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
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import com.brivadex.fire.R;

/**
 * Typed handles to the 5 views of activity_duel_result, rooted in a LinearLayout.
 * Only bind creates instances, and it returns only when every view is found, so no field is
 * ever null.
 */
public final class ActivityDuelResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityDuelResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnFinish, @NonNull TextView btnReset, @NonNull MagicIndicator indicator,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.back = back;
    this.btnFinish = btnFinish;
    this.btnReset = btnReset;
    this.indicator = indicator;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDuelResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with attachToParent false, so the root is neither given parent layout
    // params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDuelResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root still gets layout params from parent; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_duel_result, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDuelResultBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block with id naming it.
    int id;
    missingId: {
      id = R.id.back;
      // Ids are tried in alphabetical order, so when several views are absent the error names the
      // first of them in that order, for example back before btn_finish.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.indicator;
      // MagicIndicator is a library view but is looked up the same way, and a view of another
      // class under this id throws ClassCastException at this assignment.
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException when bind is handed a root of
      // another type.
      return new ActivityDuelResultBinding((LinearLayout) rootView, back, btnFinish, btnReset,
          indicator, viewPager2);
    }
    // getResourceName turns the failed id into package:id/name, for example
    // com.brivadex.fire:id/viewPager2 when only the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

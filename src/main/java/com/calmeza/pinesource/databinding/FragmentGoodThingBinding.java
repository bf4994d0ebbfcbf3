/*
 * Binds the fragment_good_thing layout to typed fields: a recommend button, a hint image, three
 * LinearLayout containers, two RecyclerViews and an action bar title. Callers either inflate the
 * layout through one of the two inflate overloads or hand an already inflated root to bind. Both
 * paths end in bind, which checks eight ids in the order the fields are declared and builds the
 * holder only when all are present. The root must be a LinearLayout, and the public final fields
 * are read directly and never reassigned.
 */
package com.calmeza.pinesource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeza.pinesource.R;
import com.calmeza.pinesource.weiget.shape.ShapeButton;

public final class FragmentGoodThingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnRecommend;

  @NonNull
  public final ImageView imgHint;

  @NonNull
  public final LinearLayout llClassify;

  @NonNull
  public final LinearLayout llClassifyType;

  /**
   * bind requires the view under rl_actionbar_container to be a LinearLayout; any other class
   * throws ClassCastException at the assignment.
   */
  @NonNull
  public final LinearLayout rlActionbarContainer;

  @NonNull
  public final RecyclerView rvChooseType;

  @NonNull
  public final RecyclerView rvCpsGoods;

  @NonNull
  public final TextView tvActionbarTitle;

  /**
   * Private, so instances come only from bind after every view has been found, and no field is
   * ever null.
   */
  private FragmentGoodThingBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeButton btnRecommend, @NonNull ImageView imgHint,
      @NonNull LinearLayout llClassify, @NonNull LinearLayout llClassifyType,
      @NonNull LinearLayout rlActionbarContainer, @NonNull RecyclerView rvChooseType,
      @NonNull RecyclerView rvCpsGoods, @NonNull TextView tvActionbarTitle) {
    this.rootView = rootView;
    this.btnRecommend = btnRecommend;
    this.imgHint = imgHint;
    this.llClassify = llClassify;
    this.llClassifyType = llClassifyType;
    this.rlActionbarContainer = rlActionbarContainer;
    this.rvChooseType = rvChooseType;
    this.rvCpsGoods = rvCpsGoods;
    this.tvActionbarTitle = tvActionbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodThingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach; the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodThingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only shapes the root's layout params. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_good_thing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodThingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, used for the error message.
    int id;
    missingId: {
      id = R.id.btn_recommend;
      // Lookups run in field order. The first null breaks out with id still set to the id just
      // tried, so later ids are never searched.
      ShapeButton btnRecommend = ViewBindings.findChildViewById(rootView, id);
      if (btnRecommend == null) {
        break missingId;
      }

      id = R.id.img_hint;
      ImageView imgHint = ViewBindings.findChildViewById(rootView, id);
      if (imgHint == null) {
        break missingId;
      }

      id = R.id.ll_classify;
      LinearLayout llClassify = ViewBindings.findChildViewById(rootView, id);
      if (llClassify == null) {
        break missingId;
      }

      id = R.id.ll_classify_type;
      LinearLayout llClassifyType = ViewBindings.findChildViewById(rootView, id);
      if (llClassifyType == null) {
        break missingId;
      }

      id = R.id.rl_actionbar_container;
      LinearLayout rlActionbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlActionbarContainer == null) {
        break missingId;
      }

      id = R.id.rv_choose_type;
      RecyclerView rvChooseType = ViewBindings.findChildViewById(rootView, id);
      if (rvChooseType == null) {
        break missingId;
      }

      id = R.id.rv_cps_goods;
      RecyclerView rvCpsGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvCpsGoods == null) {
        break missingId;
      }

      id = R.id.tv_actionbar_title;
      TextView tvActionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionbarTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root cast still throws
      // ClassCastException unless the layout's top view is a LinearLayout.
      return new FragmentGoodThingBinding((LinearLayout) rootView, btnRecommend, imgHint,
          llClassify, llClassifyType, rlActionbarContainer, rvChooseType, rvCpsGoods,
          tvActionbarTitle);
    }
    // Example: with rv_choose_type missing, the five lookups before it succeeded and id equals
    // R.id.rv_choose_type. The thrown message then ends with that resource's package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

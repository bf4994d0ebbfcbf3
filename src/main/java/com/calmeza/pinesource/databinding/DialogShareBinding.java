/*
 * Binds the dialog_share layout to typed fields, so callers get its cancel button, two share
 * images, their two row containers and the root without repeated lookups. Either inflate overload
 * reads the layout and passes the root to bind. bind looks up each required child in a fixed
 * order, stops at the first one absent, and otherwise builds an immutable holder. Every view is
 * captured once at construction, and the holder keeps only references.
 */
package com.calmeza.pinesource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeza.pinesource.R;
import com.calmeza.pinesource.weiget.shape.ShapeButton;
import com.calmeza.pinesource.weiget.shape.layout.ShapeLinearLayout;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ShapeButton btnCancel;

  @NonNull
  public final ImageView imgShareWechat;

  @NonNull
  public final ImageView imgShareWefriends;

  @NonNull
  public final LinearLayout llShareFriends;

  @NonNull
  public final LinearLayout llShareWechat;

  /**
   * Not looked up as a child: bind assigns the root view itself here, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final ShapeLinearLayout rlPromoteCode;

  private DialogShareBinding(@NonNull ShapeLinearLayout rootView, @NonNull ShapeButton btnCancel,
      @NonNull ImageView imgShareWechat, @NonNull ImageView imgShareWefriends,
      @NonNull LinearLayout llShareFriends, @NonNull LinearLayout llShareWechat,
      @NonNull ShapeLinearLayout rlPromoteCode) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.imgShareWechat = imgShareWechat;
    this.imgShareWefriends = imgShareWefriends;
    this.llShareFriends = llShareFriends;
    this.llShareWechat = llShareWechat;
    this.rlPromoteCode = rlPromoteCode;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so its layout_
    // attributes from the XML are dropped, and the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout params. When
    // attachToParent is true the root is added next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, used for the error message.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById is generic, so a view found under this id but of another class throws
      // ClassCastException at this assignment instead of reaching the null check.
      ShapeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.img_share_wechat;
      ImageView imgShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (imgShareWechat == null) {
        break missingId;
      }

      id = R.id.img_share_wefriends;
      ImageView imgShareWefriends = ViewBindings.findChildViewById(rootView, id);
      if (imgShareWefriends == null) {
        break missingId;
      }

      id = R.id.ll_share_friends;
      LinearLayout llShareFriends = ViewBindings.findChildViewById(rootView, id);
      if (llShareFriends == null) {
        break missingId;
      }

      id = R.id.ll_share_wechat;
      LinearLayout llShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (llShareWechat == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top view is not a ShapeLinearLayout.
      ShapeLinearLayout rlPromoteCode = (ShapeLinearLayout) rootView;

      return new DialogShareBinding((ShapeLinearLayout) rootView, btnCancel, imgShareWechat,
          imgShareWefriends, llShareFriends, llShareWechat, rlPromoteCode);
    }
    // Reached only through a break, with id still holding the failed lookup. If
    // img_share_wefriends is absent, the two earlier lookups succeeded, and its package:type/entry
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

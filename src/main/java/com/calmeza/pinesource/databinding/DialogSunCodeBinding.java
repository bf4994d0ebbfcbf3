/*
 * Binds the dialog_sun_code layout, whose RelativeLayout root holds one required image; inflate
 * reads the layout and bind checks for that image before wrapping the root and image in an
 * immutable holder.
 */
package com.calmeza.pinesource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeza.pinesource.R;

public final class DialogSunCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSunCode;

  /**
   * bind assigns the root view itself here, so this is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlPromoteCode;

  private DialogSunCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgSunCode,
      @NonNull RelativeLayout rlPromoteCode) {
    this.rootView = rootView;
    this.imgSunCode = imgSunCode;
    this.rlPromoteCode = rlPromoteCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSunCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSunCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attachment happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sun_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSunCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, used for the error message.
    int id;
    missingId: {
      id = R.id.img_sun_code;
      ImageView imgSunCode = ViewBindings.findChildViewById(rootView, id);
      if (imgSunCode == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      RelativeLayout rlPromoteCode = (RelativeLayout) rootView;

      return new DialogSunCodeBinding((RelativeLayout) rootView, imgSunCode, rlPromoteCode);
    }
    // img_sun_code is the only id checked, so whenever this line runs, the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

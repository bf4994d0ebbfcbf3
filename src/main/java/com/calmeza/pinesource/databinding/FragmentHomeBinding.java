/*
 * Binds the fragment_home layout to typed fields under a RelativeLayout root: a BannerViewPager,
 * two more-buttons, four images, a search container, three RecyclerViews and a MarqueeTextView.
 * Both inflate overloads inflate the layout and pass the root to bind, and bind can also be called
 * directly on a root inflated elsewhere. bind searches eleven ids in field order inside one
 * labeled block. It throws NullPointerException naming the first missing id, and otherwise builds
 * the holder. The holder keeps references only and adds no listeners or state of its own.
 */
package com.calmeza.pinesource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeza.pinesource.R;
import com.calmeza.pinesource.weiget.MarqueeTextView;
import com.calmeza.pinesource.weiget.shape.ShapeButton;
import com.calmeza.pinesource.weiget.shape.ShapeImageView;
import com.calmeza.pinesource.weiget.shape.layout.ShapeLinearLayout;
import com.zhpan.bannerview.BannerViewPager;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final ShapeButton btnCpsMore;

  @NonNull
  public final ShapeButton btnGreenMore;

  /**
   * Typed as ShapeImageView, so a plain ImageView under img_bottom fails the generic assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final ShapeImageView imgBottom;

  @NonNull
  public final ImageView imgExpect1;

  @NonNull
  public final ImageView imgExpect2;

  @NonNull
  public final ShapeLinearLayout llSearch;

  @NonNull
  public final RecyclerView rvCpsGoods;

  @NonNull
  public final RecyclerView rvGreenGoods;

  @NonNull
  public final RecyclerView rvMovingGoods;

  /**
   * bind casts the view under tv_notice to MarqueeTextView, so the layout must use that class
   * there.
   */
  @NonNull
  public final MarqueeTextView tvNotice;

  /**
   * Private constructor; all twelve references, root included, arrive non-null from bind.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerViewPager bannerView, @NonNull ShapeButton btnCpsMore,
      @NonNull ShapeButton btnGreenMore, @NonNull ShapeImageView imgBottom,
      @NonNull ImageView imgExpect1, @NonNull ImageView imgExpect2,
      @NonNull ShapeLinearLayout llSearch, @NonNull RecyclerView rvCpsGoods,
      @NonNull RecyclerView rvGreenGoods, @NonNull RecyclerView rvMovingGoods,
      @NonNull MarqueeTextView tvNotice) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.btnCpsMore = btnCpsMore;
    this.btnGreenMore = btnGreenMore;
    this.imgBottom = imgBottom;
    this.imgExpect1 = imgExpect1;
    this.imgExpect2 = imgExpect2;
    this.llSearch = llSearch;
    this.rvCpsGoods = rvCpsGoods;
    this.rvGreenGoods = rvGreenGoods;
    this.rvMovingGoods = rvMovingGoods;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root; the narrower return type spares callers a cast from View.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML cannot be turned into layout
    // params, and the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to create the root's layout params. Attachment, if requested, happens in
    // the next step, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, used for the error message.
    int id;
    missingId: {
      id = R.id.banner_view;
      // Each lookup reassigns id so the failure path knows which view was missing; a found view of
      // the wrong class throws ClassCastException here instead.
      BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btn_cps_more;
      ShapeButton btnCpsMore = ViewBindings.findChildViewById(rootView, id);
      if (btnCpsMore == null) {
        break missingId;
      }

      id = R.id.btn_green_more;
      ShapeButton btnGreenMore = ViewBindings.findChildViewById(rootView, id);
      if (btnGreenMore == null) {
        break missingId;
      }

      id = R.id.img_bottom;
      ShapeImageView imgBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgBottom == null) {
        break missingId;
      }

      // img_expect_1 and img_expect_2 are separate ids checked one after the other; a missing
      // second image reports img_expect_2 even though the first was found.
      id = R.id.img_expect_1;
      ImageView imgExpect1 = ViewBindings.findChildViewById(rootView, id);
      if (imgExpect1 == null) {
        break missingId;
      }

      id = R.id.img_expect_2;
      ImageView imgExpect2 = ViewBindings.findChildViewById(rootView, id);
      if (imgExpect2 == null) {
        break missingId;
      }

      id = R.id.ll_search;
      ShapeLinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_cps_goods;
      RecyclerView rvCpsGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvCpsGoods == null) {
        break missingId;
      }

      id = R.id.rv_green_goods;
      RecyclerView rvGreenGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGreenGoods == null) {
        break missingId;
      }

      id = R.id.rv_moving_goods;
      RecyclerView rvMovingGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvMovingGoods == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      MarqueeTextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // All eleven children were found; the cast still requires the root to be a RelativeLayout.
      return new FragmentHomeBinding((RelativeLayout) rootView, bannerView, btnCpsMore, btnGreenMore,
          imgBottom, imgExpect1, imgExpect2, llSearch, rvCpsGoods, rvGreenGoods, rvMovingGoods,
          tvNotice);
    }
    // Example: if only tv_notice is missing, ten lookups succeed, id equals R.id.tv_notice, and
    // the exception message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to a ConstraintLayout root, a ViewPager2 and a BannerIndicatorView, all
 * found by ID under a view the caller has already inflated; there is no inflate method, only bind.
 * bind looks the two children up in a fixed order and either returns a binding or throws an
 * exception that names the first ID it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tao.ai.pdd.b.R;
import com.almefen.app.view.BannerIndicatorView;

public final class BannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 guide;

  @NonNull
  public final BannerIndicatorView indicator;

  private BannerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 guide,
      @NonNull BannerIndicatorView indicator) {
    this.rootView = rootView;
    this.guide = guide;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.guide;
      // The search covers every descendant of rootView but not rootView itself, so the pager may
      // sit at any depth.
      ViewPager2 guide = ViewBindings.findChildViewById(rootView, R.id.guide);
      if (guide == null) {
        break missingId;
      }

      id = R.id.indicator;
      BannerIndicatorView indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, and a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new BannerBinding((ConstraintLayout) rootView, guide, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

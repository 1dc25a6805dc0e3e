/*
 * Inflates the activity_my_favor layout, or wraps an existing root, and exposes its seven required
 * child views as final fields beside the ConstraintLayout root. Both inflate overloads pass
 * through to bind. bind checks the views in the order the fields are declared and throws a
 * NullPointerException carrying the resource name of the first one that is missing. A successful
 * bind leaves every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.lorsalin.video.view.TitleBar;
import com.tao.ai.pdd.b.R;

public final class MyFavorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pkgTip;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * singleCover and singleCoverSmall share a type but come from separate IDs, single_cover and
   * single_cover_small, so the layout needs a view for each.
   */
  @NonNull
  public final ShapeableImageView singleCover;

  @NonNull
  public final ShapeableImageView singleCoverSmall;

  @NonNull
  public final TextView singleName;

  @NonNull
  public final TextView singleTip;

  @NonNull
  public final TitleBar titleBar;

  private MyFavorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pkgTip,
      @NonNull RecyclerView recyclerView, @NonNull ShapeableImageView singleCover,
      @NonNull ShapeableImageView singleCoverSmall, @NonNull TextView singleName,
      @NonNull TextView singleTip, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.pkgTip = pkgTip;
    this.recyclerView = recyclerView;
    this.singleCover = singleCover;
    this.singleCoverSmall = singleCoverSmall;
    this.singleName = singleName;
    this.singleTip = singleTip;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent. parent is still passed so the root's layout params are built for that container
    // type.
    View root = inflater.inflate(R.layout.activity_my_favor, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException
      // here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavorBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.pkg_tip;
      // If the ID exists but names a view of another class, the implicit cast to TextView throws
      // ClassCastException instead of falling through to the missing-view path.
      TextView pkgTip = ViewBindings.findChildViewById(rootView, R.id.pkg_tip);
      if (pkgTip == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.single_cover;
      ShapeableImageView singleCover = ViewBindings.findChildViewById(rootView, R.id.single_cover);
      if (singleCover == null) {
        break missingId;
      }

      id = R.id.single_cover_small;
      ShapeableImageView singleCoverSmall = ViewBindings.findChildViewById(rootView, R.id.single_cover_small);
      if (singleCoverSmall == null) {
        break missingId;
      }

      id = R.id.single_name;
      TextView singleName = ViewBindings.findChildViewById(rootView, R.id.single_name);
      if (singleName == null) {
        break missingId;
      }

      id = R.id.single_tip;
      TextView singleTip = ViewBindings.findChildViewById(rootView, R.id.single_tip);
      if (singleTip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      return new MyFavorBinding((ConstraintLayout) rootView, pkgTip, recyclerView, singleCover,
          singleCoverSmall, singleName, singleTip, titleBar);
    }
    // Example: if pkg_tip and recycler_view are present but single_cover is absent, id still
    // equals R.id.single_cover at the break, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

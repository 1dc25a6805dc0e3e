/*
 * Holds one favourites grid cell: a ConstraintLayout root, two ShapeableImageView covers and a
 * name text. inflate reads item_favor and passes the root to bind, which needs all three children.
 * If any one is missing, bind throws with that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.tao.ai.pdd.b.R;

/**
 * Binding for item_favor, one favourite package in the favourites grid.
 */
public final class FavorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cover and coverSmall share this type, so both ids must refer to Material ShapeableImageView
   * views.
   */
  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ShapeableImageView coverSmall;

  @NonNull
  public final TextView name;

  private FavorItemBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView cover,
      @NonNull ShapeableImageView coverSmall, @NonNull TextView name) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverSmall = coverSmall;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root's XML layout attributes become params of
    // the parent's type. addView is not called when attachToParent is false.
    View root = inflater.inflate(R.layout.item_favor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavorItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Lookups go cover, cover_small, name, and the first null one decides the reported id.
      id = R.id.cover_small;
      ShapeableImageView coverSmall = ViewBindings.findChildViewById(rootView, id);
      if (coverSmall == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new FavorItemBinding((ConstraintLayout) rootView, cover, coverSmall, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

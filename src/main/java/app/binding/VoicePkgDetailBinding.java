/*
 * Inflates the activity_voice_pkg_detail layout, or wraps an existing root, and exposes ten child
 * views: text fields, a cover image, three MaterialButtons, a RecyclerView, a SmartRefreshLayout
 * and a TitleBar. inflate builds the view tree without attaching it, optionally adds it to the
 * parent, and hands the root to bind. bind finds each view by ID in declaration order and either
 * returns a binding with every field non-null or throws, naming the first absent ID.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.lorsalin.video.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tao.ai.pdd.b.R;

public final class VoicePkgDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ShapeableImageView cover;

  /**
   * favor, help and share are all MaterialButtons, each with its own ID. Each is checked
   * separately, so any one missing stops bind.
   */
  @NonNull
  public final MaterialButton favor;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final MaterialButton help;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * refresh and recyclerView are looked up independently from the root. The search walks the
   * entire subtree below the root, so a view nested inside another is still found directly.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final MaterialButton share;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TitleBar titleBar;

  private VoicePkgDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull ShapeableImageView cover, @NonNull MaterialButton favor,
      @NonNull TextView groupName, @NonNull MaterialButton help,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refresh,
      @NonNull MaterialButton share, @NonNull TextView tip, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.count = count;
    this.cover = cover;
    this.favor = favor;
    this.groupName = groupName;
    this.help = help;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.share = share;
    this.tip = tip;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicePkgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicePkgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent while still returning the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.activity_voice_pkg_detail, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. A null parent throws NullPointerException here,
      // before any lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicePkgDetailBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, R.id.count);
      if (count == null) {
        break missingId;
      }

      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, R.id.cover);
      if (cover == null) {
        break missingId;
      }

      id = R.id.favor;
      MaterialButton favor = ViewBindings.findChildViewById(rootView, R.id.favor);
      if (favor == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, R.id.group_name);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.help;
      MaterialButton help = ViewBindings.findChildViewById(rootView, R.id.help);
      if (help == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // recycler_view and title_bar also appear in MyFavorBinding and MyVoiceBinding. Each lookup
      // stays within its own root, so the shared IDs never reach across layouts.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      // If the view with this ID is not a SmartRefreshLayout, the implicit cast throws
      // ClassCastException instead of taking the missing-view path.
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, R.id.refresh);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.share;
      MaterialButton share = ViewBindings.findChildViewById(rootView, R.id.share);
      if (share == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, R.id.tip);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. If the root is not a ConstraintLayout, the cast
      // throws ClassCastException.
      return new VoicePkgDetailBinding((ConstraintLayout) rootView, count, cover, favor, groupName,
          help, recyclerView, refresh, share, tip, titleBar);
    }
    // Example: if count through refresh are found but share is missing, id equals R.id.share at
    // the break, and the message ends with id/share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

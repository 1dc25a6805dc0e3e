/*
 * Binds the item_voice_pkg_group layout, giving typed access to a cover image and three text
 * views. Only the three-argument inflate exists, so callers always pass a parent, which may be
 * null, and say whether to attach. Inflation always goes through bind, which looks up the four
 * children by ID in order and throws, naming the first absent ID, before any binding is built.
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

public final class VoicePkgGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView listCount;

  @NonNull
  public final TextView playCount;

  private VoicePkgGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView cover, @NonNull TextView groupName, @NonNull TextView listCount,
      @NonNull TextView playCount) {
    this.rootView = rootView;
    this.cover = cover;
    this.groupName = groupName;
    this.listCount = listCount;
    this.playCount = playCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicePkgGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it on the next line when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_voice_pkg_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicePkgGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it pointing at the ID that came back null.
    // For example, if cover and group_name are found but list_count is not, play_count is never
    // looked up and the message names list_count.
    missingId: {
      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.list_count;
      TextView listCount = ViewBindings.findChildViewById(rootView, id);
      if (listCount == null) {
        break missingId;
      }

      id = R.id.play_count;
      TextView playCount = ViewBindings.findChildViewById(rootView, id);
      if (playCount == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new VoicePkgGroupBinding((ConstraintLayout) rootView, cover, groupName, listCount,
          playCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the six views of the item_voice_pkg layout, the row for one sound of a package. The
 * inflate methods inflate that layout and delegate to bind. bind checks count, favor, index, name,
 * play_area and play_button in that order and throws on the first one that is absent. When every
 * lookup succeeds, the private constructor stores the references for the row's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.ai.pdd.b.R;

/**
 * Binding for item_voice_pkg, one sound of a package. favor toggles the favourite, or deletes
 * the file in the my-voices list.
 */
public final class VoicePkgItemBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView favor;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView playArea;

  @NonNull
  public final ImageView playButton;

  private VoicePkgItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull ImageView favor, @NonNull TextView index, @NonNull TextView name,
      @NonNull TextView playArea, @NonNull ImageView playButton) {
    this.rootView = rootView;
    this.count = count;
    this.favor = favor;
    this.index = index;
    this.name = name;
    this.playArea = playArea;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicePkgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent, so the root gets no parent layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicePkgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent build the root's layout params.
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.item_voice_pkg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicePkgItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // A null lookup breaks out of this labeled block and skips the constructor. Because id is set
    // before each lookup, the throw can name the exact view that was missing.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.favor;
      ImageView favor = ViewBindings.findChildViewById(rootView, id);
      if (favor == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.play_area;
      TextView playArea = ViewBindings.findChildViewById(rootView, id);
      if (playArea == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      return new VoicePkgItemBinding((ConstraintLayout) rootView, count, favor, index, name,
          playArea, playButton);
    }
    // For example, if play_area is absent, id is R.id.play_area and the message names it as
    // package:id/play_area. play_button is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

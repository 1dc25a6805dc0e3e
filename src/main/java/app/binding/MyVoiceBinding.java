/*
 * Inflates the activity_my_voice layout, or wraps an existing root, and exposes its RecyclerView
 * and TitleBar. Each inflate path ends in bind. bind finds both views by ID under the root and
 * throws a NullPointerException that names the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalin.video.view.TitleBar;
import com.tao.ai.pdd.b.R;

public final class MyVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  private MyVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. Any attachment happens on the next lines, so
    // root stays the layout's own top view and is what bind receives.
    View root = inflater.inflate(R.layout.activity_my_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the same root whether or not it was just added to parent, so attaching does not
    // change which views are found.
    return bind(root);
  }

  @NonNull
  public static MyVoiceBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The recycler_view and title_bar IDs are also used by other bindings. The lookup searches
      // only this root's subtree, so those layouts do not interfere.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. If the root is not a ConstraintLayout,
      // the cast throws ClassCastException.
      return new MyVoiceBinding((ConstraintLayout) rootView, recyclerView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a page with a FrameLayout root, a SmartRefreshLayout and the RecyclerView inside it.
 * inflate reads fragment_voice_pkg_group, and bind looks up recycler_view then refresh_layout.
 * bind builds the binding only if both are found, and otherwise throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tao.ai.pdd.b.R;

/**
 * Binding for fragment_voice_pkg_group. recyclerView sits inside refreshLayout; lookups search
 * the whole tree under the root, so it is still found.
 */
public final class FragmentVoicePkgGroupBinding implements ViewBinding {
  /**
   * Typed FrameLayout to match the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The binding only holds this reference and attaches no listeners to it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentVoicePkgGroupBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoicePkgGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoicePkgGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. addView attaches when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_voice_pkg_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoicePkgGroupBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      // The child is looked up before its container. The order only matters for which id is
      // reported when both are missing.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a FrameLayout.
      return new FragmentVoicePkgGroupBinding((FrameLayout) rootView, recyclerView, refreshLayout);
    }
    // Reached only through a break, with id naming the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

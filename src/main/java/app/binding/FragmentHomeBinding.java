/*
 * Gathers the views of the fragment_home layout into one object, so callers reach them without
 * repeated ID lookups. Either inflate overload creates the layout and passes its root to bind, and
 * bind can also be called directly on a tree that is already inflated. bind looks up nine required
 * views by ID in a fixed order and throws a NullPointerException naming the first one that is
 * absent. Only when all nine are present does it cast the root and build the binding, whose final
 * fields then stay tied to that tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tao.ai.pdd.b.R;
import com.youth.banner.Banner;

/**
 * Binding for fragment_home. The root is a CoordinatorLayout: appBar scrolls the banner and
 * entries away while the channel tabs stay pinned, and cover is the tab row's background.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final View cover;

  @NonNull
  public final TextView favor;

  @NonNull
  public final TextView floatEntry;

  @NonNull
  public final TextView settings;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView voice;

  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Banner banner, @NonNull View cover, @NonNull TextView favor,
      @NonNull TextView floatEntry, @NonNull TextView settings, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager, @NonNull TextView voice) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
    this.cover = cover;
    this.favor = favor;
    this.floatEntry = floatEntry;
    this.settings = settings;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.voice = voice;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent type to build layout params from, so the
    // root's own layout_width and layout_height are not applied until a container assigns params.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated unattached and
   * added afterwards, so bind receives the layout root rather than parent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root gets layout params matching parent's type, and addView
    // then keeps them.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups run in alphabetical ID order, so if both banner and voice are missing the message
    // names only banner.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cover;
      // cover is bound as a plain View, so any view type carrying this ID is accepted.
      View cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.favor;
      TextView favor = ViewBindings.findChildViewById(rootView, id);
      if (favor == null) {
        break missingId;
      }

      id = R.id.float_entry;
      TextView floatEntry = ViewBindings.findChildViewById(rootView, id);
      if (floatEntry == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.voice;
      TextView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, appBar, banner, cover, favor,
          floatEntry, settings, tabLayout, viewPager, voice);
    }
    // getResourceName returns the full package:type/entry form, so the message ends with something
    // like id/banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

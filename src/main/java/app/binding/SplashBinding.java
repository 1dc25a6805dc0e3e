/*
 * Inflates the activity_splash layout, or wraps an existing root, and exposes a background image,
 * a title image, two MaterialButtons, a VideoView, a Group and a ViewStub as final fields. Both
 * inflate overloads end in bind. bind finds the seven views under the root in a fixed order and
 * throws a NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tao.ai.pdd.b.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  /**
   * entryGroup is a Group helper. Changing its visibility changes that of each view it references,
   * so those views appear or disappear together.
   */
  @NonNull
  public final Group entryGroup;

  @NonNull
  public final MaterialButton freeTrial;

  /**
   * guideStub holds the ViewStub itself, not the layout the stub inflates. After
   * ViewStub.inflate() the stub is removed from its parent and replaced by the inflated view,
   * while this field still refers to the stub.
   */
  @NonNull
  public final ViewStub guideStub;

  /**
   * pay is a MaterialButton here but a TextView in PayBinding. The ID is shared, but each binding
   * searches only its own root.
   */
  @NonNull
  public final MaterialButton pay;

  @NonNull
  public final ImageView title;

  @NonNull
  public final VideoView video;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull Group entryGroup, @NonNull MaterialButton freeTrial, @NonNull ViewStub guideStub,
      @NonNull MaterialButton pay, @NonNull ImageView title, @NonNull VideoView video) {
    this.rootView = rootView;
    this.bg = bg;
    this.entryGroup = entryGroup;
    this.freeTrial = freeTrial;
    this.guideStub = guideStub;
    this.pay = pay;
    this.title = title;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so root is the layout's top view. Attaching, if requested, is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, R.id.bg);
      if (bg == null) {
        break missingId;
      }

      id = R.id.entry_group;
      Group entryGroup = ViewBindings.findChildViewById(rootView, R.id.entry_group);
      if (entryGroup == null) {
        break missingId;
      }

      id = R.id.free_trial;
      MaterialButton freeTrial = ViewBindings.findChildViewById(rootView, R.id.free_trial);
      if (freeTrial == null) {
        break missingId;
      }

      id = R.id.guide_stub;
      // bind must run while the stub is still in the hierarchy. Once the stub has been inflated it
      // is gone, and this lookup fails either as missing or with a ClassCastException if another
      // view holds the ID.
      ViewStub guideStub = ViewBindings.findChildViewById(rootView, R.id.guide_stub);
      if (guideStub == null) {
        break missingId;
      }

      id = R.id.pay;
      MaterialButton pay = ViewBindings.findChildViewById(rootView, R.id.pay);
      if (pay == null) {
        break missingId;
      }

      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, R.id.video);
      if (video == null) {
        break missingId;
      }

      return new SplashBinding((ConstraintLayout) rootView, bg, entryGroup, freeTrial, guideStub,
          pay, title, video);
    }
    // Example: if bg through guide_stub are found but pay is absent, id equals R.id.pay here, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

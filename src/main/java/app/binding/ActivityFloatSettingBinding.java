/*
 * Gives the float settings screen typed access to its root, the delay row and its value text, the
 * two choice texts, the float switch and the help text. inflate builds the tree from
 * activity_float_setting and hands the root to bind. bind checks six ids in a fixed order and
 * builds the binding only when all six are present. Otherwise it throws with the name of the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.ai.pdd.b.R;

/**
 * Binding for activity_float_setting. duration is the whole send-delay row and durationText
 * shows its value; first and second open the effect and background music choices.
 */
public final class ActivityFloatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * duration is typed LinearLayout, so the view with that id must be a LinearLayout or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout duration;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView first;

  /**
   * This is AppCompat's SwitchCompat, not the framework Switch, so the view under float_switch
   * must be of that type.
   */
  @NonNull
  public final SwitchCompat floatSwitch;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView second;

  private ActivityFloatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout duration, @NonNull TextView durationText, @NonNull TextView first,
      @NonNull SwitchCompat floatSwitch, @NonNull TextView help, @NonNull TextView second) {
    this.rootView = rootView;
    this.duration = duration;
    this.durationText = durationText;
    this.first = first;
    this.floatSwitch = floatSwitch;
    this.help = help;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent is, so the parent is used only for layout
    // params and addView below attaches when asked. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_float_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatSettingBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      // Lookups run in the order duration, duration_text, first, float_switch, help, second. id is
      // set before each one, so a break reports the earliest missing view.
      id = R.id.duration;
      LinearLayout duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.first;
      TextView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.float_switch;
      SwitchCompat floatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (floatSwitch == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityFloatSettingBinding((LinearLayout) rootView, duration, durationText, first,
          floatSwitch, help, second);
    }
    // Reached only through a break, when id holds the id of the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the delay-choice dialog's inflated layout, exposing a close view and seven choice views as
 * fields. Both inflate overloads inflate without attaching, add the root to parent only when
 * requested, and then call bind. bind looks up close and then delay1 through delay7 in order, and
 * it builds the binding only when all eight are present. Otherwise it throws a
 * NullPointerException naming the first absent view, so a caller never gets a binding with a null
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.ai.pdd.b.R;

/**
 * Binding for dialog_choice_grid. delay1 to delay7 are the 1 to 7 second choices of the send
 * delay.
 */
public final class DialogChoiceGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView delay1;

  @NonNull
  public final TextView delay2;

  @NonNull
  public final TextView delay3;

  @NonNull
  public final TextView delay4;

  @NonNull
  public final TextView delay5;

  @NonNull
  public final TextView delay6;

  @NonNull
  public final TextView delay7;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private DialogChoiceGridBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull TextView delay1, @NonNull TextView delay2, @NonNull TextView delay3,
      @NonNull TextView delay4, @NonNull TextView delay5, @NonNull TextView delay6,
      @NonNull TextView delay7) {
    this.rootView = rootView;
    this.close = close;
    this.delay1 = delay1;
    this.delay2 = delay2;
    this.delay3 = delay3;
    this.delay4 = delay4;
    this.delay5 = delay5;
    this.delay6 = delay6;
    this.delay7 = delay7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoiceGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated unattached and
   * added afterwards, so bind receives the layout root rather than parent.
   */
  @NonNull
  public static DialogChoiceGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false, so layout params come from parent while
    // attaching stays under the attachToParent check below.
    View root = inflater.inflate(R.layout.dialog_choice_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoiceGridBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; for example, if
    // delay4 is absent, id holds R.id.delay4, and delay5 to delay7 are never looked up.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delay1;
      TextView delay1 = ViewBindings.findChildViewById(rootView, id);
      if (delay1 == null) {
        break missingId;
      }

      id = R.id.delay2;
      TextView delay2 = ViewBindings.findChildViewById(rootView, id);
      if (delay2 == null) {
        break missingId;
      }

      id = R.id.delay3;
      TextView delay3 = ViewBindings.findChildViewById(rootView, id);
      if (delay3 == null) {
        break missingId;
      }

      id = R.id.delay4;
      TextView delay4 = ViewBindings.findChildViewById(rootView, id);
      if (delay4 == null) {
        break missingId;
      }

      id = R.id.delay5;
      TextView delay5 = ViewBindings.findChildViewById(rootView, id);
      if (delay5 == null) {
        break missingId;
      }

      id = R.id.delay6;
      TextView delay6 = ViewBindings.findChildViewById(rootView, id);
      if (delay6 == null) {
        break missingId;
      }

      id = R.id.delay7;
      TextView delay7 = ViewBindings.findChildViewById(rootView, id);
      if (delay7 == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogChoiceGridBinding((LinearLayout) rootView, close, delay1, delay2, delay3,
          delay4, delay5, delay6, delay7);
    }
    // getResourceName maps the id to its full resource name so the exception message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

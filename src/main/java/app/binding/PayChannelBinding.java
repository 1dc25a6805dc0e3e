/*
 * Gives the payment channel dialog its root and three text buttons: a cancel button and two
 * channel buttons. inflate reads dialog_pay_channel, and bind resolves cancel_button,
 * channel0_button and channel1_button in that order. bind returns the binding only when all three
 * exist, and otherwise throws with the resource name of the first one missing.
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
 * Binding for dialog_pay_channel. channel0Button pays by WeChat and channel1Button by Alipay.
 */
public final class PayChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain TextView; this class sets no click handling on it or on the channel buttons.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView channel0Button;

  @NonNull
  public final TextView channel1Button;

  private PayChannelBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView channel0Button, @NonNull TextView channel1Button) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.channel0Button = channel0Button;
    this.channel1Button = channel1Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params, since attachToRoot is false. addView attaches
    // when attachToParent is true and fails with NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.dialog_pay_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayChannelBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves it naming the missing view. If
      // several are missing, cancel_button is the one reported.
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.channel0_button;
      TextView channel0Button = ViewBindings.findChildViewById(rootView, id);
      if (channel0Button == null) {
        break missingId;
      }

      id = R.id.channel1_button;
      TextView channel1Button = ViewBindings.findChildViewById(rootView, id);
      if (channel1Button == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new PayChannelBinding((LinearLayout) rootView, cancelButton, channel0Button,
          channel1Button);
    }
    // The name is looked up only on failure, so binding a complete layout never resolves a
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

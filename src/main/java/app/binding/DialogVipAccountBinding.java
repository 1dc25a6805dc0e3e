/*
 * Wraps the VIP account login dialog's inflated layout, exposing account and password inputs, an
 * agreement checkbox, login, cancel and close views, and the two agreement links. inflate inflates
 * the layout unattached, adds it to parent only if asked, and then delegates to bind. bind
 * resolves all eight children by id in a fixed order, and it returns a binding only when every one
 * is present. Otherwise it throws a NullPointerException naming the first view it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.ai.pdd.b.R;

/**
 * Binding for dialog_vip_account, the login form that finds a VIP account.
 */
public final class DialogVipAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final CheckBox agreement;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView login;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView userAgreement;

  /**
   * Private, so the only way to get an instance is through bind, after every field has been
   * checked for null.
   */
  private DialogVipAccountBinding(@NonNull LinearLayout rootView, @NonNull EditText account,
      @NonNull CheckBox agreement, @NonNull TextView cancel, @NonNull TextView close,
      @NonNull TextView login, @NonNull EditText password, @NonNull TextView privacyPolicy,
      @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.account = account;
    this.agreement = agreement;
    this.cancel = cancel;
    this.close = close;
    this.login = login;
    this.password = password;
    this.privacyPolicy = privacyPolicy;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated unattached and
   * added afterwards, so bind receives the layout root rather than parent.
   */
  @NonNull
  public static DialogVipAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps parent's layout params on the root while leaving
    // attachment to the check below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_vip_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipAccountBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // On any null lookup, break leaves the block with id still naming that view, skipping the
    // remaining lookups and the constructor.
    missingId: {
      // The lookup order is account, agreement, cancel, close, login, password, privacy_policy,
      // user_agreement; for example, if both cancel and password are absent, only cancel is
      // reported.
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.agreement;
      CheckBox agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The two agreement links are required just like the inputs, so a layout variant without
      // them fails here rather than later in a click handler.
      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogVipAccountBinding((LinearLayout) rootView, account, agreement, cancel, close,
          login, password, privacyPolicy, userAgreement);
    }
    // getResourceName turns the id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

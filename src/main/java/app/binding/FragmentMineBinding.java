/*
 * Collects the eighteen views of the fragment_mine layout into one object, from the avatar and
 * text rows to the switch and the two LinearLayout containers. inflate creates the layout and
 * hands its root to bind, and bind can also take a tree inflated elsewhere. bind resolves each
 * view by ID one after another and stops at the first absent one with a NullPointerException
 * naming it. Otherwise it casts the root to ScrollView and builds the binding. The fields are
 * final, so a binding stays tied to the one tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.tao.ai.pdd.b.R;

/**
 * Binding for fragment_mine. vipEntry is the whole VIP card and vipEntrySmall the button inside
 * it; cacheView is the send-delay row and cacheText shows its value.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Each field below is a descendant of this root, found under it during bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView cacheText;

  @NonNull
  public final LinearLayout cacheView;

  @NonNull
  public final TextView checkUpdateView;

  @NonNull
  public final TextView contactView;

  /**
   * The lookup casts to the declared type, so the view with this ID must be a SwitchCompat or a
   * subclass. A platform Switch there would fail with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final SwitchCompat floatSwitch;

  @NonNull
  public final TextView help;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView myFavorView;

  @NonNull
  public final TextView myVoice;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView unregisterView;

  @NonNull
  public final LinearLayout vipEntry;

  @NonNull
  public final TextView vipEntrySmall;

  @NonNull
  public final TextView vipExpireText;

  @NonNull
  public final TextView vipLabel;

  /**
   * All nineteen arguments are positional and most are TextView, so swapping two of them still
   * compiles but binds the wrong views. Keep the order in step with the call at the end of bind.
   */
  private FragmentMineBinding(@NonNull ScrollView rootView, @NonNull TextView aboutView,
      @NonNull ShapeableImageView avatar, @NonNull TextView cacheText,
      @NonNull LinearLayout cacheView, @NonNull TextView checkUpdateView,
      @NonNull TextView contactView, @NonNull SwitchCompat floatSwitch, @NonNull TextView help,
      @NonNull TextView idText, @NonNull TextView loginButton, @NonNull TextView myFavorView,
      @NonNull TextView myVoice, @NonNull TextView nameText, @NonNull TextView unregisterView,
      @NonNull LinearLayout vipEntry, @NonNull TextView vipEntrySmall,
      @NonNull TextView vipExpireText, @NonNull TextView vipLabel) {
    // Each field is assigned once, here. There is no setter, so a new tree needs a new bind call.
    this.rootView = rootView;
    this.aboutView = aboutView;
    this.avatar = avatar;
    this.cacheText = cacheText;
    this.cacheView = cacheView;
    this.checkUpdateView = checkUpdateView;
    this.contactView = contactView;
    this.floatSwitch = floatSwitch;
    this.help = help;
    this.idText = idText;
    this.loginButton = loginButton;
    this.myFavorView = myFavorView;
    this.myVoice = myVoice;
    this.nameText = nameText;
    this.unregisterView = unregisterView;
    this.vipEntry = vipEntry;
    this.vipEntrySmall = vipEntrySmall;
    this.vipExpireText = vipExpireText;
    this.vipLabel = vipLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's size attributes are not applied until a container assigns its
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated unattached and
   * added afterwards, so bind receives the layout root rather than parent.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching, so the root's layout params are built from
    // parent's type.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups follow alphabetical ID order, and when several views are absent only the first is
    // reported. For example, with help and vip_label both missing, the message names help.
    missingId: {
      id = R.id.about_view;
      TextView aboutView = ViewBindings.findChildViewById(rootView, id);
      if (aboutView == null) {
        break missingId;
      }

      id = R.id.avatar;
      // ShapeableImageView is the Material image class, so a plain ImageView with this ID would
      // fail the cast.
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cache_text;
      TextView cacheText = ViewBindings.findChildViewById(rootView, id);
      if (cacheText == null) {
        break missingId;
      }

      id = R.id.cache_view;
      // The view under this ID must be a LinearLayout or a subclass. A TextView here would throw
      // ClassCastException, not the missing-view exception.
      LinearLayout cacheView = ViewBindings.findChildViewById(rootView, id);
      if (cacheView == null) {
        break missingId;
      }

      id = R.id.check_update_view;
      TextView checkUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdateView == null) {
        break missingId;
      }

      id = R.id.contact_view;
      TextView contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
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

      id = R.id.id_text;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.my_favor_view;
      TextView myFavorView = ViewBindings.findChildViewById(rootView, id);
      if (myFavorView == null) {
        break missingId;
      }

      id = R.id.my_voice;
      TextView myVoice = ViewBindings.findChildViewById(rootView, id);
      if (myVoice == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.unregister_view;
      TextView unregisterView = ViewBindings.findChildViewById(rootView, id);
      if (unregisterView == null) {
        break missingId;
      }

      id = R.id.vip_entry;
      LinearLayout vipEntry = ViewBindings.findChildViewById(rootView, id);
      if (vipEntry == null) {
        break missingId;
      }

      id = R.id.vip_entry_small;
      // vip_entry_small is searched from rootView, not from vipEntry, so finding it does not
      // depend on where it sits in the tree.
      TextView vipEntrySmall = ViewBindings.findChildViewById(rootView, id);
      if (vipEntrySmall == null) {
        break missingId;
      }

      id = R.id.vip_expire_text;
      TextView vipExpireText = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireText == null) {
        break missingId;
      }

      id = R.id.vip_label;
      TextView vipLabel = ViewBindings.findChildViewById(rootView, id);
      if (vipLabel == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ScrollView.
      return new FragmentMineBinding((ScrollView) rootView, aboutView, avatar, cacheText, cacheView,
          checkUpdateView, contactView, floatSwitch, help, idText, loginButton, myFavorView,
          myVoice, nameText, unregisterView, vipEntry, vipEntrySmall, vipExpireText, vipLabel);
    }
    // This is reached only through a break, with id naming the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

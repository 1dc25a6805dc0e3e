/*
 * Gives typed access to the ten views of the fragment_text_to_voice layout: the text input and its
 * counter, the two NumberSeekbar controls, a RecyclerView, the icon and title, and three text
 * buttons. inflate builds the layout and passes its root to bind. bind checks each ID in turn and
 * throws a NullPointerException naming the first one missing. Otherwise it casts the root to
 * LinearLayout and fills the final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.almefen.app.view.NumberSeekbar;
import com.tao.ai.pdd.b.R;

/**
 * Binding for fragment_text_to_voice. icon and title show the chosen voice; pitchSeekBar and
 * speedSeekBar run from 0 to 100, with 50 leaving the voice unchanged.
 */
public final class FragmentTextToVoiceBinding implements ViewBinding {
  /**
   * Every view field below was found under this root during bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView convertButton;

  @NonNull
  public final TextView counter;

  @NonNull
  public final TextView exportButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText input;

  @NonNull
  public final NumberSeekbar pitchSeekBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView renameButton;

  @NonNull
  public final NumberSeekbar speedSeekBar;

  @NonNull
  public final TextView title;

  /**
   * The eleven arguments are positional, and five of them are TextView. Keep their order matching
   * the call at the end of bind, since a swap still compiles.
   */
  private FragmentTextToVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView convertButton, @NonNull TextView counter, @NonNull TextView exportButton,
      @NonNull ImageView icon, @NonNull EditText input, @NonNull NumberSeekbar pitchSeekBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView renameButton,
      @NonNull NumberSeekbar speedSeekBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.convertButton = convertButton;
    this.counter = counter;
    this.exportButton = exportButton;
    this.icon = icon;
    this.input = input;
    this.pitchSeekBar = pitchSeekBar;
    this.recyclerView = recyclerView;
    this.renameButton = renameButton;
    this.speedSeekBar = speedSeekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextToVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout size attributes are not applied until a container assigns
    // its params.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated unattached and
   * added afterwards, so bind receives the layout root rather than parent.
   */
  @NonNull
  public static FragmentTextToVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params of parent's type for
    // the root.
    View root = inflater.inflate(R.layout.fragment_text_to_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextToVoiceBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // IDs are tried in alphabetical order, so with counter and title both missing the message
    // names counter.
    missingId: {
      id = R.id.convert_button;
      TextView convertButton = ViewBindings.findChildViewById(rootView, id);
      if (convertButton == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.export_button;
      TextView exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.input;
      // A plain TextView under this ID would still be found, but it would fail the cast to
      // EditText with ClassCastException.
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.pitch_seek_bar;
      // pitchSeekBar and speedSeekBar share the NumberSeekbar type and differ only by ID. Swapping
      // the IDs in the layout would swap the controls without any error here.
      NumberSeekbar pitchSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (pitchSeekBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rename_button;
      TextView renameButton = ViewBindings.findChildViewById(rootView, id);
      if (renameButton == null) {
        break missingId;
      }

      id = R.id.speed_seek_bar;
      NumberSeekbar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new FragmentTextToVoiceBinding((LinearLayout) rootView, convertButton, counter,
          exportButton, icon, input, pitchSeekBar, recyclerView, renameButton, speedSeekBar, title);
    }
    // The message carries the full resource name of the missing ID, for example ending in
    // id/recycler_view when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

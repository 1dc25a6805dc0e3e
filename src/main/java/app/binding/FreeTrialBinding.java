/*
 * Turns the activity_free_trial view tree into one object holding typed references to 44 named
 * child views plus the root. Both inflate overloads inflate the layout and pass the result to
 * bind, which can also be called on a tree inflated elsewhere. bind looks up each child by
 * resource ID in a fixed sequence and constructs the binding only when every lookup succeeds.
 * Otherwise it throws a NullPointerException carrying the resource name of the first ID not found.
 * Every field is final and annotated @NonNull, which holds because the private constructor is
 * reached only after all lookups have returned non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.lorsalin.video.view.TitleBar;
import com.tao.ai.pdd.b.R;
import com.almefen.app.view.SoundWaveView;

public final class FreeTrialBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot. It is the view given to bind, not
   * a child found by ID, and it must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  /**
   * A nested ConstraintLayout bound from R.id.bottom; voiceLayout is another one, bound from
   * R.id.voice_layout.
   */
  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ShapeableImageView boy;

  /**
   * Bound from R.id.boy_text. Like girlText and originalText, the field name is the camelCase form
   * of its underscored resource entry.
   */
  @NonNull
  public final TextView boyText;

  @NonNull
  public final ImageView emoji;

  @NonNull
  public final ShapeableImageView girl;

  @NonNull
  public final TextView girlText;

  /**
   * head1 to head5 are five separate fields, each bound from its own ID rather than held in an
   * array, so code that treats them as a group must list all five itself.
   */
  @NonNull
  public final ShapeableImageView head1;

  @NonNull
  public final ShapeableImageView head2;

  @NonNull
  public final ShapeableImageView head3;

  @NonNull
  public final ShapeableImageView head4;

  @NonNull
  public final ShapeableImageView head5;

  /**
   * Typed as EditText, so its text can be read or changed through this field without a cast.
   */
  @NonNull
  public final EditText input;

  /**
   * layer1 to layer5 are ConstraintLayout Layer helpers. A Layer applies transforms such as
   * rotation, scale and translation to the views it references as one group.
   */
  @NonNull
  public final Layer layer1;

  @NonNull
  public final Layer layer2;

  @NonNull
  public final Layer layer3;

  @NonNull
  public final Layer layer4;

  @NonNull
  public final Layer layer5;

  @NonNull
  public final ImageView mic;

  /**
   * msg1 to msg6 are six TextView fields bound from R.id.msg1 through R.id.msg6 and looked up in
   * that order.
   */
  @NonNull
  public final TextView msg1;

  @NonNull
  public final TextView msg2;

  @NonNull
  public final TextView msg3;

  @NonNull
  public final TextView msg4;

  @NonNull
  public final TextView msg5;

  @NonNull
  public final TextView msg6;

  /**
   * Typed only as View, so only generic View methods are available without a cast; popBg below is
   * the same.
   */
  @NonNull
  public final View newDot;

  /**
   * The IDs for newDot, newMsg and newVoice are camelCase entries in the layout, so their resource
   * names match the field names exactly.
   */
  @NonNull
  public final TextView newMsg;

  @NonNull
  public final ImageView newVoice;

  @NonNull
  public final ShapeableImageView original;

  @NonNull
  public final TextView originalText;

  @NonNull
  public final View popBg;

  @NonNull
  public final TextView release;

  @NonNull
  public final ImageView select;

  /**
   * Bound from R.id.send. FloatRecordBinding reads the same R.id.send field from the same R class,
   * so both bindings search for the same integer ID.
   */
  @NonNull
  public final MaterialButton send;

  @NonNull
  public final TextView tip;

  /**
   * Bound from R.id.title_bar and stored as a TitleBar; bind does not configure it.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ImageView toggle;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final ImageView voice2;

  @NonNull
  public final ImageView voice5;

  /**
   * A MaterialButton from R.id.voice_bar, separate from the voice2 and voice5 image views and from
   * voiceLayout.
   */
  @NonNull
  public final MaterialButton voiceBar;

  @NonNull
  public final ImageView voiceGuide;

  @NonNull
  public final ConstraintLayout voiceLayout;

  /**
   * Holds a SoundWaveView found like the others; the binding only stores the reference.
   */
  @NonNull
  public final SoundWaveView wave;

  private FreeTrialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
      @NonNull ConstraintLayout bottom, @NonNull ShapeableImageView boy, @NonNull TextView boyText,
      @NonNull ImageView emoji, @NonNull ShapeableImageView girl, @NonNull TextView girlText,
      @NonNull ShapeableImageView head1, @NonNull ShapeableImageView head2,
      @NonNull ShapeableImageView head3, @NonNull ShapeableImageView head4,
      @NonNull ShapeableImageView head5, @NonNull EditText input, @NonNull Layer layer1,
      @NonNull Layer layer2, @NonNull Layer layer3, @NonNull Layer layer4, @NonNull Layer layer5,
      @NonNull ImageView mic, @NonNull TextView msg1, @NonNull TextView msg2, @NonNull TextView msg3,
      @NonNull TextView msg4, @NonNull TextView msg5, @NonNull TextView msg6, @NonNull View newDot,
      @NonNull TextView newMsg, @NonNull ImageView newVoice, @NonNull ShapeableImageView original,
      @NonNull TextView originalText, @NonNull View popBg, @NonNull TextView release,
      @NonNull ImageView select, @NonNull MaterialButton send, @NonNull TextView tip,
      @NonNull TitleBar titleBar, @NonNull ImageView toggle, @NonNull TextView tv1,
      @NonNull ImageView voice2, @NonNull ImageView voice5, @NonNull MaterialButton voiceBar,
      @NonNull ImageView voiceGuide, @NonNull ConstraintLayout voiceLayout,
      @NonNull SoundWaveView wave) {
    // Stores each reference as given with no checks, because bind calls this only after every
    // lookup has returned a non-null view.
    this.rootView = rootView;
    this.add = add;
    this.bottom = bottom;
    this.boy = boy;
    this.boyText = boyText;
    this.emoji = emoji;
    this.girl = girl;
    this.girlText = girlText;
    this.head1 = head1;
    this.head2 = head2;
    this.head3 = head3;
    this.head4 = head4;
    this.head5 = head5;
    this.input = input;
    this.layer1 = layer1;
    this.layer2 = layer2;
    this.layer3 = layer3;
    this.layer4 = layer4;
    this.layer5 = layer5;
    this.mic = mic;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    this.msg4 = msg4;
    this.msg5 = msg5;
    this.msg6 = msg6;
    this.newDot = newDot;
    this.newMsg = newMsg;
    this.newVoice = newVoice;
    this.original = original;
    this.originalText = originalText;
    this.popBg = popBg;
    this.release = release;
    this.select = select;
    this.send = send;
    this.tip = tip;
    this.titleBar = titleBar;
    this.toggle = toggle;
    this.tv1 = tv1;
    this.voice2 = voice2;
    this.voice5 = voice5;
    this.voiceBar = voiceBar;
    this.voiceGuide = voiceGuide;
    this.voiceLayout = voiceLayout;
    this.wave = wave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call: the exact view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // parent-derived layout params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets LayoutInflater create layout params
    // from the parent without adding the view. Attaching is then done here explicitly, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_free_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a lookup fails, the exception comes after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FreeTrialBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all 44 lookups one shared exit. Each step sets id before its lookup
    // and breaks on null, so after the block, id is exactly the ID that failed.
    missingId: {
      id = R.id.add;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when no view with that ID is found there.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.boy;
      ShapeableImageView boy = ViewBindings.findChildViewById(rootView, id);
      if (boy == null) {
        break missingId;
      }

      id = R.id.boy_text;
      TextView boyText = ViewBindings.findChildViewById(rootView, id);
      if (boyText == null) {
        break missingId;
      }

      id = R.id.emoji;
      ImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.girl;
      ShapeableImageView girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.girl_text;
      TextView girlText = ViewBindings.findChildViewById(rootView, id);
      if (girlText == null) {
        break missingId;
      }

      id = R.id.head1;
      ShapeableImageView head1 = ViewBindings.findChildViewById(rootView, id);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.head2;
      ShapeableImageView head2 = ViewBindings.findChildViewById(rootView, id);
      if (head2 == null) {
        break missingId;
      }

      id = R.id.head3;
      ShapeableImageView head3 = ViewBindings.findChildViewById(rootView, id);
      if (head3 == null) {
        break missingId;
      }

      id = R.id.head4;
      ShapeableImageView head4 = ViewBindings.findChildViewById(rootView, id);
      if (head4 == null) {
        break missingId;
      }

      id = R.id.head5;
      ShapeableImageView head5 = ViewBindings.findChildViewById(rootView, id);
      if (head5 == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The lookup is generic, and the variable's declared type decides the cast. A view that has
      // this ID but is not a Layer therefore throws ClassCastException here instead of giving
      // null.
      id = R.id.layer1;
      Layer layer1 = ViewBindings.findChildViewById(rootView, id);
      if (layer1 == null) {
        break missingId;
      }

      id = R.id.layer2;
      Layer layer2 = ViewBindings.findChildViewById(rootView, id);
      if (layer2 == null) {
        break missingId;
      }

      id = R.id.layer3;
      Layer layer3 = ViewBindings.findChildViewById(rootView, id);
      if (layer3 == null) {
        break missingId;
      }

      id = R.id.layer4;
      Layer layer4 = ViewBindings.findChildViewById(rootView, id);
      if (layer4 == null) {
        break missingId;
      }

      id = R.id.layer5;
      Layer layer5 = ViewBindings.findChildViewById(rootView, id);
      if (layer5 == null) {
        break missingId;
      }

      id = R.id.mic;
      ImageView mic = ViewBindings.findChildViewById(rootView, id);
      if (mic == null) {
        break missingId;
      }

      id = R.id.msg1;
      TextView msg1 = ViewBindings.findChildViewById(rootView, id);
      if (msg1 == null) {
        break missingId;
      }

      id = R.id.msg2;
      TextView msg2 = ViewBindings.findChildViewById(rootView, id);
      if (msg2 == null) {
        break missingId;
      }

      id = R.id.msg3;
      TextView msg3 = ViewBindings.findChildViewById(rootView, id);
      if (msg3 == null) {
        break missingId;
      }

      id = R.id.msg4;
      TextView msg4 = ViewBindings.findChildViewById(rootView, id);
      if (msg4 == null) {
        break missingId;
      }

      id = R.id.msg5;
      TextView msg5 = ViewBindings.findChildViewById(rootView, id);
      if (msg5 == null) {
        break missingId;
      }

      id = R.id.msg6;
      TextView msg6 = ViewBindings.findChildViewById(rootView, id);
      if (msg6 == null) {
        break missingId;
      }

      // Lookup order only decides which ID gets reported. If both newDot and wave were absent, the
      // message names newDot, because the sequence stops at the first null.
      id = R.id.newDot;
      View newDot = ViewBindings.findChildViewById(rootView, id);
      if (newDot == null) {
        break missingId;
      }

      id = R.id.newMsg;
      TextView newMsg = ViewBindings.findChildViewById(rootView, id);
      if (newMsg == null) {
        break missingId;
      }

      id = R.id.newVoice;
      ImageView newVoice = ViewBindings.findChildViewById(rootView, id);
      if (newVoice == null) {
        break missingId;
      }

      id = R.id.original;
      ShapeableImageView original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
        break missingId;
      }

      id = R.id.original_text;
      TextView originalText = ViewBindings.findChildViewById(rootView, id);
      if (originalText == null) {
        break missingId;
      }

      id = R.id.pop_bg;
      View popBg = ViewBindings.findChildViewById(rootView, id);
      if (popBg == null) {
        break missingId;
      }

      id = R.id.release;
      TextView release = ViewBindings.findChildViewById(rootView, id);
      if (release == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.send;
      MaterialButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toggle;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.voice2;
      ImageView voice2 = ViewBindings.findChildViewById(rootView, id);
      if (voice2 == null) {
        break missingId;
      }

      id = R.id.voice5;
      ImageView voice5 = ViewBindings.findChildViewById(rootView, id);
      if (voice5 == null) {
        break missingId;
      }

      id = R.id.voice_bar;
      MaterialButton voiceBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceBar == null) {
        break missingId;
      }

      id = R.id.voice_guide;
      ImageView voiceGuide = ViewBindings.findChildViewById(rootView, id);
      if (voiceGuide == null) {
        break missingId;
      }

      id = R.id.voice_layout;
      ConstraintLayout voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }

      id = R.id.wave;
      SoundWaveView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      // Reached only after all 44 lookups succeed. The cast of rootView throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new FreeTrialBinding((ConstraintLayout) rootView, add, bottom, boy, boyText, emoji,
          girl, girlText, head1, head2, head3, head4, head5, input, layer1, layer2, layer3, layer4,
          layer5, mic, msg1, msg2, msg3, msg4, msg5, msg6, newDot, newMsg, newVoice, original,
          originalText, popBg, release, select, send, tip, titleBar, toggle, tv1, voice2, voice5,
          voiceBar, voiceGuide, voiceLayout, wave);
    }
    // getResourceName turns the integer ID back into its resource name for the message. For
    // example, if every view up to mic is present but msg1 is not, id still equals R.id.msg1 here
    // and nothing after it was looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

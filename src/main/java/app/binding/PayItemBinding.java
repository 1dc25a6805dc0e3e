/*
 * Holds the views of the item_pay layout for one VIP plan entry. Both inflate methods inflate that
 * layout and pass the root to bind, and bind can also be called on a root inflated elsewhere. bind
 * looks up five text views by id and fails on the first one that is absent. The private
 * constructor sets the references once, so an instance stays tied to a single root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.ai.pdd.b.R;

/**
 * Binding for item_pay, one VIP plan. The root's selected state draws the highlighted border.
 */
public final class PayItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, typed as ConstraintLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView days;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newTag;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  private PayItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView days,
      @NonNull TextView name, @NonNull TextView newTag, @NonNull TextView originalPrice,
      @NonNull TextView price) {
    this.rootView = rootView;
    this.days = days;
    this.name = name;
    this.newTag = newTag;
    this.originalPrice = originalPrice;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false still lets the parent build layout params for the
    // root from its XML attributes, while addView below does the attaching.
    View root = inflater.inflate(R.layout.item_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. The views are
    // searched in the order days, name, new_tag, original_price, price, and the first absent one
    // is reported.
    missingId: {
      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.new_tag;
      TextView newTag = ViewBindings.findChildViewById(rootView, id);
      if (newTag == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new PayItemBinding((ConstraintLayout) rootView, days, name, newTag, originalPrice,
          price);
    }
    // For example, if days is found but name is absent, id is still R.id.name, and the message
    // ends with its full name in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

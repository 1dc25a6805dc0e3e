/*
 * Gives typed, final references to the six required views of the share dialog layout. inflate
 * builds the view tree and passes its root to bind. bind checks each id in the order the fields
 * are named and stops at the first one absent, throwing a NullPointerException named after that
 * resource. Only a complete set produces an instance, so every public field is non-null for the
 * binding's whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.ai.pdd.b.R;

/**
 * Binding for dialog_share_app. normalGroup holds the WeChat, QQ and more buttons; moreRecycler
 * lists the other apps that take audio.
 */
public final class ShareAppBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final RecyclerView moreRecycler;

  @NonNull
  public final LinearLayout normalGroup;

  @NonNull
  public final TextView qqButton;

  @NonNull
  public final TextView wechatButton;

  private ShareAppBinding(@NonNull LinearLayout rootView, @NonNull TextView closeButton,
      @NonNull TextView moreButton, @NonNull RecyclerView moreRecycler,
      @NonNull LinearLayout normalGroup, @NonNull TextView qqButton,
      @NonNull TextView wechatButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.moreButton = moreButton;
    this.moreRecycler = moreRecycler;
    this.normalGroup = normalGroup;
    this.qqButton = qqButton;
    this.wechatButton = wechatButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent and leaves the caller to place the root; the root's layout_
    // attributes then have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is inflated unattached and
   * added afterwards, so bind receives the layout root rather than parent.
   */
  @NonNull
  public static ShareAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching still lets the inflater create layout params of parent's
    // type for the root, so a later addView keeps the sizes given in the XML.
    View root = inflater.inflate(R.layout.dialog_share_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareAppBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      // findChildViewById searches below the root rather than only its direct children, so nesting
      // inside groups such as normalGroup does not change how these views are found.
      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.more_recycler;
      RecyclerView moreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (moreRecycler == null) {
        break missingId;
      }

      id = R.id.normal_group;
      LinearLayout normalGroup = ViewBindings.findChildViewById(rootView, id);
      if (normalGroup == null) {
        break missingId;
      }

      id = R.id.qq_button;
      TextView qqButton = ViewBindings.findChildViewById(rootView, id);
      if (qqButton == null) {
        break missingId;
      }

      id = R.id.wechat_button;
      TextView wechatButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatButton == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ShareAppBinding((LinearLayout) rootView, closeButton, moreButton, moreRecycler,
          normalGroup, qqButton, wechatButton);
    }
    // Reached only through a break. id then holds the missing view's id, and getResourceName turns
    // it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

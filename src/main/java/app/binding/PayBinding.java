/*
 * Inflates the activity_pay layout, or wraps an existing root, and holds 36 required child views
 * as public final fields; the ConstraintLayout root is kept private behind getRoot. The fields are
 * text, image, checkbox, list and plain View references, plus ConstraintLayout helpers (Layer and
 * Group) that act on other views listed by ID. Both inflate overloads end in bind. bind looks
 * every view up in field-declaration order and then either builds the binding in one constructor
 * call or throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.tao.ai.pdd.b.R;

public final class PayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * agreeLayer is a Layer helper. It is a real View in the hierarchy, so it is found like any
   * other, and it applies rotation, scale and translation to the views it references.
   */
  @NonNull
  public final Layer agreeLayer;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancelRenewal;

  @NonNull
  public final CheckBox checkbox;

  /**
   * divider is typed as plain View, so a widget of any class carrying this ID satisfies the
   * lookup. For the typed fields, a class mismatch throws ClassCastException instead.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView expTime;

  @NonNull
  public final TextView expTip;

  @NonNull
  public final TextView findAccount;

  /**
   * layer1, layer2 and layer3 are three separate Layer helpers, each with its own ID. Removing any
   * one from the layout makes bind fail, even if the views it groups remain.
   */
  @NonNull
  public final Layer layer1;

  @NonNull
  public final Layer layer2;

  @NonNull
  public final Layer layer3;

  @NonNull
  public final TextView name;

  /**
   * pay is a TextView here, while SplashBinding declares the same R.id.pay as a MaterialButton.
   * Each binding searches only its own root, so each layout just has to match its own declared
   * type.
   */
  @NonNull
  public final TextView pay;

  @NonNull
  public final RecyclerView payRecyclerView;

  @NonNull
  public final TextView renewalAgreement;

  @NonNull
  public final TextView say1;

  @NonNull
  public final TextView say2;

  @NonNull
  public final TextView say3;

  /**
   * title is read as an ImageView, the same type SplashBinding uses for R.id.title.
   */
  @NonNull
  public final ImageView title;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final ShapeableImageView user1;

  @NonNull
  public final ShapeableImageView user2;

  @NonNull
  public final ShapeableImageView user3;

  /**
   * userCard, like divider, is a plain View, so only its presence is checked, not its class.
   */
  @NonNull
  public final View userCard;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView vip1;

  @NonNull
  public final TextView vip2;

  @NonNull
  public final TextView vip3;

  @NonNull
  public final TextView vip4;

  @NonNull
  public final TextView vipRule;

  @NonNull
  public final TextView vipRuleDetail;

  /**
   * vipRuleGroup is a Group helper. Changing its visibility changes the visibility of every view
   * it references, so the rule views can be shown or hidden together.
   */
  @NonNull
  public final Group vipRuleGroup;

  @NonNull
  public final TextView vipUserAgreement;

  /**
   * Private, so bind is the only way to create a binding, and every argument has been null-checked
   * there. Parameters follow the field order, which is also the lookup order.
   */
  private PayBinding(@NonNull ConstraintLayout rootView, @NonNull Layer agreeLayer,
      @NonNull ShapeableImageView avatar, @NonNull ImageView back,
      @NonNull TextView cancelRenewal, @NonNull CheckBox checkbox, @NonNull View divider,
      @NonNull TextView expTime, @NonNull TextView expTip, @NonNull TextView findAccount,
      @NonNull Layer layer1, @NonNull Layer layer2, @NonNull Layer layer3, @NonNull TextView name,
      @NonNull TextView pay, @NonNull RecyclerView payRecyclerView,
      @NonNull TextView renewalAgreement, @NonNull TextView say1, @NonNull TextView say2,
      @NonNull TextView say3, @NonNull ImageView title, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull ShapeableImageView user1,
      @NonNull ShapeableImageView user2, @NonNull ShapeableImageView user3, @NonNull View userCard,
      @NonNull TextView userId, @NonNull TextView vip1, @NonNull TextView vip2,
      @NonNull TextView vip3, @NonNull TextView vip4, @NonNull TextView vipRule,
      @NonNull TextView vipRuleDetail, @NonNull Group vipRuleGroup,
      @NonNull TextView vipUserAgreement) {
    this.rootView = rootView;
    this.agreeLayer = agreeLayer;
    this.avatar = avatar;
    this.back = back;
    this.cancelRenewal = cancelRenewal;
    this.checkbox = checkbox;
    this.divider = divider;
    this.expTime = expTime;
    this.expTip = expTip;
    this.findAccount = findAccount;
    this.layer1 = layer1;
    this.layer2 = layer2;
    this.layer3 = layer3;
    this.name = name;
    this.pay = pay;
    this.payRecyclerView = payRecyclerView;
    this.renewalAgreement = renewalAgreement;
    this.say1 = say1;
    this.say2 = say2;
    this.say3 = say3;
    this.title = title;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.user1 = user1;
    this.user2 = user2;
    this.user3 = user3;
    this.userCard = userCard;
    this.userId = userId;
    this.vip1 = vip1;
    this.vip2 = vip2;
    this.vip3 = vip3;
    this.vip4 = vip4;
    this.vipRule = vipRule;
    this.vipRuleDetail = vipRuleDetail;
    this.vipRuleGroup = vipRuleGroup;
    this.vipUserAgreement = vipUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root, which bind needs; with true it
    // would return parent. Passing parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true. A null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step stores its ID in id before the lookup and breaks out on null. The code after the
    // block runs only after a break, because success returns from inside the block.
    missingId: {
      id = R.id.agree_layer;
      Layer agreeLayer = ViewBindings.findChildViewById(rootView, R.id.agree_layer);
      if (agreeLayer == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel_renewal;
      TextView cancelRenewal = ViewBindings.findChildViewById(rootView, R.id.cancel_renewal);
      if (cancelRenewal == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // If checkbox names a view that is not a CheckBox, the implicit cast throws
      // ClassCastException here, not the missing-view exception.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, R.id.checkbox);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.exp_time;
      TextView expTime = ViewBindings.findChildViewById(rootView, R.id.exp_time);
      if (expTime == null) {
        break missingId;
      }

      id = R.id.exp_tip;
      TextView expTip = ViewBindings.findChildViewById(rootView, R.id.exp_tip);
      if (expTip == null) {
        break missingId;
      }

      id = R.id.find_account;
      TextView findAccount = ViewBindings.findChildViewById(rootView, R.id.find_account);
      if (findAccount == null) {
        break missingId;
      }

      id = R.id.layer1;
      Layer layer1 = ViewBindings.findChildViewById(rootView, R.id.layer1);
      if (layer1 == null) {
        break missingId;
      }

      id = R.id.layer2;
      Layer layer2 = ViewBindings.findChildViewById(rootView, R.id.layer2);
      if (layer2 == null) {
        break missingId;
      }

      id = R.id.layer3;
      Layer layer3 = ViewBindings.findChildViewById(rootView, R.id.layer3);
      if (layer3 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, R.id.pay);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pay_recycler_view;
      // The lookup walks the whole subtree under the root, so payRecyclerView is found however
      // deeply it is nested.
      RecyclerView payRecyclerView = ViewBindings.findChildViewById(rootView, R.id.pay_recycler_view);
      if (payRecyclerView == null) {
        break missingId;
      }

      id = R.id.renewal_agreement;
      TextView renewalAgreement = ViewBindings.findChildViewById(rootView, R.id.renewal_agreement);
      if (renewalAgreement == null) {
        break missingId;
      }

      id = R.id.say1;
      TextView say1 = ViewBindings.findChildViewById(rootView, R.id.say1);
      if (say1 == null) {
        break missingId;
      }

      id = R.id.say2;
      TextView say2 = ViewBindings.findChildViewById(rootView, R.id.say2);
      if (say2 == null) {
        break missingId;
      }

      id = R.id.say3;
      TextView say3 = ViewBindings.findChildViewById(rootView, R.id.say3);
      if (say3 == null) {
        break missingId;
      }

      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, R.id.tv2);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, R.id.tv3);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.user1;
      ShapeableImageView user1 = ViewBindings.findChildViewById(rootView, R.id.user1);
      if (user1 == null) {
        break missingId;
      }

      id = R.id.user2;
      ShapeableImageView user2 = ViewBindings.findChildViewById(rootView, R.id.user2);
      if (user2 == null) {
        break missingId;
      }

      id = R.id.user3;
      ShapeableImageView user3 = ViewBindings.findChildViewById(rootView, R.id.user3);
      if (user3 == null) {
        break missingId;
      }

      id = R.id.user_card;
      View userCard = ViewBindings.findChildViewById(rootView, R.id.user_card);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, R.id.user_id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.vip1;
      TextView vip1 = ViewBindings.findChildViewById(rootView, R.id.vip1);
      if (vip1 == null) {
        break missingId;
      }

      id = R.id.vip2;
      TextView vip2 = ViewBindings.findChildViewById(rootView, R.id.vip2);
      if (vip2 == null) {
        break missingId;
      }

      id = R.id.vip3;
      TextView vip3 = ViewBindings.findChildViewById(rootView, R.id.vip3);
      if (vip3 == null) {
        break missingId;
      }

      id = R.id.vip4;
      TextView vip4 = ViewBindings.findChildViewById(rootView, R.id.vip4);
      if (vip4 == null) {
        break missingId;
      }

      id = R.id.vip_rule;
      TextView vipRule = ViewBindings.findChildViewById(rootView, R.id.vip_rule);
      if (vipRule == null) {
        break missingId;
      }

      id = R.id.vip_rule_detail;
      TextView vipRuleDetail = ViewBindings.findChildViewById(rootView, R.id.vip_rule_detail);
      if (vipRuleDetail == null) {
        break missingId;
      }

      id = R.id.vip_rule_group;
      // Group is a ConstraintLayout helper view, so it is searched for like the widgets around it
      // and must be present for bind to succeed.
      Group vipRuleGroup = ViewBindings.findChildViewById(rootView, R.id.vip_rule_group);
      if (vipRuleGroup == null) {
        break missingId;
      }

      id = R.id.vip_user_agreement;
      TextView vipUserAgreement = ViewBindings.findChildViewById(rootView, R.id.vip_user_agreement);
      if (vipUserAgreement == null) {
        break missingId;
      }

      // Runs only after all 36 lookups returned non-null. If the root is not a ConstraintLayout,
      // the cast throws ClassCastException.
      return new PayBinding((ConstraintLayout) rootView, agreeLayer, avatar, back, cancelRenewal,
          checkbox, divider, expTime, expTip, findAccount, layer1, layer2, layer3, name, pay,
          payRecyclerView, renewalAgreement, say1, say2, say3, title, tv1, tv2, tv3, user1, user2,
          user3, userCard, userId, vip1, vip2, vip3, vip4, vipRule, vipRuleDetail, vipRuleGroup,
          vipUserAgreement);
    }
    // Example: if vip2 and vip4 are both absent, the break happens at vip2, so only vip2 is named.
    // vip4 would be reported on a later bind once vip2 exists.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the package:type/entry form, so for the vip2 case the message ends
    // in id/vip2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the layout_float_record view tree so callers get typed references to its nine named child
 * views instead of repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or hands an already inflated root to bind
 * directly. bind resolves each child by resource ID in a fixed order and builds the binding only
 * when all are found; the first absent one aborts with an exception naming its ID. The fields are
 * final, so a binding stays tied to the one root it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tao.ai.pdd.b.R;

public final class FloatRecordBinding implements ViewBinding {
    /**
     * Root of the tree. It is not looked up by ID: bind casts whatever view it was given to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * bgmRecycler and effectRecycler are plain RecyclerView references; the binding sets no
     * adapter or layout manager on them.
     */
    public final RecyclerView bgmRecycler;

    public final TextView bgmTitle;

    public final ScrollView effectLayout;

    public final RecyclerView effectRecycler;

    public final TextView effectTitle;

    /**
     * Bound from R.id.record, so the field name does not match the resource entry.
     */
    public final ImageView recordIcon;

    public final ImageView recordBg;

    /**
     * Bound from R.id.retry; sendButton below likewise comes from R.id.send.
     */
    public final MaterialButton retryButton;

    public final MaterialButton sendButton;

    private FloatRecordBinding(ConstraintLayout rootView, RecyclerView bgmRecycler, TextView bgmTitle,
            ScrollView effectLayout, RecyclerView effectRecycler, TextView effectTitle, ImageView recordIcon,
            ImageView recordBg, MaterialButton retryButton, MaterialButton sendButton) {
        this.rootView = rootView;
        this.bgmRecycler = bgmRecycler;
        this.bgmTitle = bgmTitle;
        this.effectLayout = effectLayout;
        this.effectRecycler = effectRecycler;
        this.effectTitle = effectTitle;
        this.recordIcon = recordIcon;
        this.recordBg = recordBg;
        this.retryButton = retryButton;
        this.sendButton = sendButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FloatRecordBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflated root gets no parent-derived layout params and is
        // attached nowhere, so the caller has to place it.
        return inflate(inflater, null, false);
    }

    public static FloatRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
        // parent without adding the view. Attaching, when asked for, happens on the next lines, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_float_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FloatRecordBinding bind(View rootView) {
        int id;
        // Each step stores the ID before its lookup, so when a break leaves this block, id still
        // holds the ID that was not found and the code after the block can name it.
        missingId: {
            id = R.id.bgm_recycler;
            RecyclerView bgmRecycler = ViewBindings.findChildViewById(rootView, id);
            if (bgmRecycler == null) {
                break missingId;
            }

            id = R.id.bgm_title;
            TextView bgmTitle = ViewBindings.findChildViewById(rootView, id);
            if (bgmTitle == null) {
                break missingId;
            }

            id = R.id.effect_layout;
            ScrollView effectLayout = ViewBindings.findChildViewById(rootView, id);
            if (effectLayout == null) {
                break missingId;
            }

            id = R.id.effect_recycler;
            RecyclerView effectRecycler = ViewBindings.findChildViewById(rootView, id);
            if (effectRecycler == null) {
                break missingId;
            }

            id = R.id.effect_title;
            TextView effectTitle = ViewBindings.findChildViewById(rootView, id);
            if (effectTitle == null) {
                break missingId;
            }

            id = R.id.record;
            ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
            if (recordIcon == null) {
                break missingId;
            }

            id = R.id.record_bg;
            ImageView recordBg = ViewBindings.findChildViewById(rootView, id);
            if (recordBg == null) {
                break missingId;
            }

            id = R.id.retry;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.send;
            MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned a view. The cast throws
            // ClassCastException if the given root is not a ConstraintLayout.
            return new FloatRecordBinding((ConstraintLayout) rootView, bgmRecycler, bgmTitle, effectLayout,
                    effectRecycler, effectTitle, recordIcon, recordBg, retryButton, sendButton);
        }
        // getResourceName turns the integer ID back into its full resource name for the message.
        // For example, if bgm_recycler through record are found but record_bg is not, id still
        // equals R.id.record_bg here, and retry and send are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

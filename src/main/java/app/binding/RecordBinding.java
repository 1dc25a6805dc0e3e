/*
 * Gives typed, final references to the five required views of the record screen layout. Both
 * inflate overloads end in bind, which searches the root's descendants for each id in a fixed
 * order and leaves the labelled block at the first miss, so only one missing view is ever
 * reported. When all five are found, the root is cast and stored. The binding holds no other
 * state, and its fields never change afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.ai.pdd.b.R;

/**
 * Binding for fragment_record. The effect list and the save and export buttons sit inside
 * effectLayout, which is shown once a recording exists.
 */
public final class RecordBinding implements ViewBinding {
    /**
     * Private so callers reach it through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout effectLayout;

    public final TextView exportButton;

    public final ImageView recordButton;

    public final RecyclerView recyclerView;

    public final TextView renameButton;

    private RecordBinding(ConstraintLayout rootView, LinearLayout effectLayout, TextView exportButton,
            ImageView recordButton, RecyclerView recyclerView, TextView renameButton) {
        this.rootView = rootView;
        this.effectLayout = effectLayout;
        this.exportButton = exportButton;
        this.recordButton = recordButton;
        this.recyclerView = recyclerView;
        this.renameButton = renameButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RecordBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The root is inflated unattached and
     * added afterwards, so bind receives the layout root rather than parent.
     */
    public static RecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is still passed here even when not attaching, so the root gets layout params
        // generated from parent's type.
        View root = inflater.inflate(R.layout.fragment_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecordBinding bind(View rootView) {
        // Set before each lookup, so when the block is left early it still names the view that was
        // not found. If only record_button is absent, the first two lookups succeed and id ends as
        // R.id.record_button.
        int id;
        missingId: {
            id = R.id.effect_layout;
            LinearLayout effectLayout = ViewBindings.findChildViewById(rootView, id);
            if (effectLayout == null) {
                break missingId;
            }

            id = R.id.export_button;
            TextView exportButton = ViewBindings.findChildViewById(rootView, id);
            if (exportButton == null) {
                break missingId;
            }

            id = R.id.record_button;
            ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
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

            // Fails with ClassCastException if the layout root is not a ConstraintLayout.
            return new RecordBinding((ConstraintLayout) rootView, effectLayout, exportButton, recordButton,
                    recyclerView, renameButton);
        }
        // Converts the numeric id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

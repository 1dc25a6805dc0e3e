/*
 * Wraps the message dialog's inflated layout so callers reach its title, message text and positive
 * button as fields. inflate always inflates without attaching, optionally adds the root to parent,
 * and then defers to bind. bind looks up message, positive_button and title in that order and
 * stops at the first that is absent, throwing a NullPointerException that carries that view's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalin.video.base.R;

/**
 * Binding for base_dialog_message.
 */
public final class BaseDialogMessageBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView message;

    public final Button positiveButton;

    public final TextView title;

    private BaseDialogMessageBinding(LinearLayout rootView, TextView message, Button positiveButton, TextView title) {
        this.rootView = rootView;
        this.message = message;
        this.positiveButton = positiveButton;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BaseDialogMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent together with attachToParent true fails on addView.
     */
    public static BaseDialogMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_dialog_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BaseDialogMessageBinding bind(View rootView) {
        // The labeled block exits early on the first absent view, so id names exactly that view;
        // for example, if positive_button is absent, title is never looked up.
        int id;
        missingId: {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.positive_button;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new BaseDialogMessageBinding((LinearLayout) rootView, message, positiveButton, title);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

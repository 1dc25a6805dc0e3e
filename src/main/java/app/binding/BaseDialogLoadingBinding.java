/*
 * Wraps the loading dialog's inflated layout so callers reach its message text and progress bar as
 * plain fields. Either inflate overload inflates the layout unattached, adds it to parent only
 * when asked, then passes the layout root to bind. bind looks up each child by id and builds the
 * instance, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalin.video.base.R;

/**
 * Binding for base_dialog_loading.
 */
public final class BaseDialogLoadingBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView message;

    public final ProgressBar progress;

    private BaseDialogLoadingBinding(LinearLayout rootView, TextView message, ProgressBar progress) {
        this.rootView = rootView;
        this.message = message;
        this.progress = progress;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BaseDialogLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is then called on it;
     * bind always receives the inflated root, not parent.
     */
    public static BaseDialogLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BaseDialogLoadingBinding bind(View rootView) {
        // After a break, id still holds the last id looked up, which is the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new BaseDialogLoadingBinding((LinearLayout) rootView, message, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

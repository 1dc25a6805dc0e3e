/*
 * Holds typed references to the icon, retry button and tips text of the base_empty_view layout.
 * inflate merges the layout's views into the caller's parent and passes that parent to bind. bind
 * looks the three views up by ID in a fixed order, then either builds the binding or throws a
 * NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalin.video.base.R;

/**
 * Binding for base_empty_view, a merge layout: its views are inflated into the parent, which is
 * also the binding's root.
 */
public final class EmptyViewBinding implements ViewBinding {
    /**
     * After inflate this is the caller's parent, so getRoot returns a view the binding did not
     * create.
     */
    private final View rootView;

    public final ImageView icon;

    public final Button retryButton;

    public final TextView tips;

    private EmptyViewBinding(View rootView, ImageView icon, Button retryButton, TextView tips) {
        this.rootView = rootView;
        this.icon = icon;
        this.retryButton = retryButton;
        this.tips = tips;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null: the merge layout can only be inflated into it.
     */
    public static EmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching is required here, because merged views have no root of their own and go
        // straight into parent.
        inflater.inflate(R.layout.base_empty_view, parent);
        return bind(parent);
    }

    public static EmptyViewBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out with id left at that view's ID, which skips the
        // constructor. For example, if icon is found but retry_button is not, id stays
        // R.id.retry_button.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.retry_button;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            return new EmptyViewBinding(rootView, icon, retryButton, tips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

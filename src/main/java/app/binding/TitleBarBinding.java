/*
 * Binds the three title bar views that a merge layout adds straight into a caller's container.
 * inflate requires the container, inflates into it and binds that same container, so getRoot
 * returns the caller's view rather than a view this layout created. bind can also be used alone on
 * any view whose descendants already hold the three ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalin.video.base.R;

/**
 * Binding for base_title_bar, a merge layout: its views are inflated into the parent, which is
 * also the binding's root.
 */
public final class TitleBarBinding implements ViewBinding {
    private final View rootView;

    public final ImageView leftIcon;

    public final TextView rightText;

    public final TextView title;

    private TitleBarBinding(View rootView, ImageView leftIcon, TextView rightText, TextView title) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightText = rightText;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null: the merge layout can only be inflated into it.
     */
    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Checked before inflating because a merge layout cannot be inflated without a parent to
        // attach to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent whenever it is non-null, which a merge
        // layout requires.
        inflater.inflate(R.layout.base_title_bar, parent);
        return bind(parent);
    }

    public static TitleBarBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.right_text;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // No cast here: the root may be any view type that contains the three ids.
            return new TitleBarBinding(rootView, leftIcon, rightText, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

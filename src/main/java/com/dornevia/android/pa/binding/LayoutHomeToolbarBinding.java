/*
 * Wraps a Toolbar root and two of its children, found by id, so callers reach them as fields.
 */
package com.dornevia.android.pa.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dornevia.magnify.R;

/**
 * View binding of layout_home_toolbar, the home screen's toolbar with the battery icon that opens
 * the connection status and the help entry.
 */
public final class LayoutHomeToolbarBinding implements ViewBinding {

    /**
     * The root is the toolbar itself, and getRoot returns it.
     */
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageView toolbarBatteryIcon;

    @NonNull
    public final TextView homeHelp;

    private LayoutHomeToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView toolbarBatteryIcon,
            @NonNull TextView homeHelp) {
        this.rootView = rootView;
        this.toolbarBatteryIcon = toolbarBatteryIcon;
        this.homeHelp = homeHelp;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeToolbarBinding bind(@NonNull View rootView) {
        // Nothing here is checked: a view absent from the layout is stored as null instead of
        // throwing. A root that is not a Toolbar fails the cast.
        return new LayoutHomeToolbarBinding((Toolbar) rootView,
                rootView.findViewById(R.id.toolbarBatteryIcon), rootView.findViewById(R.id.homeHelp));
    }
}

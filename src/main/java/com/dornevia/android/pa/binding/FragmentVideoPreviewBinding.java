/*
 * Collects the views of a layout that binds no data. The constructor maps four views, the root by
 * its tag and the other three by id, and exposes them as fields. Rebinding behaviour is left to
 * LayoutOnlyBinding.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.VideoView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.button.MaterialButton;

import com.dornevia.magnify.R;

/**
 * Binding for fragment_video_preview: the toolbar, the video and the button back to troubleshooting.
 */
public class FragmentVideoPreviewBinding extends LayoutOnlyBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The ids map to the slots the constructor reads: toolbar 1, video 2, button 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarView, 1);
        sViewsWithIds.put(R.id.videoView, 2);
        sViewsWithIds.put(R.id.closeTroubleshooting, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final Toolbar toolbarView;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final MaterialButton closeTroubleshooting;

    public FragmentVideoPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, with the root in slot 0 found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentVideoPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root had a binding tag to clear; the other views were located by id.
        this.mboundView0.setTag(null);
        this.toolbarView = (Toolbar) bindings[1];
        this.videoView = (VideoView) bindings[2];
        this.closeTroubleshooting = (MaterialButton) bindings[3];
    }

    @NonNull
    public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentVideoPreviewBinding>inflateInternal(inflater, R.layout.fragment_video_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Declares the binding for the home toolbar layout. It exposes the toolbar and its left and right
 * image views and holds a bindable HomeViewModel, which a subclass applies in setViewModel.
 */
package com.dornevia.android.pa.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.ui.home.HomeViewModel;

public abstract class HomeToolbarBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatImageView rightImage;

    @Bindable
    protected HomeViewModel viewModel;

    protected HomeToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar toolbar, AppCompatImageView leftImage, AppCompatImageView rightImage,
            AppCompatImageView appCompatImageView) {
        // _localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    public abstract void setViewModel(@Nullable HomeViewModel homeViewModel);
}

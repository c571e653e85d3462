/*
 * Binds the terms-of-use screen: the text view gets two clickable links and the accept button a
 * click listener. All three forward to whichever TermsOfUseViewModel is set at the moment they
 * fire. The listeners are built once in the constructor and attached only in a pass that sees the
 * full-invalidation bit, so replacing the view model changes behavior without touching the views.
 * The link strings come from resources and go through the binding component's terms adapter.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.generated.callback.Runnable;
import com.dornevia.android.pa.ui.termsofuse.TermsOfUseViewModel;
import com.dornevia.magnify.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_terms_of_use. The text carries two links through the terms binding adapter
 * of TermsOfUseFragment (terms:clickableTextTerms, terms:termsClick, terms:clickableTextPrivacy,
 * terms:privacyClick); the button accepts the terms. Dirty bits: 1 the view model, 2 full
 * invalidation.
 */
public class FragmentTermsOfUseBinding extends ViewDataBinding
        implements Runnable.Listener, ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The title has an id but no expression, so it is found by id in slot 3, while the bound
        // views take slots 1 and 2.
        sViewsWithIds.put(R.id.termsTitle, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    public final TextView termsTitle;

    @NonNull
    public final TextView termsText;

    @NonNull
    public final MaterialButton acceptButton;

    @Nullable
    private TermsOfUseViewModel mViewModel;

    /**
     * Ids 1 and 2, the Runnables for the two links, lead to _internalCallbackRun; id 3, the click
     * listener, leads to onClick.
     */
    @Nullable
    private final java.lang.Runnable mCallback1;
    @Nullable
    private final java.lang.Runnable mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    private long mDirtyFlags = -1L;

    public FragmentTermsOfUseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentTermsOfUseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.termsText = (TextView) bindings[1];
        this.termsText.setTag(null);
        this.acceptButton = (MaterialButton) bindings[2];
        this.acceptButton.setTag(null);
        this.termsTitle = (TextView) bindings[3];
        setRootTag(root);
        // listeners
        mCallback1 = new Runnable(this, 1);
        mCallback2 = new Runnable(this, 2);
        mCallback3 = new ClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 12 is the binding variable id of the view model
        if (12 == variableId) {
            setViewModel((TermsOfUseViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TermsOfUseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 1 only: executeBindings ignores it because the callbacks read mViewModel when
            // fired, so the new model takes effect on the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public TermsOfUseViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The links and listeners are fixed; they are set once, on full invalidation. The
        // callbacks read the view model when they run.
        if ((dirtyFlags & 0x2L) != 0) {
            String termsLink = termsText.getResources().getString(R.string.terms_of_use_link);
            String privacyLink = termsText.getResources().getString(R.string.privacy_notice_link);
            // Requires a non-null binding component that provides getTermsOfUseFragment. Trace:
            // construction sets the flags to 0x2, so the first pass runs this block; a later
            // setViewModel sets only 0x1, and 0x1 & 0x2 is 0, so the block is skipped.
            this.mBindingComponent.getTermsOfUseFragment().setClickableText(this.termsText, termsLink, mCallback1, privacyLink, mCallback2);
            this.acceptButton.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackRun(int sourceId) {
        // Reading the field once gives one consistent value for the null check and the call.
        TermsOfUseViewModel viewModel = mViewModel;
        // With no view model yet, link taps are ignored.
        if (viewModel == null) {
            return;
        }
        // Any other id does nothing.
        switch (sourceId) {
            case 1:
                viewModel.openTermsOfUseDialog();
                break;
            case 2:
                viewModel.openPrivacyPolicy();
                break;
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Only mCallback3 routes clicks here, so sourceId is not checked.
        TermsOfUseViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.acceptTermsAndContinue();
        }
    }
}

/*
 * Binds the consent screen's views to a ConsentViewModel. It wires three buttons to the view
 * model's action handler, sets the subtitle text, and drives the scroll view from two observed
 * LiveData values. Every change sets a bit in one dirty mask guarded by the instance lock: 1 when
 * the scroll elevation value changes, 2 when the subtitle value changes, 4 when the view model is
 * replaced, 8 for a full rebind. executeBindings takes and clears that mask in one locked step,
 * then updates only the views whose inputs are covered by the set bits.
 */
package com.dornevia.android.pa.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.work.R;

import com.dornevia.android.pa.generated.callback.ClickListener;
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData;
import com.dornevia.android.pa.ui.consent.ConsentViewModel;
import com.dornevia.android.pa.databinding.BindingAdapters;

public class ConsentBindingImpl extends ConsentLayoutBinding implements ClickListener.OnClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view with id title to slot 6 of the bindings array, so mapBindings finds it by id
     * rather than by a binding tag.
     */
    @Nullable private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 6);
    }
    /**
     * Each listener wraps this binding with a fixed source id that onClick switches on:
     * mCallback28 uses 2 (accept), mCallback29 uses 3 (decline), mCallback27 uses 1 (privacy
     * policy).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 8 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;

    public ConsentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 7-slot array, which the private constructor
        // unpacks into the view fields.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable ConsentViewModel ViewModel) {
        // The field is written before the bit is set, so the rebind queued below reads the new
        // model.
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 4 is part of masks 12, 13, 14 and 15, so a new model makes executeBindings
            // re-read every input.
            mDirtyFlags |= 4L;
        }
        // 12 is the binding variable id of the view model
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change flagged during the bind sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConsentViewModel viewModel = this.viewModel;
        boolean scrollElevation = false;
        String subtitle = null;
        View.OnScrollChangeListener viewModelGetScrollChangeListener;
        // Mask 15 covers every bit. With an empty mask nothing is read and the scroll listener
        // stays null.
        if ((dirtyFlags & 15) != 0) {
            // Mask 13 is 1|4|8: the scroll elevation is re-read when its value changed, the model
            // was replaced, or everything is rebound.
            if ((dirtyFlags & 13) != 0) {
                // read viewModel.scrollElevation
                SafeMediatorLiveData<Boolean> viewModelScrollElevation;
                if (viewModel != null) {
                    viewModelScrollElevation = viewModel.getScrollElevation();
                } else {
                    viewModelScrollElevation = null;
                }
                // Registers the LiveData in local field slot 0 so its changes arrive in
                // onFieldChange case 0. Passing null when there is no model drops any earlier
                // observation.
                updateLiveDataRegistration(0, viewModelScrollElevation);

                // read viewModel.scrollElevation.getValue()
                scrollElevation = ViewDataBinding.safeUnbox(viewModelScrollElevation != null ? viewModelScrollElevation.getValue() : null);
            }
            // Mask 12 is 4|8. The listener comes from a plain getter, not LiveData, so it is
            // re-read only for a new model or a full rebind, never for bits 1 or 2 alone.
            viewModelGetScrollChangeListener = (dirtyFlags & 12) != 0 && viewModel != null
                    ? viewModel.getScrollChangeListener() : null;
            // Mask 14 is 2|4|8. This follows the same pattern as the scroll elevation but uses
            // local field slot 1.
            if ((dirtyFlags & 14) != 0) {
                // read viewModel.subtitle
                SafeMediatorLiveData<String> viewModelSubtitle;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                } else {
                    viewModelSubtitle = null;
                }
                updateLiveDataRegistration(1, viewModelSubtitle);

                // With no model or no LiveData the subtitle stays null, and null is what gets
                // passed to the text view.
                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.getValue()
                    subtitle = viewModelSubtitle.getValue();
                }
            }
        } else {
            viewModelGetScrollChangeListener = null;
        }
        // Only invalidateAll sets bit 8, so the click listeners and the image visibility taken
        // from the boolean resource hcpDataEnabled are applied once per full rebind.
        if ((dirtyFlags & 8) != 0) {
            this.acceptButton.setOnClickListener(mCallback28);
            this.declineButton.setOnClickListener(mCallback29);
            BindingAdapters.setVisibleGone(this.hcpImage, this.hcpImage.getResources().getBoolean(com.dornevia.magnify.R.bool.hcpDataEnabled));
            this.privacyPolicyButton.setOnClickListener(mCallback27);
        }
        // Each view write is gated by the same mask that read its input. For example, a mask of 2
        // (only the subtitle changed) updates subtitleText and nothing else.
        if ((dirtyFlags & 14) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 12) != 0) {
            this.scrollView.setOnScrollChangeListener(viewModelGetScrollChangeListener);
        }
        if ((dirtyFlags & 13) != 0) {
            // The unboxed scroll elevation flag is handed to BindingAdapters.setInvisibility for
            // the scroll view.
            BindingAdapters.setInvisibility(this.scrollView, scrollElevation);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one set by a LiveData callback, means a bind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are replaced by 8. That value still
            // matches every mask in executeBindings (8, 12, 13, 14, 15), so nothing is skipped.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Returning true tells the
        // data binding library to schedule a rebind.
        switch (localFieldId) {
            case 0: {
                return onLiveDataScrollElevation((SafeMediatorLiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onLiveDataScrollElevationSubtitle((SafeMediatorLiveData<String>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model variable is accepted; any other id leaves the binding unchanged and
        // returns false.
        if (12 == variableId) {
            setViewModel((ConsentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private ConsentBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 2 is the number of local field slots, matching the two LiveData registrations. The
        // cast order fixes which array slot fills each view field of ConsentLayoutBinding.
        super(bindingComponent, root, 2,
                (com.google.android.material.button.MaterialButton) bindings[4],
                (com.google.android.material.button.MaterialButton) bindings[5],
                (com.dornevia.android.pa.ui.views.HtmlTextView) bindings[2],
                (androidx.appcompat.widget.AppCompatImageView) bindings[1],
                (com.google.android.material.button.MaterialButton) bindings[3],
                (android.widget.ScrollView) bindings[0],
                (androidx.appcompat.widget.AppCompatTextView) bindings[6]);
        // initialize components
        this.acceptButton.setTag(null);
        this.declineButton.setTag(null);
        this.subtitleText.setTag(null);
        this.hcpImage.setTag(null);
        this.privacyPolicyButton.setTag(null);
        this.scrollView.setTag(null);
        // Associates this binding with the root view so the library can find it from that view.
        setRootTag(root);
        // listeners
        mCallback28 = new ClickListener(this, 2);
        mCallback29 = new ClickListener(this, 3);
        mCallback27 = new ClickListener(this, 1);
        // Queues the first full bind, which attaches the listeners created just above.
        invalidateAll();
    }

    // Marks the scroll elevation as dirty when its value changes.
    private boolean onLiveDataScrollElevation(SafeMediatorLiveData<Boolean> data, int field) {
        // Only field id 0 sets bit 1 and requests a rebind; any other id returns false.
        switch (field) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    // Marks the subtitle as dirty when its value changes.
    private boolean onLiveDataScrollElevationSubtitle(SafeMediatorLiveData<String> data, int field) {
        // Only field id 0 sets bit 2 for the subtitle; other ids are ignored.
        if (field == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }




    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is the id each ClickListener was built with: 1 privacy policy, 2 accept, 3
        // decline. When no view model is set, the click is dropped.
        switch (sourceId) {
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ConsentViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Forwards a fixed action id so the model can tell the three buttons apart
                    // through a single method.
                    viewModel.onActionSelected(com.dornevia.magnify.R.id.acceptHcpConsent);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ConsentViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onActionSelected(com.dornevia.magnify.R.id.declineHcpConsent);
                }
                break;
            }
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ConsentViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onActionSelected(com.dornevia.magnify.R.id.privacyPolicy);
                }
                break;
            }
        }
    }
}

package com.dornevia.android.pa.generated.callback;

/**
 * A click of a bound view, handed to its binding with the id of the expression that handles it.
 */
public final class ClickListener implements android.view.View.OnClickListener {
    final OnClickHandler mListener;
    final int mSourceId;

    public ClickListener(OnClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface OnClickHandler {
        void onClick(int sourceId, android.view.View callbackArg_0);
    }
}

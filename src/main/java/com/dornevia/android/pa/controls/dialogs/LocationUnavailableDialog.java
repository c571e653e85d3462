/*
 * Shows an alert that cannot be cancelled, with a title and message taken from string resource IDs
 * given to newInstance; the OK button closes it.
 */
package com.dornevia.android.pa.controls.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dornevia.magnify.R;

/**
 * Dialog that displays information about requirement of location on devices that has to be on
 */
public class LocationUnavailableDialog extends HtmlPreviewDialogFragment {

    private static final String TITLE_ARG = "location_unavailable_title_key";
    private static final String MESSAGE_ARG = "location_unavailable_message_key";

    /**
     * The IDs go into the fragment arguments, which survive recreation of the fragment;
     * setCancelable(false) stops back presses and outside touches from closing it.
     */
    public static LocationUnavailableDialog newInstance(final @StringRes int title, final @StringRes int message) {
        LocationUnavailableDialog fragment = new LocationUnavailableDialog();
        Bundle args = new Bundle();
        args.putInt(TITLE_ARG, title);
        args.putInt(MESSAGE_ARG, message);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The superclass result is discarded; an AppCompat AlertDialog built from the stored IDs
        // is returned instead, and OK simply dismisses the fragment.
        super.onCreateDialog(savedInstanceState);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder
                .setTitle(getArguments().getInt(TITLE_ARG))
                .setMessage(getArguments().getInt(MESSAGE_ARG))
                .setPositiveButton(R.string.general_ok, (dialogInterface, i) -> {
                    dismiss();
                });

        return builder.create();
    }
}

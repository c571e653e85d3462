/*
 * Shows a non-cancelable dialog, chosen by the what argument, over an otherwise static layout.
 * newInstance packs what and url into the arguments, onCreate reads them back, and onCreateView
 * builds and shows the dialog while keeping the builder. onResume shows the builder again whenever
 * no dialog is showing, and onDestroyView dismisses the current one, so the dialog follows the
 * fragment's view lifecycle.
 */
package com.dornevia.android.pa.ui.gameover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dornevia.android.hearing.util.IntentUtils;
import com.dornevia.magnify.R;

import java.util.Objects;

public class GameOverFragment extends Fragment {

    private static final String TAG = GameOverFragment.class.getSimpleName();

    private static final String WHAT_KEY = TAG + ".what";

    private static final String URL_KEY = TAG + ".url";

    private AlertDialog.Builder mBuilder;

    private AlertDialog mDialog;

    private int what;

    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the fragment was created without arguments, so newInstance is
        // the expected way to construct this fragment.
        what = Objects.requireNonNull(getArguments()).getInt(WHAT_KEY);
        url = getArguments().getString(URL_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_google_play, container, false);
        mBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.AppTheme_FirmwareUpdater_Dialog);

        // A value of 0 leads to the store page for this app and 1 opens url; any other value
        // leaves mDialog null at this point.
        switch (what) {
            case 0:
                mDialog = mBuilder.setTitle(R.string.android_to_play_store).setMessage(R.string.messages_updatetext).setPositiveButton(R.string.android_to_play_store, (dialog, which) -> {
                    // Removes every ".debug" from the package name, so com.example.app.debug
                    // becomes com.example.app and the store lookup uses the id without that
                    // suffix.
                    String applicationId = Objects.requireNonNull(getContext()).getPackageName().replace(".debug", "");
                    IntentUtils.openPlayStore(getActivity(), applicationId);
                }).setCancelable(false).show();
                break;
            case 1:
                mDialog = mBuilder.setTitle(R.string.error_not_compatible_title)
                        .setMessage(R.string.error_not_compatible_android)
                        .setPositiveButton(R.string.android_to_play_store, (dialog, which) -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // NO_HISTORY keeps the opened activity out of the back stack once the
                            // user leaves it, and NEW_TASK lets it start as its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Objects.requireNonNull(getContext()).startActivity(intent);
                        }).setCancelable(false).show();
                break;
            default:
                break;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling show on the builder creates a fresh dialog from its settings. That dialog
        // replaces mDialog whenever the previous one was dismissed or never created.
        if (mBuilder != null && (mDialog == null || !mDialog.isShowing())) {
            mDialog = mBuilder.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view it was shown over.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroyView();
    }

    public static GameOverFragment newInstance(int what, String url) {
        Bundle b = new Bundle();
        b.putInt(WHAT_KEY, what);
        b.putString(URL_KEY, url);
        final GameOverFragment fragment = new GameOverFragment();
        fragment.setArguments(b);
        return fragment;
    }

}

/*
 * Hosts a GameOverFragment and passes on the int mode and URL read from the launching Intent's
 * extras.
 */
package com.dornevia.android.pa.ui.gameover;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dornevia.magnify.R;

public class GameOverActivity extends AppCompatActivity {

    private static final String TAG = GameOverActivity.class.getSimpleName();

    private static final String FRAGMENT_TAG = TAG + "_fragmentTag";

    private static final String WHAT_KEY = TAG + ".what";

    private static final String URL_KEY = TAG + ".url";

    private int what;

    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras the fields keep their defaults, so what is 0 and url is null; getInt also
        // returns 0 when only the key is missing.
        if (getIntent() != null && getIntent().getExtras() != null) {
            what = getIntent().getExtras().getInt(WHAT_KEY);
            url = getIntent().getExtras().getString(URL_KEY);
        }

        setContentView(R.layout.activity_gameover);
        // After recreation the fragment manager restores the fragment under FRAGMENT_TAG, so a new
        // fragment is added only when none is found.
        GameOverFragment mContentFragment = (GameOverFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mContentFragment == null) {
            mContentFragment = GameOverFragment.newInstance(what, url);
            getSupportFragmentManager().beginTransaction().add(R.id.placeholder, mContentFragment, FRAGMENT_TAG).commitNow();
        }
    }
}

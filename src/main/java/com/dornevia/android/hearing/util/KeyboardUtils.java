/*
 * Hides or shows the soft keyboard: the activity method finds the focused view, the view method
 * takes its context and window token, and setKeyboardVisible drives InputMethodManager, returning
 * quietly at each null.
 */
package com.dornevia.android.hearing.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideKeyboardFromActivity(Activity currentActivity) {
        if (currentActivity != null) {
            // getCurrentFocus() returns null when no view has focus, and hideKeyboardFromView then
            // does nothing.
            hideKeyboardFromView(currentActivity.getCurrentFocus());
        }
    }

    public static void hideKeyboardFromView(View view) {
        if (view != null) {
            Context context = view.getContext();
            IBinder windowToken = view.getWindowToken();
            setKeyboardVisible(context, windowToken, false);
        }
    }

    public static void setKeyboardVisible(Context context, IBinder windowToken, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        if (imm == null) {
            return;
        }
        if (show) {
            // toggleSoftInput flips the current state, so a call with show true while the keyboard
            // is up can hide it; this path does not use the token.
            imm.toggleSoftInput(2, 1);
        } else if (windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}

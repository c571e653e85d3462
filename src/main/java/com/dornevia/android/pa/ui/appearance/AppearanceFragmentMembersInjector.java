package com.dornevia.android.pa.ui.appearance;

import com.dornevia.android.pa.ui.appearance.theme.ThemeAdapter;

/**
 * The type Appearance fragment members injector.
 */
public final class AppearanceFragmentMembersInjector {
    /**
     * Inject theme adapter.
     *
     * @param instance              the instance
     * @param themeAdapter the theme adapter
     */
    public static void injectThemeAdapter(AppearanceFragment instance,
                                          ThemeAdapter themeAdapter) {
        // Writes the field directly, so it must stay non-private and visible from this package; a
        // null adapter is stored unchecked.
        instance.appearanceThemeAdapter = themeAdapter;
    }
}

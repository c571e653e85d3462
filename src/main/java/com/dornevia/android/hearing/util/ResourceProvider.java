/*
 * Abstraction over app resources: it looks up strings, colors, dimensions and drawable ids by id
 * or by name, returns strings for a given locale, and fetches an aid profile asynchronously.
 */
package com.dornevia.android.hearing.util;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

import java.util.Locale;

import kotlin.coroutines.Continuation;

public interface ResourceProvider {
    String getStringSafe(@StringRes int res);

    String getStringByName(String resName);

    int getDrawableId(String resName);

    String getString(@StringRes int res);

    int getIdentifier(String resId);

    int getColor(@ColorRes int res);

    String getPackageName2();

    float getDimension(@DimenRes int res);

    @StringRes
    int getStringResId(String resName);

    String getLanguage();

    String getLocalizedString(@StringRes int res, Locale locale);

    String getResourceName(int id);

    /**
     * This is a Kotlin suspend function as seen from Java. The Continuation receives the String
     * result, and the returned Object is either that String or the coroutine suspension marker.
     */
    Object fetchAidProfile(boolean zenOptionEnabled, String projectId, int aidProgram,
                           int timeOut, HaDeviceProgram program,
                           Continuation<? super String> $continuation);
}

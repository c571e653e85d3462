package com.dornevia.android.pa.personalprograms;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import java.util.Locale;

/**
 * What a program looks like on screen: its icon style, picture and name, in the hearing aids'
 * language and in English.
 */
public final class ProgramResource {
    private final String iconName;
    @Nullable
    private final ProgramResource fallback;
    @DrawableRes
    private final int picture;
    private final String photoUri;
    @Nullable
    private final String title;
    @Nullable
    private final String localizedName;
    @Nullable
    private final String defaultName;
    @Nullable
    private final Locale locale;
    @StyleRes
    private final int iconStyle;
    @DrawableRes
    private final int pictureResId;
    @StringRes
    private final int stringResId;

    public ProgramResource(String iconName, @Nullable ProgramResource fallback, int picture, String photoUri,
                           @Nullable String title, @Nullable String localizedName, @Nullable String defaultName,
                           @Nullable Locale locale, int iconStyle, int pictureResId, int stringResId) {
        this.iconName = iconName;
        this.fallback = fallback;
        this.picture = picture;
        this.photoUri = photoUri;
        this.title = title;
        this.localizedName = localizedName;
        this.defaultName = defaultName;
        this.locale = locale;
        this.iconStyle = iconStyle;
        this.pictureResId = pictureResId;
        this.stringResId = stringResId;
    }

    /** Entry name of the icon style, or the icon the user chose for a personal program. */
    public String getIconName() {
        return iconName;
    }

    /** The resource of the program a personal program is based on, if it has one. */
    @Nullable
    public ProgramResource getFallback() {
        return fallback;
    }

    public int getPicture() {
        return picture;
    }

    /** The user's photo, else the category picture, else empty. */
    public String getPhotoUri() {
        return photoUri;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getLocalizedName() {
        return localizedName;
    }

    /** The name in English (US), as analytics report it. */
    @Nullable
    public String getDefaultName() {
        return defaultName;
    }

    @Nullable
    public Locale getLocale() {
        return locale;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public int getPictureResId() {
        return pictureResId;
    }

    public int getStringResId() {
        return stringResId;
    }
}

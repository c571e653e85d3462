/*
 * Immutable pair of a string resource id and a drawable resource id for one preset menu entry,
 * compared by value.
 */
package com.dornevia.android.pa.ui.soundmenu;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Data structure for a sound preset menu item
 */
public final class PresetMenuItem {
    private final int icon;
    private final int nameResId;

    /**
     * Takes the name first and the icon second, and swapped arguments still compile because both
     * are int.
     */
    public PresetMenuItem(@StringRes int nameResId, @DrawableRes int icon) {
        this.nameResId = nameResId;
        this.icon = icon;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise both ids must match, and null or
        // another type gives false.
        if (this != other) {
            if (other instanceof PresetMenuItem) {
                PresetMenuItem item = (PresetMenuItem)other;
                if (this.nameResId == item.nameResId && this.icon == item.icon) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so nameResId 2 and icon 3 hash to 2*31+3 =
        // 65, and equal items hash equally.
        return Integer.hashCode(this.nameResId) * 31 + Integer.hashCode(this.icon);
    }

    @Override
    public String toString() {
        return "PresetMenuItem(nameResId=" + this.nameResId + ", icon=" + this.icon + ")";
    }
}

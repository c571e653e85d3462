/*
 * Binds a list of AppAppearance entries into theme rows, each showing its name and image, and
 * marks as selected the row whose position equals selectedPosition. The starting selection is read
 * once from the stored appearance theme preference. Changing selectedPosition afterwards does not
 * rebind any rows by itself.
 */
package com.dornevia.android.pa.ui.appearance.theme

import android.view.ViewGroup
import com.dornevia.android.pa.binding.AppearanceThemeItemBinding
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.ui.base.ViewBindingBase
import com.dornevia.ui.catalog.util.layoutInflater
import com.dornevia.ui.catalog.components.list.BindingViewHolder

class ThemeAdapter constructor(
    appSharedPreferences: AppPreferences
) : ViewBindingBase<AppearanceThemeItemBinding, AppAppearance>() {

    /**
     * Compared against adapter positions in onBindViewHolder, so a value outside 0 until
     * items.size leaves no row selected.
     */
    var selectedPosition: Int = appSharedPreferences.appearanceTheme

    override fun onBindViewHolder(holder: BindingViewHolder<AppearanceThemeItemBinding>, position: Int) {
        val viewBinding = holder.binding

        val item = items[position]

        viewBinding.apply {
            themeItemText.text = themeItemText.context.getString(item.themeName)
            themeItemImage.setImageResource(item.themeImage)
            themeItem.isSelected = position == selectedPosition
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AppearanceThemeItemBinding> =
        BindingViewHolder(AppearanceThemeItemBinding.inflate(parent.layoutInflater))
}

/*
 * Gives cached access to a toolbar's title view, navigation container and navigation icon. Each is
 * looked up on the first read of its property and then reused, so later changes to the toolbar,
 * such as a new navigation icon, are not reflected.
 */
package com.dornevia.android.pa.ui.base

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dornevia.android.hearing.util.navigationContainerProvider
import com.dornevia.android.hearing.util.toolBarTitleProvider

class ToolbarController(val toolbar: Toolbar, val upNavIconEnabled: Boolean) {

    private val titleLazy = lazy { toolbar.toolBarTitleProvider() }

    @Suppress("MemberVisibilityCanBePrivate")
    val navigationContainer: View?
        get() = viewLazy.value

    /**
     * Declared after the getter that reads it. This works because navigationContainer has no
     * backing field and is only evaluated once construction has finished.
     */
    private val viewLazy = lazy { toolbar.navigationContainerProvider() }

    @Suppress("MemberVisibilityCanBePrivate")
    val navigationIcon: Drawable?
        get() = navigationIconLazy.value

    private val navigationIconLazy = lazy { toolbar.navigationIcon }

    @Suppress("MemberVisibilityCanBePrivate")
    val titleView: TextView?
        get() = titleLazy.value

}

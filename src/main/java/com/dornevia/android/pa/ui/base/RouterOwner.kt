package com.dornevia.android.pa.ui.base

import com.dornevia.android.pa.router.BaseRouter

/**
 * A screen that holds its own router.
 */
interface RouterOwner<R : BaseRouter> {
    val router: R
}

package com.dornevia.android.pa.router.consent

import com.dornevia.android.pa.router.BaseRouter

/**
 * The consent screens move with the moves every router has.
 */
interface ConsentRouter : BaseRouter

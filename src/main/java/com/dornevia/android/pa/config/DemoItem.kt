package com.dornevia.android.pa.config

/**
 * An entry of the per-mode program cache that DemoSpecificationCache keeps, keyed by program key.
 */
class DemoItem

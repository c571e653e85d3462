/*
 * Generic producer taking no arguments, where compute returns a value of type R.
 */
package com.dornevia.android.pa.ui.base;

public interface Supplier2<R> {
    R compute();
}

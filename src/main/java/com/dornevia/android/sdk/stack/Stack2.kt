/*
 * A closed set of stack states in which each non-empty variant wraps a previous stack; isValid
 * reports whether that wrapped stack is real and distinct.
 */
package com.dornevia.android.sdk.stack

sealed class Stack2 {

    fun isValid(): Boolean {
        val nestedStack = when (this) {
            is StreamingStack -> this.previousStack
            is AcousticStack -> this.previousStack
            is DexStack -> this.previousStack
            EmptyMergeResult -> return false // an empty result has no previous stack
        }
        // StreamingStack(AcousticStack()) is valid, while StreamingStack() is not, because its
        // default previous stack is EmptyMergeResult.
        return nestedStack != this && nestedStack != EmptyMergeResult
    }

    object EmptyMergeResult : Stack2()

    data class StreamingStack(val previousStack: Stack2 = EmptyMergeResult) : Stack2()

    data class AcousticStack(val previousStack: Stack2 = EmptyMergeResult) : Stack2()

    data class DexStack(val previousStack: Stack2 = EmptyMergeResult) : Stack2()
}

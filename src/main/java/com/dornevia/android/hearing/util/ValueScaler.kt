/*
 * Scales the first three entries of an int array: index 0 always, and indices 1 and 2 only when
 * they are zero or negative, while positive values pass through unchanged.
 */
package com.dornevia.android.hearing.util

class ValueScaler {
    companion object {
        @JvmStatic
        fun halve(inputArray: IntArray): IntArray {
            val outputArray = IntArray(inputArray.size)
            // Math.round rounds halves upward: 5 gives 2.5 and becomes 3, while -5 gives -2.5 and
            // becomes -2.
            outputArray[0] = Math.round(inputArray[0].toFloat() / 2)
            outputArray[1] = if (inputArray[1] > 0) inputArray[1] else Math.round(inputArray[1].toFloat() / 2)
            outputArray[2] = if (inputArray[2] > 0) inputArray[2] else Math.round(inputArray[2].toFloat() / 2)
            return outputArray
        }

        @JvmStatic
        fun doubleValues(inputArray: IntArray): IntArray {
            val outputArray = IntArray(inputArray.size)
            // Doubling is plain Int arithmetic, so values beyond half of Int.MAX_VALUE wrap
            // around, and -3 at index 1 becomes -6.
            outputArray[0] = inputArray[0] * 2
            outputArray[1] = if (inputArray[1] > 0) inputArray[1] else inputArray[1] * 2
            outputArray[2] = if (inputArray[2] > 0) inputArray[2] else inputArray[2] * 2
            return outputArray
        }
    }
}

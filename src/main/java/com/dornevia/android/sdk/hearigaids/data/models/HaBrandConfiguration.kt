/*
 * Holds a private label number and a map from string keys to int values, compared by value; map
 * equality ignores entry order.
 */
package com.dornevia.android.sdk.hearigaids.data.models

open class HaBrandConfiguration(
    val privateLabelNumber: Int, val pricePointMapping: Map<String, Int>
) {
    override fun equals(other: Any?): Boolean {
        // Uses an is-check, so a subclass instance with the same two fields equals a base
        // instance.
        if (this !== other) if (other !is HaBrandConfiguration || privateLabelNumber != other.privateLabelNumber || pricePointMapping != other.pricePointMapping) return false
        return true
    }

    override fun hashCode(): Int {
        var result = privateLabelNumber
        result = 31 * result + pricePointMapping.hashCode()
        return result
    }

    override fun toString(): String {
        return "HaBrandConfiguration(privateLabelNumber=$privateLabelNumber, pricePointMapping=$pricePointMapping)"
    }


}

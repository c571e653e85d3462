/*
 * Pairs a user id string with a flag, and equals, hashCode and toString all use both values.
 */
package com.dornevia.android.sdk.hearigaids.data.models

/**
 * Hearing aid user id
 */
class HaUserId(val hasUserId: Boolean, val id: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HaUserId) return false

        return (hasUserId == other.hasUserId
                && id == other.id)
    }

    override fun hashCode(): Int {
        // The flag gives 1 or 0, then 31 times that plus the id's hash: true with hash 5 gives 36.
        var result = if (hasUserId) 1 else 0
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "HaUserId(hasUserId=$hasUserId, id=$id)"
    }
}

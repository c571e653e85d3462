package com.dornevia.android.sdk.connection2

/**
 * The ear a hearing aid sits on. Stored by ordinal (Room, parcels), so the order is part of the
 * stored data.
 */
enum class Side {
    LEFT, RIGHT, BOTH;

    companion object {
        /** The side with this [name], or null for any other text. */
        @JvmStatic
        fun fromString(name: String?): Side? = values().firstOrNull { it.name == name }
    }
}

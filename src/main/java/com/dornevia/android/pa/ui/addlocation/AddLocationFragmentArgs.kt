/*
 * Typed navigation arguments for the add-location screen, carrying the key of the program whose
 * geofence is edited. fromBundle is the only way shown to build one from a Bundle, and it insists
 * that the key is present. Two instances are equal only if they have the exact same class and the
 * same keyProgram.
 */
package com.dornevia.android.pa.ui.addlocation

import android.os.Bundle
import androidx.navigation.NavArgs

class AddLocationFragmentArgs(
    val keyProgram: Int
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AddLocationFragmentArgs

        if (keyProgram != other.keyProgram) return false

        return true
    }

    override fun hashCode(): Int {
        // The key itself serves as the hash, so equal args always hash alike.
        return keyProgram
    }

    override fun toString(): String {
        return "AddLocationFragmentArgs(" +
            "keyProgram=$keyProgram" +
            ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddLocationFragmentArgs {
            val keyProgram: Int

            bundle.setClassLoader(AddLocationFragmentArgs::class.java.classLoader)
            // Bundle.getInt returns 0 for a missing key, so containsKey is what tells a missing
            // argument apart from a stored 0.
            if (bundle.containsKey("key_program")) {
                keyProgram = bundle.getInt("key_program")
            } else {
                // There is no default value, so a Bundle without "key_program" fails here instead
                // of yielding program 0.
                throw IllegalArgumentException("Required argument \"key_program\" is missing and does not have an android:defaultValue")
            }

            return AddLocationFragmentArgs(keyProgram)
        }
    }
}

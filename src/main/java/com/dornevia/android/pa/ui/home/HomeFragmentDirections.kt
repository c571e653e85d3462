/*
 * Builds the NavDirections for two navigation actions from the home screen. The outer constructor
 * and both implementing classes are private, so callers can get instances only through the
 * companion functions. Each direction carries one argument, which is written into a new Bundle on
 * every read of arguments. Equality and hashing depend only on that argument.
 */
package com.dornevia.android.pa.ui.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dornevia.magnify.R

class HomeFragmentDirections private constructor() {

    private class AddLocationDirections(private val keyProgram: Int) :
        NavDirections {
        override val actionId: Int get() = R.id.action_homeFragment_to_addLocationFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            // The key "key_program" must match the argument name the destination reads.
            result.putInt("key_program",this.keyProgram)
            return result
        }

        /**
         * Kept consistent with equals, so addLocationAction(3) equals and hashes the same as
         * another addLocationAction(3).
         */
        override fun hashCode(): Int = Integer.hashCode(keyProgram)
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is AddLocationDirections && keyProgram == other.keyProgram
        }

        override fun toString(): String = "ActionHomeFragmentToAddLocationFragment(keyProgram=$keyProgram)"
    }

    private class SaveProgramDirections(private val programName: String) : NavDirections {
        override val actionId: Int get() = R.id.action_homeFragment_to_save_program_navigation

        override val arguments: Bundle get() {
            val result = Bundle()
            // The key "programName" must match the destination's argument name.
            result.putString("programName",this.programName)
            return result
        }

        override fun hashCode(): Int = programName.hashCode()
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is SaveProgramDirections && programName == other.programName
        }

        override fun toString(): String = "ActionHomeFragmentToSaveProgramNavigation(programName=$programName)"
    }

    companion object {
        /**
         * Returns the NavDirections interface, so callers never see the private implementation
         * type.
         */
        fun addLocationAction(keyProgram: Int): NavDirections = AddLocationDirections(keyProgram)

        fun saveProgramAction(programName: String): NavDirections =
            SaveProgramDirections(programName)
    }

}

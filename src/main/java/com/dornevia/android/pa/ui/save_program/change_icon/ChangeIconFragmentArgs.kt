/*
 * Rebuilds the fragment's navigation arguments from a Bundle, requiring a non-null "name" string
 * and a non-null "type" of PersonalProgramType. "name" is checked first, so a bundle lacking both
 * reports only the missing name. Each missing or null argument ends in an IllegalArgumentException
 * rather than a partly filled object.
 */
package com.dornevia.android.pa.ui.save_program.change_icon

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import java.io.Serializable

data class ChangeIconFragmentArgs(
    val name: String,
    val type: PersonalProgramType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeIconFragmentArgs {
            // The class's own loader lets the bundle unparcel a PersonalProgramType value.
            bundle.classLoader = ChangeIconFragmentArgs::class.java.classLoader
            if (bundle.containsKey("name")) {
                // getString also returns null when the key holds a non-String value, which is then
                // reported as a null name.
                val name: String? = bundle.getString("name")
                if (name == null) {
                    throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
                } else {
                    if (bundle.containsKey("type")) {
                        // The type must be Parcelable or Serializable to be stored in a Bundle; an
                        // enum passes because Java enums are Serializable.
                        if (Parcelable::class.java.isAssignableFrom(PersonalProgramType::class.java)
                            || Serializable::class.java.isAssignableFrom(PersonalProgramType::class.java)
                        ) {
                            // A value of another type under "type" makes this cast throw
                            // ClassCastException.
                            val type: PersonalProgramType? = bundle.get("type") as PersonalProgramType?
                            if (type == null) {
                                throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                            } else {
                                return ChangeIconFragmentArgs(name, type)
                            }
                        } else {
                            throw UnsupportedOperationException(
                                PersonalProgramType::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                            )
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
                    }
                }
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
        }
    }
}

/*
 * Orders tags by sslName, pushing any tag keyed "other" after all the others.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

internal object OtherLastComparator : Comparator<Tag> {
    override fun compare(s1: Tag, s2: Tag) = when {
        s1.key == "other" -> 1
        s2.key == "other" -> -1
        else -> s1.sslName.compareTo(s2.sslName)
    }
}

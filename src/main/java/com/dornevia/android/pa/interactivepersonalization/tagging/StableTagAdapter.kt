/*
 * Extends TagAdapter with stable item ids taken from each Tag's hashCode, and adds lookup of a tag
 * by position.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

class StableTagAdapter(onItemSelected: (Tag) -> Unit) : TagAdapter(onItemSelected) {

    init {
        setHasStableIds(true)
    }

    fun getTagAt(position: Int): Tag {
        return tags[position]
    }

    override fun getItemId(position: Int): Long {
        // Tag does not override hashCode, so the id follows the object identity, and it stays the
        // same while the same Tag instance moves position.
        return tags[position].hashCode().toLong()
    }
}

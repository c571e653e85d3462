package com.dornevia.android.hearing.util

interface DunderRegexHolder<K> {

    /**
     * Replaces the placeholders in string with what keys gives for them.
     */
    fun replacePlaceholders(string: String, keys: K): String

    companion object {
        /**
         * Compiled once and shared. Matches wrapped word tokens such as "__title__".
         */
        val dunderRegex: Regex = Regex("__\\w+__")
    }
}

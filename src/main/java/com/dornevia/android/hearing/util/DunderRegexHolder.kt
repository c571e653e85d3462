package com.dornevia.android.hearing.util

interface DunderRegexHolder<K> {

    companion object {
        /**
         * Compiled once and shared. Matches wrapped word tokens such as "__title__".
         */
        val dunderRegex: Regex = Regex("__\\w+__")
    }
}

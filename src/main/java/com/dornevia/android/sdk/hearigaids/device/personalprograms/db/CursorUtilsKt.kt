package com.dornevia.android.sdk.hearigaids.device.personalprograms.db

import android.database.Cursor

/**
 * getColumnIndex returns -1 for a name not in the result, so the name must match a column of the
 * query.
 */
fun Cursor.getInt(columnName: String): Int = getInt(getColumnIndex(columnName))

fun Cursor.getString(columnName: String): String? = getString(getColumnIndex(columnName))

/**
 * Returns this cursor positioned at the first row for which [predicate] is true, or null if there is none.
 */
fun Cursor.find(predicate: Cursor.(Cursor) -> Boolean): Cursor? {
    if (isClosed) {
        moveToNext()
    }
    // An empty cursor has no rows, so null is returned without calling the predicate.
    if (count == 0) {
        return null
    }
    // The search always starts again from the first row, whatever the cursor's current position.
    moveToFirst()
    do {
        if (predicate(this, this)) {
            return this
        }
    } while (moveToNext())
    return null
}

/**
 * Maps every row with [transform] and leaves the cursor positioned at its first row.
 */
fun <R> Cursor.map(transform: Cursor.(Cursor) -> R): List<R> {
    if (isClosed) {
        moveToNext()
    }
    if (count == 0) {
        return emptyList()
    }
    // Moving before the first row lets the first moveToNext land on row 0.
    moveToPosition(-1)
    val dataSource = mutableListOf<R>()
    while (moveToNext()) {
        dataSource.add(transform(this, this))
    }
    moveToFirst()
    return dataSource
}

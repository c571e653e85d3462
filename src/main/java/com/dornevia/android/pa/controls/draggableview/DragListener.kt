package com.dornevia.android.pa.controls.draggableview

/** Told when the user has dragged a [DragToCloseLayout]'s content down far enough to close it. */
interface DragListener {
    fun onDismissed()
}

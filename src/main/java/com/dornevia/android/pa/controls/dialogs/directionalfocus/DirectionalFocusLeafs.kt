package com.dornevia.android.pa.controls.dialogs.directionalfocus

/**
 * The leafs of the directional-focus chooser: one per direction the hearing aids can focus on.
 */
class DirectionalFocusLeafs {

    /** The focus directions, named as the hearing aids' smart-speak flags name them. */
    enum class Direction { FRONT, BACK, LEFT, RIGHT }

    /** The chosen focus; RIGHT..BACK are the four directions, NONE none of them. */
    enum class Focus { RIGHT, LEFT, FRONT, BACK, NONE }

    /** A leaf that was touched; EMPTY_CLICK is a touch beside every leaf. */
    enum class Leaf { FRONT, LEFT, RIGHT, BACK, NONE, EMPTY_CLICK }
}

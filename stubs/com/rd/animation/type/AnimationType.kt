// Stand-in for com.romandanylyk:pageindicatorview (not served by Maven Central): only what the app calls.
package com.rd.animation.type

enum class AnimationType {
    WORM
}

/*
 * Checks that SingleLiveEvent gives a value set before observation to the first observer only,
 * never to a later observer, and not again when the first owner stops and resumes.
 */
package common.lifecycle.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveEventTest {

    private class Owner : LifecycleOwner {
        /**
         * The owner is RESUMED from the start, so each observer is active as soon as it
         * subscribes.
         */
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun eachValueReachesOneObserverOnce() {
        val event = SingleLiveEvent<Int>()
        val first = mutableListOf<Int>()
        val late = mutableListOf<Int>()
        val owner = Owner()

        event.value = 1
        event.observe(owner) { first += it }
        // a screen that subscribes later, or again after a restart, does not get the old value
        event.observe(Owner()) { late += it }
        // Dropping to CREATED and back reactivates the first observer, and 1 must not reach it
        // twice.
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        event.value = 2

        assertEquals(listOf(1, 2), first)
        assertEquals(emptyList<Int>(), late)
    }
}

package common.lifecycle.event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events such as navigation: each value set after an observer subscribes is
 * delivered once, to one observer. Resubscribing, for example after a configuration change, does
 * not deliver the last value again.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    /**
     * With several observers registered, only the first one to be notified gets the value.
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Fires the event without a value, for events of type Unit.
     */
    @Suppress("UNCHECKED_CAST")
    @MainThread
    fun call() {
        setValue(null as T)
    }
}

/*
 * Extension helpers for side-tagged LiveData payloads. filterPerSide forwards only the updates
 * that apply to one side, and the property accessors name the fields of the Pair and Triple
 * values.
 */
package com.dornevia.android.pa.observable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.hearing.util.distinctLiveData
import com.dornevia.android.sdk.connection2.Side

fun <T> MutableLiveData<Pair<Side, T>>.filterPerSide(side: Side): LiveData<Pair<Side, T>> {
    return distinctLiveData(this).let { input ->
        MediatorLiveData<Pair<Side, T>>().apply {
            addSource(input) {
                // Null values are dropped rather than forwarded.
                if (it == null) {
                    return@addSource
                }
                // An update tagged BOTH passes every filter. A LEFT filter drops RIGHT updates,
                // and a RIGHT filter drops LEFT updates.
                if (it.side != side && it.side != Side.BOTH) return@addSource
                this.postValue(it)
            }
        }
    }
}

val Pair<Side, Boolean>.muted get() = second
val <T> Pair<Side, T>.side get() = first
val Triple<Int, Int, Boolean>.left get() = first
val Triple<Int, Int, Boolean>.right get() = second
val Pair<Side, Int>.level get() = second
val Triple<Int, Int, Boolean>.change get() = third

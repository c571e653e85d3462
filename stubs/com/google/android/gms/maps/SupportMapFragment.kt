// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps), whose map fragment needs the
// Play services app on the phone: a fragment showing an empty view whose GoogleMap (stand-in, draws nothing) is
// handed to each getMapAsync callback once the view exists, on the main thread, as the library does.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

open class SupportMapFragment : Fragment() {

    private var map: GoogleMap? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { map = GoogleMap(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        waiting.toList().also { waiting.clear() }.forEach(::getMapAsync)
    }

    override fun onDestroyView() {
        map = null
        super.onDestroyView()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val ready = map
        if (ready == null || view == null) waiting += callback
        else Handler(Looper.getMainLooper()).post { if (map === ready) callback.onMapReady(ready) }
    }
}

package com.dornevia.android.sdk.prefs

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

/** A snapshot of the program list the hearing aids offer, in carousel (location) order. */
class ListProvider(val programs: List<HaDeviceProgram>)

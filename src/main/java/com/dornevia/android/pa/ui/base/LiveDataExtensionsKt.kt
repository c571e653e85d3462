package com.dornevia.android.pa.ui.base

import androidx.lifecycle.MutableLiveData

/* It posts unit to be notified about some event.
* */
fun MutableLiveData<Unit>.postUnit() = postValue(Unit)

/*
 * Maps one list of HaDeviceProgram items to another and exposes a MutableLiveData list that
 * observers can watch or update.
 */
package com.dornevia.android.pa.ui.home;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

import java.util.List;

public interface HomeItemsTransform extends Function<List<? extends HaDeviceProgram>, List<? extends HaDeviceProgram>> {
    MutableLiveData<List<HaDeviceProgram>> getLiveItems();
}

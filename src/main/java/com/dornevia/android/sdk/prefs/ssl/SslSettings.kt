package com.dornevia.android.sdk.prefs.ssl

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.HaModel

/**
 * Whether a sound-sense session can run on [program] of hearing aids of [model]: the models above
 * MODEL_110, those that show the sound-sense tab.
 */
@Suppress("UNUSED_PARAMETER")
fun isSslEnabled(program: HaDeviceProgram, model: HaModel): Boolean =
    model.value > HaModel.MODEL_110.value

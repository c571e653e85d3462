package com.dornevia.android.pa.fixme

import android.os.Build
import com.dornevia.android.hearing.util.AndroidResourceResolver
import com.dornevia.android.pa.fixme.model.FixMeDataRequestBody
import com.dornevia.android.pa.fixme.model.FixMeMetadata
import com.dornevia.android.pa.fixme.model.FixMeMetadataRequest
import com.dornevia.android.pa.fixme.model.FixMeTag
import com.dornevia.android.pa.fixme.model.StreamingOptions
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.magnify.R

class FixMeRepository(
    private val fixMeService: FixMeService,
    private val sdkInteractor: DorneviaSdkInteractor,
    private val fixMeMockDataSupplier: FixMeMockDataSupplier,
    private val androidResourceResolver: AndroidResourceResolver
) {

    /**
     * price_point is filled from the user id value and ha_family_id from the master device's model
     * code.
     */
    private fun buildMetadata(): FixMeMetadata =
        FixMeMetadata(
            os = "Android",
            osVersion = Build.VERSION.RELEASE,
            appVersion = "1.3.40",
            appName = androidResourceResolver.getString(R.string.app_launcher_name),
            price_point = sdkInteractor.userId.value,
            ha_family_id = sdkInteractor.masterDevice.modelCode
        )

    fun getFineTuning(): Finetuning = sdkInteractor.finetuning

    fun setFineTuning(finetuning: Finetuning) {
        sdkInteractor.finetuning = finetuning
    }

    fun getSdkInteractor(): DorneviaSdkInteractor {
        return sdkInteractor
    }

    private fun createRequestBody(tag: FixMeTag, isMock: Boolean, isStream: Boolean): FixMeDataRequestBody {
        return FixMeDataRequestBody(
            fixMeMock = fixMeMockDataSupplier.get(),
            metadata = buildMetadata(),
            selection = tag,
            streaming = StreamingOptions(pregain = isStream, stream = isMock),
        )
    }

    // The service's first parameter keeps its default value; only the body is passed.
    suspend fun sendRequest(tag: FixMeTag, isMock: Boolean, isStream: Boolean): FixMe =
        fixMeService.sendRequest(body = createRequestBody(tag, isMock, isStream))

    /**
     * Yields null when the response has no tags list; exceptions from the service call are not
     * caught here.
     */
    suspend fun fetchTags(): List<FixMeTag>? {
        return fixMeService.getTags(body = FixMeMetadataRequest(metadata = buildMetadata())).tags
    }

    companion object {
    }
}

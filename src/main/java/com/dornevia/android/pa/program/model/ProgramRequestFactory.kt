/*
 * Builds program request bodies from the SDK interactor's state: a list of every personal program,
 * or a single program for a given event. Both map a HaDeviceProgram to ProgramPersonal using its
 * key, its stored program id and its localized name, with a null name becoming "". applyEventMeta
 * then stamps the event type and device name on the request.
 */
package com.dornevia.android.pa.program.model

import android.annotation.SuppressLint
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.personalprograms.nameLocalized
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class ProgramRequestFactory(
        val dorneviaSdkInteractor: DorneviaSdkInteractor,
        val programResourcesFactory: ProgramResourceFactory) {

    /**
     * The first device's id is looked up on the first read of deviceName and cached for this
     * factory's lifetime. Later changes to the first device are not seen.
     */
    private val lazyDeviceName =  lazy { dorneviaSdkInteractor.getUserIdOfFirstDevice().id }

    val deviceName: String
        get() = lazyDeviceName.value

    /**
     * Creates the request for the list of personal programs
     */
    @SuppressLint("DefaultLocale")
    fun createProgramList(): ProgramListRequest {
        // Non-personal programs are dropped. If none remain, the request carries an empty list.
        val programList = dorneviaSdkInteractor.programList
                .filter { it.isPersonalProgram }
                .map { ProgramPersonal(
                        key = it.programKey,
                        id = dorneviaSdkInteractor.getStoredProgram(it).programId,
                        userDefinedName = it.nameLocalized(programResourcesFactory).orEmpty()
                ) }
        return ProgramListRequest(programList).apply {
            // List requests always use the event type "initial".
            applyEventMeta(this, "initial")
        }
    }

    /**
     * Creates the request for a single program event
     */
    fun createProgramRequest(programInfo: HaDeviceProgram, eventType: String): ProgramRequest {
        val microId = dorneviaSdkInteractor.getStoredProgram(programInfo).programId
        val fName = programInfo.nameLocalized(programResourcesFactory)
        val programPersonal =
            ProgramPersonal(
                key = programInfo.programKey,
                id = microId,
                userDefinedName = fName.orEmpty()
            )
        return ProgramRequest(programPersonal).apply {
            applyEventMeta(this, eventType)
        }
    }

    /**
     * Mutates the request in place; reading deviceName here may trigger the lazy lookup.
     */
    private fun applyEventMeta(request: BaseRequest, eventType: String) {
        request.eventType = eventType
        request.deviceName = deviceName
    }
}

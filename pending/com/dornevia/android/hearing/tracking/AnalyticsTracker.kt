package com.dornevia.android.hearing.tracking

import com.dornevia.android.gptoolbox.IpSavedState
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.storage.models.IpTag

abstract class AnalyticsTracker {
    class ShowPrograms(
        private val programs: Collection<HaDeviceProgram>?,
    ) : AnalyticsTrackerBase() {
        suspend operator fun invoke() {
            // A null program list still sends the event, with an empty "programs" value. Names are
            // joined with joinToString's default ", " separator.
            val programNames = programs?.joinToString(transform = programLabelFormatter::apply) ?: ""

            track(
                AnalyticsEvent(
                    "show_programs",
                    params = mapOf(
                        "programs" to programNames
                    )
                )
            )
        }
    }

    class ShowPersonalProgram(
        private val programs: List<HaDeviceProgram>?,
    ) : AnalyticsTrackerBase() {
        suspend operator fun invoke() {
            // A null list is reported as an empty string, not skipped.
            val programNames = programs?.joinToString(transform = programLabelFormatter::apply) ?: ""

            track(
                AnalyticsEvent(
                    "show_personal_program",
                    params = mapOf(
                        "programs" to programNames
                    )
                )
            )
        }
    }

    class EditProgram(
        private val currentlySelected: Boolean,
        private val program: HaDeviceProgram,
        private val longPress: Boolean
    ) : AnalyticsTrackerBase() {

        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "edit_program",
                    params = mutableMapOf<String, String>().apply {
                        put("currently_selected", currentlySelected.toString())
                        // Personal programs are described through getResourceForProgram, and
                        // others through getOrCreateResource. If there is no description, the
                        // value falls back to "" so the map holds only non-null strings.
                        put("program", (if (program.isPersonalProgram) AnalyticsEvent.describeResource(programResourcesFactory.getResourceForProgram(program))
                                         else AnalyticsEvent.describeResource(programResourcesFactory.getOrCreateResource(program, -1))) ?: "")
                        put("personal_program", program.isPersonalProgram.toString())
                        // The action is "long_press" when longPress is true and "edit" otherwise.
                        put("action", if (longPress) "long_press" else "edit")
                    }
                )
            )
        }
    }

    class MixerExitScreen(
        private val program: HaDeviceProgram,
        private val mixerState: Int
    ) : AnalyticsTrackerBase() {
        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "mixer_exit_screen_mixer",
                    params = mapOf(
                        "program" to AnalyticsEvent.describeProgram(
                            programResourcesFactory,
                            program,
                            programResourcesFactory.getOrCreateResource(program, -1)
                        ),
                        "mixer_state" to AnalyticsEvent.describeMixerState(program, mixerState)
                    )
                )
            )
        }
    }

    class ProgramListUpdate(
        private val programs: List<HaDeviceProgram>,
        private val device: HaDevice
    ) : AnalyticsTrackerBase() {
        suspend operator fun invoke() {
            // The count covers the full list, duplicates included, before the split.
            reportNumberOfPrograms(programs.size)
            val personalPrograms = programs.filter { it.isPersonalProgram }
            // subtract returns a Set, so duplicate regular programs collapse while personal ones
            // keep duplicates. Any regular program equal to a personal one is dropped.
            val regularPrograms = programs subtract personalPrograms
            launchForProgramList(personalPrograms)
            launchForCollection(regularPrograms)
            launchForDevice(device)
        }
    }

    class SoundinSliderChange(
        private val function: suspend () -> Int,
        private val oldValue: Int
    ) : AnalyticsTrackerBase() {
        suspend operator fun invoke() {
            // The supplier is called once, after the change. The event is only sent when the value
            // actually differs from oldValue.
            val newValue = function.invoke()
            if (newValue != oldValue) {
                track(
                    AnalyticsEvent(
                        "soundin_slider",
                        params = mapOf(
                            "old_value" to oldValue.toString(),
                            "new_value" to newValue.toString()
                        )
                    )
                )
            }
        }
    }

    class RlExitScreen(
        private val program: HaDeviceProgram,
        private val rightLevel: Int,
        private val leftLevel: Int
    ) :
        AnalyticsTrackerBase() {
        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "rl_exit_screen",
                    params = mapOf(
                        "program" to AnalyticsEvent.describeProgram(
                            programResourcesFactory,
                            program,
                            programResourcesFactory.getOrCreateResource(program, -1)
                        ),
                        "right_level" to (rightLevel + 1).toString(),
                        "left_level" to (leftLevel + 1).toString()
                    )
                )
            )
        }
    }

    class PersonalProgramImageChange(
        private val program: HaDeviceProgram,
        private val imageSource: String
    ) : AnalyticsTrackerBase() {

        suspend operator fun invoke() {
            // The name is resolved through getResourceAsync here rather than getOrCreateResource.
            val programName = AnalyticsEvent.describeProgram(
                programResourcesFactory,
                program,
                programResourcesFactory.getResourceAsync(program)
            )
            track(
                AnalyticsEvent(
                    if (program.isPersonalProgram) "personal_program_image_change"
                    else "non_personal_program_image_change",
                    params = mapOf(
                        "image_source" to imageSource,
                        "program" to programName
                    )
                )
            )
        }
    }

    class PersonalProgramUpdate(
        private val device: HaDevice,
        private val program: HaDeviceProgram,
        private val tag: IpTag?,
        private val state: IpSavedState,
        private val source: String,
    ): AnalyticsTrackerBase() {

        suspend operator fun invoke() {
            track(
                AnalyticsEvent(
                    "personal_program_update",
                    params = buildSoundSenseParams(device, program, tag, state, source)
                )
            )
        }
    }
}

/*
 * Gson models of the program payloads in data-sharing events. BasicProgramInfo describes streaming
 * programs, ProgramDetailInfo standard programs and PersonalProgramInfo personal programs.
 * PersonalProgramInfo nests a snapshot of both sides' volumes and the mixer, plus an optional
 * personalisation state and tag. Each @SerializedName gives the JSON key. When the Gson instance
 * is built to exclude fields without @Expose, only the annotated fields shown here are written or
 * read.
 */
package com.dornevia.android.pa.datasharing.event.program

import com.dornevia.android.pa.datasharing.event.state.ProgramState
import com.dornevia.android.pa.datasharing.event.tag.ProgramTagInfo
import com.dornevia.android.pa.event.model.SmartSpeakPair
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A streaming program: key, type, name and its category ("speech", "music"). */
data class BasicProgramInfo(
    @Expose @SerializedName("key") val key: Int,
    @Expose @SerializedName("type") val type: String,
    @Expose @SerializedName("name") val name: String,
    @Expose @SerializedName("category") val category: String
)

/** A standard program with its template and SmartSpeak messages. */
data class ProgramDetailInfo(
    @Expose @SerializedName("key") val key: Int,
    @Expose @SerializedName("type") val type: String,
    @Expose @SerializedName("name") val name: String,
    @Expose @SerializedName("template_key") val templateKey: Int,
    @Expose @SerializedName("program_name") val programName: String,
    @Expose @SerializedName("smart_speak") val smartSpeak: SmartSpeakPair
)

/** A personal program with everything it was made from. */
data class PersonalProgramInfo(
    @Expose @SerializedName("key") val key: Int,
    @Expose @SerializedName("type") val type: String,
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("icon") val icon: String?,
    @Expose @SerializedName("based_on") val basedOn: Int,
    @Expose @SerializedName("usage_count") val usageCount: Int,
    @Expose @SerializedName("streaming") val streaming: Boolean,
    @Expose @SerializedName("ts_three") val tsThree: Boolean,
    @Expose @SerializedName("created") val created: String,
    @Expose @SerializedName("snapshot") val snapshot: ProgramSnapshot,
    @Expose @SerializedName("finetuning") val finetuning: IntArray,
    @Expose @SerializedName("state") val state: ProgramState?,
    @Expose @SerializedName("tag") val tag: ProgramTagInfo?
)

/** The volumes of both sides, the mixer and the device type when the event was made. */
data class ProgramSnapshot(
    @Expose @SerializedName("volumes") val volumes: SideVolumes,
    @Expose @SerializedName("sound_mixer") val soundMixer: SoundMixerInfo?,
    @Expose @SerializedName("device_type") val deviceType: String
)

/**
 * Each side is nullable. With Gson's default settings, a null side is left out of the JSON instead
 * of being written as null.
 */
data class SideVolumes(
    @Expose @SerializedName("left") val left: VolumeSet?,
    @Expose @SerializedName("right") val right: VolumeSet?
)

/**
 * The three levels of one side, under the keys volume2 to volume4. Each level pairs the program's
 * value with the configured value.
 */
data class VolumeSet(
    @Expose @SerializedName("volume2") val volume2: VolumeValue,
    @Expose @SerializedName("volume3") val volume3: VolumeValue,
    @Expose @SerializedName("volume4") val volume4: VolumeValue
)

/** A program's level with the device's configured level. */
data class VolumeValue(
    @Expose @SerializedName("program") val program: Int,
    @Expose @SerializedName("config") val config: Int
)

/**
 * The mixer's level as a float and its mode as a string. ProgramSnapshot holds this as nullable,
 * so a snapshot can carry no mixer at all.
 */
data class SoundMixerInfo(
    @Expose @SerializedName("level") val level: Float,
    @Expose @SerializedName("mode") val mode: String
)

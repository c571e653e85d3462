/*
 * Models one hearing-aid program as a Room row, a Gson-serialised record and a Parcelable, and
 * sorts programs by their integer key. The companion object groups keys into ranges: low 0..7,
 * directional focus 12..15, ASHA 18 and 20, special odd keys 19..31, TS3 100..102 and personal 128
 * and up. It also builds the stored derived key from that range and creates default programs for
 * synthetic keys. Instance members use the same key tests to pick a display name and template, and
 * to decide whether the sound mixer shows and whether a volume change should unmute. copyForDevice
 * chains deepCopy with device configuration lookups to rebuild a program for another device.
 */
package com.dornevia.android.sdk.hearigaids.data.models

import android.os.Parcelable
import androidx.annotation.IntRange
import androidx.annotation.Size
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.android.sdk.connection2.ProgramPreset as TemplateProgram
import com.dornevia.android.sdk.connection2.TemplateProgramType
import com.dornevia.android.sdk.programs.util.isActiveZen
import com.dornevia.android.sdk.program.lookup.ProgramLookup.findProgram
import com.dornevia.android.sdk.program.lookup.ProgramLookup.resolveProgramNumber
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "HaDeviceProgram")
open class HaDeviceProgram(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var databaseId: Int = 0,

    @SerializedName("programKey")
    @ColumnInfo(name = "programKey")
    val programKey: Int,

    @SerializedName("location")
    @ColumnInfo(name = "location")
    val location: Int = 0,

    @SerializedName("icon")
    @ColumnInfo(name = "icon")
    var icon: Int = 0,

    @SerializedName("basedOnProgramKey")
    @ColumnInfo(name = "basedOnProgramKey")
    val basedOnProgramKey: Int = 0,

    @SerializedName("programTemplate")
    @ColumnInfo(name = "programTemplate")
    val programTemplate: Int,

    @SerializedName("programType")
    @ColumnInfo(name = "programType")
    var programType: TemplateProgramType? = TemplateProgramType.fromCode(programTemplate),

    @SerializedName("longKey")
    @ColumnInfo(name = "longKey")
    var longKey: Boolean = false,

    @SerializedName("streamingProgram")
    @ColumnInfo(name = "streamingProgram")
    var streamingProgram: Boolean = false,

    @SerializedName("smartSpeakA")
    @ColumnInfo(name = "smartSpeakA")
    var smartSpeakA: Int = ProgramFlag.NO_MESSAGE.index,

    @SerializedName("smartSpeakB")
    @ColumnInfo(name = "smartSpeakB")
    var smartSpeakB: Int = ProgramFlag.NO_MESSAGE.index,

    @IntRange(from = 0, to = 4)
    @SerializedName("progVcMode")
    @ColumnInfo(name = "progVcMode")
    var progVcMode: Int = 0,

    @IntRange(from = 0, to = 1)
    @SerializedName("micOn")
    @ColumnInfo(name = "micOn")
    var micOn: Int = 0,

    @Size(5)
    @SerializedName("volume")
    @ColumnInfo(name = "volume")
    var volume: IntArray = IntArray(5),

    @SerializedName("mute")
    @ColumnInfo(name = "mute")
    var mute: Int = 0,

    @IntRange(from = 0, to = 2)
    @SerializedName("ppStack")
    @ColumnInfo(name = "ppStack")
    var ppStack: Int = 0,

    @Size(3)
    @SerializedName("finetuning")
    @ColumnInfo(name = "finetuning")
    var finetuning: IntArray,

    @SerializedName("volumeSteps")
    @ColumnInfo(name = "volumeSteps")
    var volumeSteps: Int = 0,

    @SerializedName("soundInVolumeSteps")
    @ColumnInfo(name = "soundInVolumeSteps")
    var soundInVolumeSteps: Int = 0,

    @Size(min = 0, max = 12)
    @SerializedName("wupsLearning")
    @ColumnInfo(name = "wupsLearning", typeAffinity = ColumnInfo.TEXT)
    var wupsLearning: ByteArray,

    @SerializedName("creationTimeStamp")
    @ColumnInfo(name = "creationTimeStamp")
    var creationTimeStamp: Long = System.currentTimeMillis(),

    @SerializedName("usageCount")
    @ColumnInfo(name = "usageCount")
    var usageCount: Int = 0,

    @SerializedName("personalProgramType")
    @ColumnInfo(name = "personalProgramType")
    var personalProgramType: PersonalProgramType = PersonalProgramType.PP_TYPE_NONE,

    @SerializedName("derivedKey")
    @ColumnInfo(name = "derivedKey")
    val derivedKey: String = buildStorageKey(programKey, location, programTemplate),

    @Ignore
    var tvStreamId: ByteArray = ByteArray(0),

    @Ignore
    var volumeNeutralStep: Int = 0,

    @Ignore
    var soundMixerVisible: Boolean = false,

    @Ignore
    var unmuteOnVolumeChange: Boolean = false,

) : Parcelable {

    // Constructor without the fields that are not persisted
    constructor(
        databaseId: Int,
        programKey: Int,
        location: Int,
        icon: Int,
        basedOnProgramKey: Int,
        programTemplate: Int,
        programType: TemplateProgramType,
        longKey: Boolean,
        streamingProgram: Boolean,
        smartSpeakA: Int,
        smartSpeakB: Int,
        progVcMode: Int,
        micOn: Int,
        volume: IntArray,
        mute: Int,
        ppStack: Int,
        finetuning: IntArray,
        volumeSteps: Int,
        soundInVolumeSteps: Int,
        wupsLearning: ByteArray,
        creationTimeStamp: Long,
        usageCount: Int,
        personalProgramType: PersonalProgramType,
        derivedKey: String,
    ) : this(
        databaseId,
        programKey,
        location,
        icon,
        basedOnProgramKey,
        programTemplate,
        programType,
        longKey,
        streamingProgram,
        smartSpeakA,
        smartSpeakB,
        progVcMode,
        micOn,
        volume,
        mute,
        ppStack,
        finetuning,
        volumeSteps,
        soundInVolumeSteps,
        wupsLearning,
        creationTimeStamp,
        usageCount,
        personalProgramType,
        derivedKey,
        ByteArray(0),
        0,
        false,
        false
    )

    // The key tests here are plain list or range checks with no validation, and one key can
    // satisfy several of them; for example, 19 is both valid and special, and 18 is both valid and
    // ASHA.
    companion object {

        // Orders programs by ascending programKey; @JvmField exposes it to Java as a static field
        // of the outer class instead of through a getter.
        @JvmField
        val programKeyComparator: Comparator<HaDeviceProgram> =
            Comparator { lhs, rhs -> lhs.programKey.compareTo(rhs.programKey) }

        // Orders programs by ascending location; without @JvmField, Java reaches it through the
        // companion's getter.
        val locationComparator: Comparator<HaDeviceProgram> =
            Comparator { lhs, rhs -> lhs.location.compareTo(rhs.location) }

        // createForKey and findDirectionalFocusProgram map these four keys in this order to the
        // front, back or reverse, left and right variants.
        val directionalFocusKeys: List<Int> = listOf(12, 13, 14, 15)

        // These keys get a NO_MESSAGE default program in createForKey and an empty derived key in
        // buildStorageKey, since no branch there covers them.
        private val specialProgramKeys: List<Int> = listOf(19, 21, 23, 25, 27, 29, 31)

        // template programs whose name starts with DEX
        private val dexTemplatePrograms = TemplateProgram.values().filter { templateProgram -> templateProgram.name.startsWith("DEX") }

        // Besides isAshaKey, createEmpty uses these keys to mark a default program as streaming
        // with ppStack 2, and buildStorageKey gives them an "asha_" prefix.
        private val ashaKeys: List<Int> = listOf(18, 20)

        private val ashaTemplatePrograms = listOf(TemplateProgram.ASHA_MUSIC, TemplateProgram.ASHA_SPEECH)

        @JvmStatic
        fun isAshaKey(a_key: Int): Boolean {
            return ashaKeys.contains(a_key)
        }

        @JvmStatic
        fun isSpecialProgramKey(a_program_key: Int): Boolean {
            return specialProgramKeys.contains(a_program_key)
        }

        @JvmStatic
        fun isDirectionalFocusKey(a_program_key: Int): Boolean {
            return directionalFocusKeys.contains(a_program_key)
        }

        @JvmStatic
        fun isPersonalKey(a_program_key: Int): Boolean {
            // Any key of 128 or more counts as personal, with no upper bound; isPersonalProgram
            // and copyForDevice rely on this test.
            return a_program_key >= 128
        }

        @JvmStatic
        fun isValidProgramKey(a_key: Int): Boolean {
            // True for 8 through 31 and for 100..102; low keys 0..7 and personal keys of 128 or
            // more fail here, so 7 and 128 give false while 8 and 101 give true.
            return a_key in 8..31 || a_key in 100..102
        }

        @JvmStatic
        fun isAshaOrSpecialKey(key: Int): Boolean {
            // Combines the two list checks, so exactly 18, 19, 20, 21, 23, 25, 27, 29 and 31 give
            // true.
            return isAshaKey(key) || isSpecialProgramKey(key)
        }

    // TS3 keys range from 100 - 102.

        @JvmStatic
        fun isTs3Key(a_program_key: Int): Boolean {
            return a_program_key >= 100 && a_program_key <= 102
        }

        fun isLowKeyRange(a_program_key: Int): Boolean {
            // Keys in this range get an "sp_" derived key built from location and template rather
            // than from the key itself.
            return a_program_key >= 0 && a_program_key <= 7
        }

        // Creates a default program for a known synthetic key, null for any other key
        @JvmStatic
        fun createForKey(a_program_key: Int): HaDeviceProgram? {
            // The keys handled below are exactly the union of the directional focus, ASHA, special
            // and TS3 keys, so personal, low and other keys reach the empty else branch.
            var l_program: HaDeviceProgram? = null
            when (a_program_key) {
                // Each directional key passes its direction flag, which createEmpty writes into
                // both icon and smartSpeakA; for example, key 14 gets LEFT's index in both.
                12 -> l_program = createEmpty(a_program_key, ProgramFlag.FRONT)

                13 -> l_program = createEmpty(a_program_key, ProgramFlag.BACK)

                14 -> l_program = createEmpty(a_program_key, ProgramFlag.LEFT)

                15 -> l_program = createEmpty(a_program_key, ProgramFlag.RIGHT)

                // ASHA, special and TS3 keys share the NO_MESSAGE flag, so their icon and
                // smartSpeakA both hold NO_MESSAGE's index.
                18, 19, 20, 21, 23, 25, 27, 29, 31, 100, 101, 102 -> l_program = createEmpty(a_program_key, ProgramFlag.NO_MESSAGE)

                else -> {}
            }
            return l_program
        }

        // Builds an unsaved program (databaseId 0) whose location equals the key and whose
        // template is -1, with progVcMode 4 and micOn 1. For key 18 the result is streaming with
        // ppStack 2 and derived key "asha_18_-1". For key 101 it is non-streaming with ppStack 0
        // and derived key "ts3_101_-1". The derived key passed here equals what the constructor
        // default would compute from the same key, location and template.
        private fun createEmpty(a_program_key: Int, a_smart_speak_A: ProgramFlag): HaDeviceProgram {
            // Holds only the ASHA test, so streamingProgram is true just for keys 18 and 20 among
            // the keys createForKey accepts.
            val l_is_asha_or_special: Boolean = isAshaKey(a_program_key)
            return HaDeviceProgram(
                programKey = a_program_key,
                location = a_program_key,
                icon = a_smart_speak_A.index,
                programTemplate = -1,
                wupsLearning = ByteArray(0),
                finetuning = intArrayOf(0, 0, 0),
                programType = TemplateProgramType.fromCode(-1),
                longKey = false,
                derivedKey = buildStorageKey(a_program_key, a_program_key, -1),
                streamingProgram = l_is_asha_or_special,
                smartSpeakA = a_smart_speak_A.index,
                smartSpeakB = 0,
                progVcMode = 4,
                micOn = 1,
                ppStack = if (isAshaKey(a_program_key)) 2 else 0,
            )
        }

        // Builds the derived key from the range the program key falls into
        @JvmStatic
        fun buildStorageKey(a_program_key: Int, a_location: Int, a_program_template_id: Int): String {
            val l_derived_key: String
            // The ranges are tested in this order and do not overlap, so at most one branch
            // matches. The template id appears only in the low, ASHA and TS3 forms, and location
            // only in the low and TS3 forms.
            if (isLowKeyRange(a_program_key)) {
                // For example, key 3 with location 3 and template 7 gives "sp_3_7".
                l_derived_key = "sp_" + a_location + "_" + a_program_template_id
            } else if (isPersonalKey(a_program_key)) {
                // For example, key 130 gives "pp_130"; location and template are ignored, so the
                // key alone identifies a personal program.
                l_derived_key = "pp_$a_program_key"
            } else if (isAshaKey(a_program_key)) {
                // For example, key 20 with template -1 gives "asha_20_-1"; location is not used.
                l_derived_key = "asha_" + a_program_key + "_" + a_program_template_id
            } else if (isDirectionalFocusKey(a_program_key)) {
                // All four directional keys share this one derived key, so their rows cannot be
                // told apart by it.
                l_derived_key = ("directional" +
                                 "_focus")
            } else if (isTs3Key(a_program_key)) {
                // For example, key 101 with location 101 and template -1 gives "ts3_101_-1".
                l_derived_key = "ts3_" + a_location + "_" + a_program_template_id
            } else {
                // Keys such as 8, 16, 19 and -100, and every key from 103 to 127, fall through to
                // here and all share this same empty derived key.
                l_derived_key = ""
            }
            return l_derived_key
        }

        // With no arguments, the call inside resolves to the member deepCopy, because a member
        // wins over an extension in Kotlin. This forwards to the member with all defaults and
        // gives Java a static entry point.
        @JvmStatic
        fun HaDeviceProgram.deepCopy(): HaDeviceProgram {
            return this.deepCopy()
        }

        // Copies a program under a new key, base key, location and template. The member deepCopy
        // then recomputes programType and derivedKey from the new values, so a new key of 130
        // gives derived key "pp_130".
        @JvmStatic
        fun HaDeviceProgram.deepCopy(
            a_program_key: Int, a_based_on_program_key: Int,
            a_location: Int, a_template_program_key: Int
        ): HaDeviceProgram {
            return this.deepCopy(
                programKey = a_program_key,
                basedOnProgramKey = a_based_on_program_key,
                location = a_location,
                programTemplate = a_template_program_key
            )
        }

        // Starts from a full deep copy of other, then overrides the fields that depend on the
        // target device. Every device lookup below is indexed by other's progVcMode, not by the
        // value the copy ends up with.
        @JvmStatic
        fun copyForDevice(other: HaDeviceProgram, device: HaDevice): HaDeviceProgram {
            val l_copy = other.deepCopy()
            // Read from other, so the volume and neutral-step lookups below use the source
            // program's progVcMode, not the value the copy receives in the personal branch.
            val l_original_program_template_program_key = other.progVcMode
            if (other.isPersonalProgram) {
                // Looks up the program this personal program is based on, on the target device;
                // when it is null, the number from resolveProgramNumber stands unchanged.
                val l_actualProgramBasedOn = findProgram(device, l_copy.basedOnProgramKey)
                var l_actualTemplateId = resolveProgramNumber(other, device)
                if (l_actualProgramBasedOn != null) {
                    // if the template we are based on doesn't match the actual one attached to this user program we override
                    if (l_actualProgramBasedOn.progVcMode != other.progVcMode) {
                        // When the based-on program exists but its progVcMode differs from the
                        // source's, the source's own value wins; a source of 2 with a based-on
                        // value of 1 gives 2.
                        l_actualTemplateId = other.progVcMode
                    }
                }
                // Only personal programs (key 128 or more) reach this; other programs keep the
                // progVcMode copied by deepCopy.
                l_copy.progVcMode = l_actualTemplateId
            }
            // set fields that depend on new device or template type
            // If the program is a personal program we want to preserve the previous programs sound mixter settings.
            l_copy.volumeSteps = if (other.isPersonalProgram) other.volumeSteps else device.getConfig().getVolume(l_original_program_template_program_key)
            // Personal programs keep their own step counts here and in volumeSteps above. Any
            // other program takes getVolume for its progVcMode for volumeSteps, and always
            // getVolume(3) for the sound-in steps.
            l_copy.soundInVolumeSteps = if (other.isPersonalProgram) other.soundInVolumeSteps else device.getConfig().getVolume(3)
            val l_device_configuration = device.getConfig()
            // The neutral step comes from the device for every program, personal or not, indexed
            // by the source's progVcMode.
            l_copy.volumeNeutralStep = l_device_configuration.getNeutralVolumes()[l_original_program_template_program_key]
            // Evaluated on the source, whose programType may differ from the copy's, because
            // deepCopy recomputes programType from programTemplate.
            l_copy.soundMixerVisible = other.needsSpecialTreatment()
            // isSyncRequired reads only its argument, so this result depends on other and not on
            // the copy.
            l_copy.unmuteOnVolumeChange = l_copy.isSyncRequired(other)
            // Carries the usage count and creation time of a personal program over to the copy.
            if (other.isPersonalProgram) {
                l_copy.usageCount = other.usageCount
                l_copy.creationTimeStamp = other.creationTimeStamp
            }

            return l_copy
        }
    }

    // Reads slot 2 of volume through getVolumeAt, which throws ArrayIndexOutOfBoundsException if
    // the array has fewer than three slots.
    val volume2: Int
        get() {
        return getVolumeAt(2)
    }

    val programName: String
        get() {
        val l_name: String
        // Key -100 also takes the directional branch, where findDirectionalFocusProgram maps it to
        // UNKWNOWN. For example, key 13 gives REVERSE_FOCUS's name and key 101 gives TS3's name,
        // while other keys look up their programTemplate.
        if (isDirectionalFocusKey(this.programKey) || this.programKey == -100) {
            l_name = findDirectionalFocusProgram(this.programKey).getName()
        } else if (isTs3Key(this.programKey)) {
            l_name = TemplateProgram.TS3.getName()
        } else {
            l_name = TemplateProgram.findTemplateProgram(this.programTemplate).getName()
        }
        return l_name
    }

    val templateKey: Int
        get() {
        val l_key: Int
        // Follows the same branches as programName: key 12 gives FRONT_FOCUS's key and TS3 keys
        // give TS3's key. Any other key returns the raw programTemplate without a lookup.
        if (isDirectionalFocusKey(this.programKey) || this.programKey == -100) {
            l_key = findDirectionalFocusProgram(this.programKey).getKey()
        } else if (isTs3Key(this.programKey)) {
            l_key = TemplateProgram.TS3.getKey()
        } else {
            l_key = programTemplate
        }
        return l_key
    }

    val volume3: Int
        get() {
        return getVolumeAt(3)
    }

    // Indexes the array directly rather than through getVolumeAt; both read the same slot.
    val volume4: Int
        get() {
        return this.volume[4]
    }

    @Ignore // Room reads the column through the property getter
    fun isStreamingProgram(): Boolean {
        return streamingProgram
    }

    val templateProgram: TemplateProgram
        get() {
        // Unlike programName, this tests basedOnProgramKey rather than programKey. A program based
        // on key 14 resolves to LEFT_FOCUS, while one whose own key is 14 but whose base is 0
        // looks up its programTemplate.
        val original = if (HaDeviceProgram.Companion.isDirectionalFocusKey(basedOnProgramKey))
            findDirectionalFocusProgram(basedOnProgramKey)
        else
            TemplateProgram.findTemplateProgram(this.programTemplate)

        return original
    }

    fun isMicOn(): Boolean {
        // Only the value 1 counts as on; 0 and any other value read as off.
        return micOn == 1
    }

    fun needsSpecialTreatment(): Boolean {
        // True for MT programs, for Zen programs with the mic on that isActiveZen accepts, for TS3
        // programs by key or personal type, and for ASHA programs by key, base key or personal
        // type. copyForDevice stores this result as soundMixerVisible.
        return programType == TemplateProgramType.MT || (programType == TemplateProgramType.Zen && isMicOn() && isActiveZen(
            this
        )) || isTs3Program || isAshaOrSpecial()
    }

    val isMtOrActiveZen: Boolean
        get() = programType == TemplateProgramType.MT || (programType == TemplateProgramType.Zen && isMicOn()) || isTs3Program

    val finetuning2: Int
        get() {
        return finetuning[2]
    }

    val isProgramKey20: Boolean
        get() = this.programKey == 20

    fun isAshaProgramType(): Boolean {
        return personalProgramType == PersonalProgramType.PP_TYPE_ASHA
    }

    val finetuning0: Int
        get() {
        return finetuning[0]
    }

    fun isAshaProgramKey(): Boolean {
        // Checks only the program's own key, unlike isAshaOrSpecial, which also checks
        // basedOnProgramKey.
        return ashaKeys.contains(programKey)
    }

    // Changes this program's volume array in place and returns the same instance for chaining; no
    // copy is made, and the same holds for withVolume3 and withVolume4.
    fun withVolume2(value: Int): HaDeviceProgram {
        setVolumeAt(2, value)
        return this
    }

    val isProgramKey18: Boolean
        get() = this.programKey == 18

    val finetuning1: Int
        get() {
        return finetuning[1]
    }

    fun isAshaOrSpecial(): Boolean {
        // Checks for key 18 or 20 on the program or its base, or for the ASHA personal type; the
        // odd special keys are not part of this test, and isSpecialProgram adds them.
        return (isAshaProgramKey() || ashaKeys.contains(basedOnProgramKey)
                || isAshaProgramType())
    }

    fun isSpecialProgramKey(): Boolean {
        return specialProgramKeys.contains(programKey)
    }

    val isDirectionalOrUnknown: Boolean
        get() = this.isDirectionalFocus() || this.programKey == -100

    fun isDirectionalFocus(): Boolean {
        return isDirectionalFocusKey(programKey)
    }

    fun withVolume3(value: Int): HaDeviceProgram {
        setVolumeAt(3, value)
        return this
    }

    val isPersonalProgram: Boolean get() = isPersonalKey(programKey)

    fun isSoundMixerVisible(): Boolean {
        return soundMixerVisible
    }

    fun withVolume4(value: Int): HaDeviceProgram {
        setVolumeAt(4, value)
        return this
    }

    // True for a key in the odd list 19..31, or when any of the ASHA tests in isAshaOrSpecial
    // holds.
    val isSpecialProgram: Boolean
        get() = isSpecialProgramKey() || isAshaOrSpecial()

    val isTs3ProgramKey: Boolean
        get() = isTs3Key(this.programKey)

    val isTs3ProgramType: Boolean
        get() = this.personalProgramType == PersonalProgramType.PP_TYPE_TS3

    // A personal program of type PP_TYPE_TS3 counts as TS3 even though its key is 128 or more.
    val isTs3Program: Boolean
        get() = this.isTs3ProgramKey || this.isTs3ProgramType

    fun isUnmuteOnVolumeChange(): Boolean {
        return unmuteOnVolumeChange
    }

    private fun findDirectionalFocusProgram(key: Int): TemplateProgram {
        // Keys outside 12..15, including -100, map to UNKWNOWN.
        return when (key) {
            12 -> TemplateProgram.FRONT_FOCUS
            13 -> TemplateProgram.REVERSE_FOCUS
            14 -> TemplateProgram.LEFT_FOCUS
            15 -> TemplateProgram.RIGHT_FOCUS
            else -> TemplateProgram.UNKWNOWN
        }
    }

    @Ignore // Room reads the column through the property getter
    fun isLongKey(): Boolean {
        return longKey
    }

    fun isSyncRequired(a_program: HaDeviceProgram?): Boolean {
        // The receiver is never read; the result depends only on a_program, and the !! throws
        // NullPointerException when it is null.
        var isReq = a_program!!.programType != TemplateProgramType.MT

        // For a Zen program with progVcMode 3 or 4, the requirement becomes "mic off"; other modes
        // keep the value set on the line above.
        if (a_program.programType == TemplateProgramType.Zen) {
            val vc = a_program.progVcMode
            if ((vc == 3) ||
                (vc == 4)
            ) {
                isReq = !a_program.isMicOn()
            }
        }
        // Tracing the cases: MT gives false; Zen with the mic on gives false through
        // isMtOrActiveZen; Zen with the mic off gives true for any progVcMode; any TS3 program
        // gives false; all other types give true.
        return !a_program.isMtOrActiveZen && isReq
    }

    fun setVolumeAt(index: Int, value: Int): HaDeviceProgram {
        // Writes into the program's own array in place; the index must be 0..4 for a five-slot
        // array, or an ArrayIndexOutOfBoundsException is thrown.
        volume[index] = value
        return this
    }

    fun setSmartSpeakBFromEnum(b: ProgramFlag) {
        // Stores only the flag's index, the same form createEmpty and the constructor defaults
        // use.
        smartSpeakB = b.index
    }

    fun setSmartSpeakAFromEnum(a: ProgramFlag) {
        smartSpeakA = a.index
    }

    fun getVolumeAt(index: Int): Int {
        return volume[index]
    }

    // Every argument defaults to this program's value, and arrays are copied via copyOf, so the
    // copy shares no array with the original unless a caller passes one in. programType and
    // derivedKey cannot be passed: both are recomputed from programTemplate, programKey and
    // location, so an altered programType is not carried over.
    fun deepCopy(
        databaseId: Int = this.databaseId,
        programKey: Int = this.programKey,
        location: Int = this.location,
        icon: Int = this.icon,
        basedOnProgramKey: Int = this.basedOnProgramKey,
        programTemplate: Int = this.programTemplate,
        longKey: Boolean = this.isLongKey(),
        streamingProgram: Boolean = this.isStreamingProgram(),
        smartSpeakA: Int = this.smartSpeakA,
        smartSpeakB: Int = this.smartSpeakB,
        progVcMode: Int = this.progVcMode,
        micOn: Int = this.micOn,
        volume: IntArray = this.volume.copyOf(),
        mute: Int = this.mute,
        ppStack: Int = this.ppStack,
        finetuning: IntArray = this.finetuning.copyOf(),
        volumeSteps: Int = this.volumeSteps,
        soundInVolumeSteps: Int = this.soundInVolumeSteps,
        wupsLearning: ByteArray = this.wupsLearning.copyOf(),
        creationTimeStamp: Long = this.creationTimeStamp,
        usageCount: Int = this.usageCount,
        personalProgramType: PersonalProgramType = this.personalProgramType,
        tvStreamId: ByteArray = this.tvStreamId.copyOf(),
        volumeNeutralStep: Int = this.volumeNeutralStep,
        soundMixerVisible: Boolean = this.isSoundMixerVisible(),
        unmuteOnVolumeChange: Boolean = this.isUnmuteOnVolumeChange(),
    ): HaDeviceProgram {
        // creationTimeStamp is copied from the argument, not reset to the current time as the
        // constructor default would do.
        return HaDeviceProgram(
            databaseId = databaseId,
            programKey = programKey,
            location = location,
            icon = icon,
            basedOnProgramKey = basedOnProgramKey,
            programTemplate = programTemplate,
            programType = TemplateProgramType.fromCode(programTemplate),
            longKey = longKey,
            streamingProgram = streamingProgram,
            smartSpeakA = smartSpeakA,
            smartSpeakB = smartSpeakB,
            progVcMode = progVcMode,
            micOn = micOn,
            volume = volume,
            mute = mute,
            ppStack = ppStack,
            finetuning = finetuning,
            volumeSteps = volumeSteps,
            soundInVolumeSteps = soundInVolumeSteps,
            wupsLearning = wupsLearning,
            creationTimeStamp = creationTimeStamp,
            usageCount = usageCount,
            personalProgramType = personalProgramType,
            derivedKey = buildStorageKey(programKey, location, programTemplate),
            tvStreamId = tvStreamId,
            volumeNeutralStep = volumeNeutralStep,
            soundMixerVisible = soundMixerVisible,
            unmuteOnVolumeChange = unmuteOnVolumeChange,
        )
    }

    // Compares every field except creationTimeStamp, with arrays compared by content, so two
    // programs that differ only in creation time are equal. The javaClass check makes an instance
    // of a subclass unequal to a plain HaDeviceProgram.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HaDeviceProgram

        if (databaseId != other.databaseId) return false
        if (programKey != other.programKey) return false
        if (location != other.location) return false
        if (icon != other.icon) return false
        if (basedOnProgramKey != other.basedOnProgramKey) return false
        if (programTemplate != other.programTemplate) return false
        if (programType != other.programType) return false
        if (isLongKey() != other.isLongKey()) return false
        if (isStreamingProgram() != other.isStreamingProgram()) return false
        if (smartSpeakA != other.smartSpeakA) return false
        if (smartSpeakB != other.smartSpeakB) return false
        if (progVcMode != other.progVcMode) return false
        if (micOn != other.micOn) return false
        if (!volume.contentEquals(other.volume)) return false
        if (mute != other.mute) return false
        if (ppStack != other.ppStack) return false
        if (!finetuning.contentEquals(other.finetuning)) return false
        if (volumeSteps != other.volumeSteps) return false
        if (soundInVolumeSteps != other.soundInVolumeSteps) return false
        if (!wupsLearning.contentEquals(other.wupsLearning)) return false
        if (usageCount != other.usageCount) return false
        if (personalProgramType != other.personalProgramType) return false
        if (derivedKey != other.derivedKey) return false
        if (!tvStreamId.contentEquals(other.tvStreamId)) return false
        if (volumeNeutralStep != other.volumeNeutralStep) return false
        if (isSoundMixerVisible() != other.isSoundMixerVisible()) return false
        if (isUnmuteOnVolumeChange() != other.isUnmuteOnVolumeChange()) return false

        return true
    }

    // Uses the same fields as equals, also without creationTimeStamp, so equal programs hash
    // alike; arrays use contentHashCode to match contentEquals, and 31 multiplies the running
    // result at each step.
    override fun hashCode(): Int {
        var result = databaseId
        result = 31 * result + programKey
        result = 31 * result + location
        result = 31 * result + icon
        result = 31 * result + basedOnProgramKey
        result = 31 * result + programTemplate
        result = 31 * result + (programType?.hashCode() ?: 0)
        result = 31 * result + isLongKey().hashCode()
        result = 31 * result + isStreamingProgram().hashCode()
        result = 31 * result + smartSpeakA
        result = 31 * result + smartSpeakB
        result = 31 * result + progVcMode
        result = 31 * result + micOn
        result = 31 * result + volume.contentHashCode()
        result = 31 * result + mute
        result = 31 * result + ppStack
        result = 31 * result + finetuning.contentHashCode()
        result = 31 * result + volumeSteps
        result = 31 * result + soundInVolumeSteps
        result = 31 * result + wupsLearning.contentHashCode()
        result = 31 * result + usageCount
        result = 31 * result + personalProgramType.hashCode()
        result = 31 * result + derivedKey.hashCode()
        result = 31 * result + tvStreamId.contentHashCode()
        result = 31 * result + volumeNeutralStep
        result = 31 * result + isSoundMixerVisible().hashCode()
        result = 31 * result + isUnmuteOnVolumeChange().hashCode()
        return result
    }

    // Lists every field, including creationTimeStamp, and prints arrays by content; databaseId is
    // shown as "id", matching its column name.
    override fun toString(): String {
        return "HaDeviceProgram(" +
               "id=${databaseId}, " +
               "programKey=${programKey}, " +
               "location=${location}, " +
               "icon=${icon}, " +
               "basedOnProgramKey=${basedOnProgramKey}, " +
               "programTemplate=${programTemplate}, " +
               "programType=${programType}, " +
               "longKey=${isLongKey()}, " +
               "streamingProgram=${isStreamingProgram()}, " +
               "smartSpeakA=${smartSpeakA}, " +
               "smartSpeakB=${smartSpeakB}, " +
               "progVcMode=${progVcMode}, " +
               "micOn=${micOn}, " +
               "volume=${volume.contentToString()}, " +
               "mute=${mute}, " +
               "ppStack=${ppStack}, " +
               "finetuning=${finetuning.contentToString()}, " +
               "volumeSteps=${volumeSteps}, " +
               "soundInVolumeSteps=${soundInVolumeSteps}, " +
               "wupsLearning=${wupsLearning.contentToString()}, " +
               "creationTimeStamp=${creationTimeStamp}, " +
               "usageCount=${usageCount}, " +
               "personalProgramType=${personalProgramType}, " +
               "derivedKey='${derivedKey}', " +
               "tvStreamId=${tvStreamId.contentToString()}, " +
               "volumeNeutralStep=${volumeNeutralStep}, " +
               "isSoundMixerVisible=${isSoundMixerVisible()}, " +
               "isUnmuteOnVolumeChange=${isUnmuteOnVolumeChange()}" +
               ")"
    }
}

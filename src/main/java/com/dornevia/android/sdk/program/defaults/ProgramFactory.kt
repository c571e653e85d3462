/*
 * Builds preconfigured HaDevice objects and their default program lists from fixed values.
 * createProgram and createEnabledProgram both go through createBinauralProgram. That method first
 * gets a monaural right-side device from createModelProgram and then overwrites its fitting mode,
 * side, model code and programs. defaultPrograms pairs a fixed list of program numbers with the
 * ProgramText flags and presets by position, then appends the program for key 12.
 */
package com.dornevia.android.sdk.program.defaults

import com.dornevia.android.sdk.platform.connection.mapping.LocaleUtils
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.ProgramPreset
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.firmware.FirmwareConstants
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.WriterConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.HaModel
import java.util.Locale

/**
 * Builds default [HaDevice] instances together with their default [HaDeviceProgram] list.
 */
object ProgramFactory {

    private val frequencyMap = mapOf(Pair("EVOKE 440", 440))
    private val haBrandConfiguration = HaBrandConfiguration(0, frequencyMap)
    private val defaultSettings = WriterConfiguration(4, 5, 0x100, 0x2000, 168)
    private val headerSettings =
        FirmwareHeader(
            FirmwareConstants.DEFAULT_VERSION, "test",
            FirmwareConstants.DEFAULT_VERSION, defaultSettings,
            241, 100L, 100L, 100L
        )

    /**
     * Each table reaches a device through copyOf, so changing one device's volumes or finetuning
     * values leaves these templates and other devices unaffected.
     */
    private val firmwareTableA = intArrayOf(0x0, 0x0, 0x7, 0x7, 0x4)
    private val firmwareTableB = intArrayOf(0x0, 0x0, 0x0)
    private val firmwareTableC = intArrayOf(0x0, 0x0, 0x8, 0x12, 0x9)
    private val firmwareTableD = intArrayOf(0x0, 0x0, 0x7, 0x7, 0x4)

    private val DEFAULT_DEVICE_NAME = String.format(Locale.US, "%s_ha_device", "monaural")

    /**
     * Same as createBinauralProgram with the model code fixed at 28.
     */
    @JvmStatic
    fun createProgram(
        side: Side,
        brand: HaBrandConfiguration,
        firmwareConfiguration: FirmwareHeader,
    ): HaDevice {
        return createBinauralProgram(
            side = side,
            modelCode = 28,
            brand = brand,
            firmwareConfiguration = firmwareConfiguration,
        )
    }

    /**
     * Builds the same device as createBinauralProgram and then marks it ready; nothing else
     * differs.
     */
    fun createEnabledProgram(
        side: Side,
        modelCode: Int,
        brand: HaBrandConfiguration,
        firmwareConfiguration: FirmwareHeader,
    ): HaDevice {
        return createBinauralProgram(side, modelCode, brand, firmwareConfiguration).apply {
            isReady = true
        }
    }

    fun createBinauralProgram(
        side: Side,
        modelCode: Int,
        brand: HaBrandConfiguration,
        firmwareConfiguration: FirmwareHeader,
    ): HaDevice {
        val haDeviceName = deviceNameFor(side)
        val haDevice = createModelProgram(haDeviceName, brand, firmwareConfiguration)
        // These assignments must follow createModelProgram, which sets MONAURAL, RIGHT and model
        // code 28; done earlier they would be overwritten. programs is replaced with a fresh list.
        haDevice.apply {
            fittingMode = FittingMode.BINAURAL
            this.side = side
            this.modelCode = modelCode
            programs = defaultPrograms()
        }
        return haDevice
    }

    @JvmStatic
    fun defaultPrograms(): List<HaDeviceProgram> {
        // Position matters: the i-th number is matched with the i-th flag, combo flag and preset,
        // so each ProgramText array needs at least ten entries or buildProgramList fails on an
        // index. The result holds eleven programs: these ten plus key 12.
        val programNumbers = listOf<Int>(0, 1, 2, 3, 4, 5, 6, 20, 18, 100)
        val programFlags: Array<ProgramFlag> = ProgramText.programFlags()
        val compFlags = ProgramText.comboFlags()
        val programIds = programFlags.map { it.index }
        val programPresets = ProgramText.presets()
        // A fitting adds the directional focus program (key 12, focus to the front; 13-15 are its
        // other directions).
        return buildProgramList(programNumbers, programIds, programFlags, compFlags, programPresets) +
            HaDeviceProgram.createForKey(12)!!
    }

    /**
     * For example, Side.RIGHT gives "right_ha_device"; Locale.US keeps lowercasing and formatting
     * independent of the device locale.
     */
    private fun deviceNameFor(side: Side): String =
        String.format(Locale.US, "%s_ha_device", side.name.lowercase(Locale.US))

    private fun buildProgramList(
        numbers: List<Int>,
        programIds: List<Int>,
        flags: Array<ProgramFlag>,
        comboFlags: Array<ProgramFlag>,
        presets: Array<ProgramPreset>,
    ) = numbers.mapIndexed { index, num ->

        val isMt = flags[index] == ProgramFlag.MT
        val isZen = flags[index] == ProgramFlag.ZEN
        val iso = comboFlags[index]
        val isCombo = iso == ProgramFlag.A || iso == ProgramFlag.B || iso == ProgramFlag.C

        // Example: ZEN with combo flag A gives template 38, progVcMode 0x3 and micOn 1. ZEN with
        // combo B gives 0x3 and micOn 0. Without ZEN the result is 0x4 and micOn 0.
        val volParam = if (isZen && isCombo) 0x3 else 0x4
        val tremolo = if (isZen && iso == ProgramFlag.A) 1 else 0
        // Numbers that HaDeviceProgram.isAshaKey accepts become streaming programs with ppStack 2;
        // all others get ppStack 0.
        val isComboProgram = HaDeviceProgram.isAshaKey(num)

        // longKey is true from the sixth position on, that is, for numbers 5, 6, 20, 18 and 100.
        // The template is 38 for ZEN, 0x35 for MT, and otherwise the preset's key.
        HaDeviceProgram(
            programTemplate = if (isZen) 38 else if (isMt) 0x35 else presets[index].key,
            smartSpeakA = flags[index].index,
            smartSpeakB = comboFlags[index].index,
            progVcMode = volParam,
            micOn = tremolo,
            programKey = num,
            location = num,
            longKey = index >= 5,
            streamingProgram = isComboProgram,
            icon = programIds[index],
            ppStack = if (isComboProgram) 2 else 0,
            finetuning = IntArray(3),
            wupsLearning = byteArrayOf(),
            tvStreamId = if (num == 100) {
                // Only program number 100 carries a non-empty tvStreamId.
                byteArrayOf(0x16, 0x21, 0x2c, 0x37)
            } else {
                byteArrayOf()
            },
        )
    }

    private fun createModelProgram(
        haDeviceName: String,
        haDeviceConfig: HaBrandConfiguration,
        firmwareHeader: FirmwareHeader,
    ): HaDevice {

        // The brand name is the model's string under this configuration's price-point mapping; a
        // null string falls back to an empty name.
        val model = HaModel.MODEL_440
        val modelAsString = model.toString(haDeviceConfig.pricePointMapping)
        return HaDevice(haDeviceName).apply {
            fittingMode = FittingMode.MONAURAL
            side = Side.RIGHT
            modelCode = 28
            manufacturer = "Example Audio Ltd"
            privateLabel = haDeviceConfig.privateLabelNumber
            brand = HaBrand(modelAsString ?: "", model)
            config = HaDeviceConfig().apply {
                smartSpeakLanguage = LocaleUtils.en_INT.smartSpeakLanguage
                volumes = firmwareTableC.copyOf()
                neutralVolumes = firmwareTableD.copyOf()
            }
            state = HaDeviceData().apply {
                volumeLevels = firmwareTableA.copyOf()
                programKey = 0
                batteryLevel = 90
                finetuningValues = firmwareTableB.copyOf()
            }
            firmwareVersion = firmwareHeader.version
            isEnabled = true
            productionModel = 19
            programs = defaultPrograms()
        }
    }
}

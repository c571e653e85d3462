/*
 * Builds ProgramResource values (icon name, picture id, photo URI, device-locale and US-English
 * text) for hearing aid programs and caches them by program key. create returns a cached entry
 * when present; otherwise it loads stored preferences by derived key and hands off to
 * createProgramResource. createProgramResource picks a ProgramCategory from the program key and
 * smart-speak flags, adjusts it for the hearing aid model, and the private extension builds and
 * caches the resource. The refresh and remove methods drop cache entries so the next create
 * rebuilds. On construction a coroutine prebuilds resources for the four directional flags.
 */
package com.dornevia.android.pa.personalprograms

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusLeafs
import com.dornevia.android.hearing.util.FileUtils
import com.dornevia.android.hearing.util.getLocalizedResources
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag as SmartSpeak
import com.dornevia.android.sdk.prefs.DeviceUtils
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.data.models.HearingAidModel
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider
import com.dornevia.android.sdk.util.getModelById
import com.dornevia.android.sdk.storage.models.ProgramPreferences
import com.dornevia.magnify.R
import java.util.Locale
import kotlinx.coroutines.launch

class ProgramResourceFactory(
  private val context: Context,
  private val sdk: DorneviaSdk,
  coroutineDispatcherCoroutineProvider: ScopeProvider,
  private val programResourceCacheProvider: ConnectionMonitor,
  private val programPreferenceDaoProvider: ProgramPreferencesDaoProvider
) {
  companion object {
    /**
     * The order matters: a flag's position here indexes HaDeviceProgram.directionalFocusKeys in
     * createForIndexedSmartSpeakPair.
     */
    private val focusLeafs = arrayOf(
        DirectionalFocusLeafs.Direction.FRONT,
        DirectionalFocusLeafs.Direction.BACK,
        DirectionalFocusLeafs.Direction.LEFT,
        DirectionalFocusLeafs.Direction.RIGHT
    )
    /**
     * Matches each direction to the flag with the same name; enum valueOf throws if any name has
     * no matching flag.
     */
    private val smartSpeakList = focusLeafs.map { SmartSpeak.valueOf(it.toString()) }
    /**
     * Second-flag indexes that make a ZEN program count as ZEN+ in isZenPlus.
     */
    private val zenSmartSpeakIndexes =
      intArrayOf(SmartSpeak.A.index, SmartSpeak.B.index, SmartSpeak.C.index)
  }

  private val coroutineScope = coroutineDispatcherCoroutineProvider.scope
  /**
   * Both getters call the provider's get() on every access rather than holding one instance.
   */
  private val preferenceDao2 get() = programPreferenceDaoProvider.get()
  private val resourceCache2 get() = programResourceCacheProvider.get()

  /**
   * Runs asynchronously, so the directional resources may not be cached yet when the constructor
   * returns.
   */
  init {
    coroutineScope.launch {
      refreshAllSmartSpeaks()
    }
  }

  /**
   * Null when there is no valid current device or its config has no locale; createProgramResource
   * then falls back to the context's own resources.
   */
  private val locale: Locale?
    get() = sdk.deviceService.currentDevice
      .takeIf { DeviceUtils.isValid(it) }
      ?.config?.locale

  /**
   * True only when flag A is ZEN and flag B is one of A, B or C; such programs get no suffix in
   * buildResourceText.
   */
  private fun HaDeviceProgram?.isZenPlus(): Boolean =
      this != null &&
      smartSpeakA == SmartSpeak.ZEN.index &&
      smartSpeakB in zenSmartSpeakIndexes

  /**
   * Removing first forces create past the cache, and create stores the rebuilt resource again.
   */
  fun refreshProgram(haDeviceProgram: HaDeviceProgram) {
    resourceCache2.remove(haDeviceProgram.programKey)
    create(haDeviceProgram)
  }


  fun removeProgram(programInfo: HaDeviceProgram) {
    resourceCache2.remove(programInfo.programKey)
  }

  fun removeProgramKeys(programKeys: List<Int>) {
    if (programKeys.isEmpty()) return
    for (key in programKeys) {
      resourceCache2.remove(key)
    }
  }

  /**
   * The body is a plain synchronous create; suspend only lets coroutine callers use it.
   */
  suspend fun getResourceAsync(program: HaDeviceProgram): ProgramResource = create(program)

  suspend fun refreshAllSmartSpeaks() {
    smartSpeakList.forEach { createForSmartSpeak(it) }
  }

  /**
   * Skips the cache lookup and the preference DAO, but the result is still written to the cache.
   */
  fun loadProgramResource(
    program: HaDeviceProgram,
    preferences: ProgramPreferences?
  ): ProgramResource = createProgramResource(program, preferences)

  /**
   * A cache hit is returned as is, so productionModelIndex only affects newly built resources.
   */
  fun create(
    haDeviceProgram: HaDeviceProgram,
    productionModelIndex: Int = 0
  ): ProgramResource = resourceCache2.get(haDeviceProgram.programKey) ?: createProgramResource(
      haDeviceProgram,
      preferenceDao2.getByDerivedKey(haDeviceProgram.derivedKey),
      productionModelIndex
  )

  private fun createProgramResource(
    program: HaDeviceProgram,
    preferences: ProgramPreferences?,
    productionModelIndex: Int = 0
  ): ProgramResource {
    // Branches are tried in order: the reserved key -100, special keys, ASHA keys, then
    // smart-speak flags.
    return when {
      // Key reserved for the directional focus program
      program.programKey == -100 ->
        program
          .createProgramResource(
              ProgramCategory.DirectionalFocus,
              preferences
          )

      // Special keys use the DEX category, swapped for a model-specific variant by
      // resolveResourceConfiguration.
      program.isSpecialProgramKey() -> {
        program
          .createProgramResource(
              resolveResourceConfiguration(
                  program,
                  ProgramCategory.DEX,
                  getModelById(productionModelIndex)
              ),
              preferences
          )
      }

      program.isAshaProgramKey() ->
        program
          .createProgramResource(
              resolveResourceConfiguration(
                  program,
                  when {
                    program.isProgramKey20 -> ProgramCategory.ASHA_MUSIC
                    else -> ProgramCategory.ASHA_SPEECH
                  },
                  getModelById(productionModelIndex)
              ),
              preferences
          )
      else -> {
        // Built only when flag B is set: a synthetic program with B alone as its first flag, so
        // building it cannot recurse further. Its key is this program's key unless B is a
        // directional flag, so it is briefly cached under that key until the final put replaces
        // it.
        val fallbackResourceForPersonalProgram =
          if (program.smartSpeakB != SmartSpeak.NO_MESSAGE.index) {
            createForIndexedSmartSpeakPair(
                program.programKey,
                SmartSpeak.from(program.smartSpeakB),
                SmartSpeak.NO_MESSAGE
            )
          } else null

        when {
          // TS3 programs skip category lookup; textIdResId also swaps their text for the TV
          // string.
          program.isTs3Program -> program
            .createProgramResource(
                ProgramCategory.TS3,
                preferences,
                fallbackResourceForPersonalProgram
            )

          else -> {
            val firstSmartSpeakElement = SmartSpeak.from(program.smartSpeakA)

            // An exact category match on flag A is tried only when flag B is empty; otherwise
            // resource stays null and the code below decides.
            val resource = when (program.smartSpeakB == SmartSpeak.NO_MESSAGE.index) {
              true -> ProgramCategory.values().firstOrNull { it.smartSpeak == firstSmartSpeakElement }
              false -> null
            }?.let {
              program
                .createProgramResource(
                    resolveResourceConfiguration(
                        program,
                        it,
                        getModelById(productionModelIndex)
                    ),
                    preferences,
                    fallbackResourceForPersonalProgram
                )
            }

            // Example: A = ZEN, B = B gives ZenPlus2; any other A falls to
            // findConfigurationBySmartSpeak.
            resource ?: let {
              when (program.smartSpeakA == SmartSpeak.ZEN.index) {
                true -> {
                  program
                    .createProgramResource(
                        SmartSpeak.from(program.smartSpeakB).resolveZenResources(),
                        preferences,
                        fallbackResourceForPersonalProgram
                    )
                }
                else ->
                  program
                    .createProgramResource(
                        resolveResourceConfiguration(
                            program,
                            findConfigurationBySmartSpeak(firstSmartSpeakElement),
                            getModelById(productionModelIndex)
                        ),
                        preferences,
                        fallbackResourceForPersonalProgram
                    )
              }
            }
          }
        }
      }
    }
  }

  /**
   * Builds the resource of the program this one is based on, with -1 as model index; a cache hit
   * ignores it.
   */
  fun getResourceForProgram(haDeviceProgram: HaDeviceProgram): ProgramResource {
    val program =
      sdk.deviceService.getProgramByIndex(haDeviceProgram.basedOnProgramKey)
    return create(program, -1)
  }

  private fun findConfigurationBySmartSpeak(
    smartSpeak: SmartSpeak
  ): ProgramCategory = ProgramCategory.values()
    .firstOrNull {
      // Also matches a different flag constant that shares the index; with no match the result is
      // Unknown.
      it.smartSpeak == smartSpeak || it.smartSpeak.index == smartSpeak.index
    } ?: ProgramCategory.Unknown

  private fun HaDeviceProgram.createProgramResource(
    category: ProgramCategory,
    preferences: ProgramPreferences?,
    fallbackResourceForPersonalProgram: ProgramResource? = null
  ): ProgramResource {
    // Read once so the resources used and the locale stored in the resource agree.
    val locale = locale
    val localizedContext =
      locale?.let(context::getLocalizedResources) ?: context.resources
    // defaultText is always resolved in US English, whatever the device locale.
    val defaultLocale =
      context.getLocalizedResources(Locale.US)

    val iconResourceId = category.iconStyleResourceId
    val pictureResourceId = category.pictureResourceId

    val text =
      buildResourceText(
          this,
          preferences,
          fallbackResourceForPersonalProgram,
          textIdResId(category),
          localizedContext
      )

    val defaultText =
      buildResourceText(
          this,
          preferences,
          fallbackResourceForPersonalProgram,
          textIdResId(category),
          defaultLocale
      )

    // A stored icon identifier overrides the category's icon entry name.
    val iconResourceName = preferences?.iconResourceIdentifier ?: localizedContext
      .getResourceEntryName(iconResourceId)

    // Uses the user's photo only if its file still exists, else the category drawable's URI when
    // its id is non-zero, else an empty string.
    val photoUri = when {
      preferences?.photoUri != null && FileUtils.fileExists(preferences.photoUri) ->
        preferences.photoUri!!
      pictureResourceId != 0 -> FileUtils.getResourceUri(context, pictureResourceId).toString()
      else -> ""
    }

    val resource =
      ProgramResource(
          iconResourceName,
          fallbackResourceForPersonalProgram,
          pictureResourceId,
          photoUri,
          text,
          text,
          defaultText,
          locale,
          iconResourceId,
          pictureResourceId,
          textIdResId(category)
      )

    // Every build is cached, including loadProgramResource results and the synthetic fallback
    // programs.
    resourceCache2.put(programKey, resource)

    return resource
  }

  private fun HaDeviceProgram.textIdResId(category: ProgramCategory) =
      when (isTs3Program) {
        true -> ProgramCategory.TV.textResourceId
        else -> category.textResourceId
      }

  @StringRes
  private fun ProgramResource?.textResId() = this?.stringResId ?: 0

  fun createForSmartSpeak(smartSpeakA: SmartSpeak): ProgramResource = createForSmartSpeakPair(
      smartSpeakA,
      SmartSpeak.NO_MESSAGE
  )

  /**
   * Uses 256 as the key whenever flag A is not one of the directional flags.
   */
  fun createForSmartSpeakPair(
    smartSpeakA: SmartSpeak,
    smartSpeakB: SmartSpeak
  ): ProgramResource = createForIndexedSmartSpeakPair(
      256,
      smartSpeakA,
      smartSpeakB
  )

  fun createForSmartSpeakWithIndex(index: Int, smartSpeakA: SmartSpeak) =
      createForIndexedSmartSpeakPair(index, smartSpeakA, SmartSpeak.NO_MESSAGE)

  /**
   * Key choice example: a flag at position 0 of smartSpeakList takes directionalFocusKeys[0];
   * indexOf gives -1 for other flags, getOrNull yields null, and index is used. The program then
   * goes through create, so a cached entry under that key wins.
   */
  fun createForIndexedSmartSpeakPair(
    index: Int,
    smartSpeakA: SmartSpeak,
    smartSpeakB: SmartSpeak
  ) = HaDeviceProgram(
      programKey =
      smartSpeakList.indexOf(smartSpeakA).let { id ->
        HaDeviceProgram.directionalFocusKeys.getOrNull(id).let {
          return@let it ?: index
        }
      },
      programTemplate = -1,
      wupsLearning = byteArrayOf(),
      finetuning = intArrayOf(),
      smartSpeakA = smartSpeakA.index,
      smartSpeakB = smartSpeakB.index
  ).let(this@ProgramResourceFactory::create)

  /**
   * Drops the cached entry, then rebuilds from the device's current program at that key.
   */
  fun refreshProgramByKey(key: Int) {
    resourceCache2.remove(key)
    sdk.deviceService
      .getProgramByIndex(key)
      .run(this@ProgramResourceFactory::create)
  }

  /**
   * B values A, B and C map to the three ZEN+ categories; any other flag gives plain Zen.
   */
  fun SmartSpeak.resolveZenResources(): ProgramCategory = when (this) {
    SmartSpeak.A -> ProgramCategory.ZenPlus1
    SmartSpeak.B -> ProgramCategory.ZenPlus2
    SmartSpeak.C -> ProgramCategory.ZenPlus3
    else -> ProgramCategory.Zen
  }

  /**
   * Universal, DEX and Favorite get FS4 or CONBAT variants; the four focus categories may get a
   * directional picture; anything else is returned unchanged.
   */
  fun resolveResourceConfiguration(
    haDeviceProgram: HaDeviceProgram,
    programResourceConfigurations: ProgramCategory,
    productionModel: HearingAidModel
  ): ProgramCategory {
    return when (programResourceConfigurations) {
      ProgramCategory.Universal -> {
        when (productionModel) {
          HearingAidModel.FS4 -> ProgramCategory.UNIVERSAL_FS4
          HearingAidModel.CONBAT -> ProgramCategory.UNIVERSAL_CONBAT
          HearingAidModel.BOLT,
          HearingAidModel.FS2,
          HearingAidModel.UNKNOWN -> programResourceConfigurations
        }
      }
      ProgramCategory.DEX -> {
        when (productionModel) {
          HearingAidModel.FS4 -> ProgramCategory.DEX_FS4
          HearingAidModel.CONBAT -> ProgramCategory.DEX_CONBAT
          HearingAidModel.BOLT,
          HearingAidModel.FS2,
          HearingAidModel.UNKNOWN -> programResourceConfigurations

        }
      }
      ProgramCategory.Favorite -> {
        when (productionModel) {
          HearingAidModel.FS4 -> ProgramCategory.FAVORITE_FS4
          HearingAidModel.CONBAT -> ProgramCategory.FAVORITE_CONBAT
          HearingAidModel.BOLT,
          HearingAidModel.FS2,
          HearingAidModel.UNKNOWN -> programResourceConfigurations
        }.apply {
          // This assigns to the category object itself, so the picture stays set for every later
          // use of that same category, and the next Favorite resolution overwrites it.
          pictureResourceId = when (haDeviceProgram.personalProgramType) {
            PersonalProgramType.PP_TYPE_TS3 -> R.drawable.pb_tvplay_favorite
            PersonalProgramType.PP_TYPE_ASHA -> R.drawable.pb_streaming_favorite
            else -> R.drawable.pb_favorite
          }
        }
      }
      ProgramCategory.LeftFocus,
      ProgramCategory.RightFocus,
      ProgramCategory.Front,
      ProgramCategory.Back -> {
        setPictureForProductionModel(productionModel, programResourceConfigurations)
      }
      else -> programResourceConfigurations
    }
  }

  /**
   * Sets the directional-focus picture on the shared category object for FS4, FS2 and CONBAT.
   * Other models return it untouched, so it keeps whatever picture an earlier call assigned.
   */
  fun setPictureForProductionModel(
    productionModel: HearingAidModel,
    programResourceConfigurations: ProgramCategory
  ): ProgramCategory {
    return when (productionModel) {
      HearingAidModel.FS4,
      HearingAidModel.FS2,
      HearingAidModel.CONBAT -> {
        programResourceConfigurations.apply {
          pictureResourceId =
              R.drawable.pb_directional_focus
        }
      }
      else -> {
        programResourceConfigurations
      }
    }
  }

  /**
   * A non-empty stored name wins in every case. Otherwise the category string is used, and if flag
   * B is set on a non-ZEN+ program a space and a suffix follow. For non-personal programs the
   * suffix is the fallback resource's string; for personal ones it is the raw B index, e.g. 3
   * gives "<category text> 3".
   */
  private fun buildResourceText(
    haDeviceProgram: HaDeviceProgram?,
    preferences: ProgramPreferences?,
    fallbackResourceForPersonalProgram: ProgramResource?,
    textIdResId: Int,
    localizedContext: Resources
  ): String? {
    val name = preferences?.name.takeIf { !it.isNullOrEmpty() }

    return name ?: haDeviceProgram?.let {
      val flag = it.smartSpeakB != SmartSpeak.NO_MESSAGE.index
      val isSpecial =
        !it.isZenPlus() and
            flag

      when {
        isSpecial -> "${localizedContext.getString(textIdResId)} " +
            when {
              !it.isPersonalProgram ->
                localizedContext.getString(fallbackResourceForPersonalProgram.textResId())
              else -> it.smartSpeakB.toString()
            }
        else -> localizedContext.getString(textIdResId)
      }
    }
  }

  /**
   * Each key is dropped from the cache and rebuilt in turn.
   */
  fun refreshPrograms(programKeys: Iterable<Int>) = programKeys.forEach(::refreshProgramByKey)
}

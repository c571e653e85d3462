package com.dornevia.android.hearing.util

import android.content.Context
import android.content.res.Resources.NotFoundException
import android.graphics.Bitmap
import android.os.Build
import android.util.TypedValue
import androidx.annotation.ArrayRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.ui.catalog.util.getResourceId
import com.dornevia.ui.catalog.util.getResourceStringFromName
import com.dornevia.ui.catalog.util.getStringResourceForLocale
import java.util.Locale

/**
 * This class is responsible for resolving the resources
 */
open class AndroidResourceResolver(open val context: Context) : ResourceProvider {

    // Package name without the ".debug" suffix, and the app's version name
    private val packageName: String = context.packageName.replace(".debug", "")
    /**
     * Uses the unstripped package name, since that is the name the package is installed under.
     */
    private val appVersionName: String = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    // Function to convert a given key to snake case
    private fun String.toSnakeCase(): String {
        var result = this
        val pattern = "([a-z])([A-Z]+)"
        // Splits a lower-case letter from the capitals that follow it, then lowercases everything.
        // For example, "ssl_tagging_programName" becomes "ssl_tagging_program_name". A run of
        // capitals stays one word: "myURLKey" becomes "my_urlkey".
        result = result.replace(pattern.toRegex(), "$1_$2").lowercase(Locale.getDefault())
        return result
    }

    // Get the string resource for the given key
    override fun getStringByName(key: String): String {
        // The prefix is added before conversion, so a key like "volumeUp" resolves to
        // "ssl_tagging_volume_up".
        val snakeCaseKey = "ssl_tagging_$key".toSnakeCase()
        return getStringByIdentifier(snakeCaseKey)
    }

    override fun getDrawableId(key: String): Int {
        val snakeCaseKey = "ssl_tagging_$key".toSnakeCase()
        try {
            // An identifier of 0 is treated as missing. That throw is caught just below and
            // rethrown with the lookup exception as its cause, so callers always see "Unable to
            // find resource <name>".
            val identifier = context.getIdForStringResource("ssl_tagging_$key".toSnakeCase())
            if (identifier == 0) {
                throw NotFoundException("Unable to find resource for identifier: $snakeCaseKey")
            }
            return identifier
        } catch (e: NotFoundException) {
            throw NotFoundException("Unable to find resource $snakeCaseKey", e)
        }
    }

    open fun getStringArray(@ArrayRes arrayResId: Int): Array<String> {
        return context.resources.getStringArray(arrayResId)
    }

    override fun getString(resId: Int): String {
        return context.getString(resId)
    }

    override fun getLocalizedString(i: Int, locale: Locale): String {
        try {
            val identifier = context.getStringResourceForLocale(locale, i)
            // Same check as the numeric lookups; a string result never equals 0
            if ((identifier as Any) == 0) {
                throw NotFoundException("Unable to find resource for identifier: $i")
            }
            return identifier
        } catch (e: NotFoundException) {
            throw NotFoundException("Unable to find resource $i", e)
        }
    }

    override fun getStringResId(stringResource: String): Int {
        try {
            // The name is used as given, with no prefix or snake-case conversion, unlike
            // getStringByName and getDrawableId.
            val identifier = context.getIdForStringResource(stringResource)
            if (identifier == 0) {
                throw NotFoundException("Unable to find resource for identifier: $stringResource")
            }
            return identifier
        } catch (e: NotFoundException) {
            throw NotFoundException("Unable to find resource $stringResource", e)
        }
    }

    // Fetch the string resource with the given name.
    // Throws NotFoundException naming the identifier if it cannot be resolved
    open fun getStringByIdentifier(identifier: String): String {
        try {
            val string = context.getResourceStringFromName(identifier)
            // Same check as the numeric lookups; a string result never equals 0
            if ((string as Any) == 0) {
                throw NotFoundException("Unable to find resource for identifier: $identifier")
            }
            return string
        } catch (e: NotFoundException) {
            throw NotFoundException("Unable to find resource $identifier", e)
        }
    }

    // Get the package name without the ".debug" suffix
    override fun getPackageName2(): String {
        return packageName
    }

    override fun getColor(i: Int): Int {
        return ContextCompat.getColor(context, i)
    }

    // Retrieves the label of the option that grants background location access.
    @RequiresApi(Build.VERSION_CODES.R)
    open fun getBackgroundPermissionLabel(): String {
        return context.packageManager.getBackgroundPermissionOptionLabel().toString()
    }

    // Get the resource name of the given id
    override fun getResourceName(i: Int): String {
        return context.resources.getResourceEntryName(i)
    }

    // Get the version name of the app
    override fun getLanguage(): String {
        return appVersionName
    }

    // Path of the internal file named by the given string resource.
    override fun getStringSafe(i: Int): String {
        return FileUtils.getFileFromInternalStorage(context, getString(i)).toString()
    }

    open fun isFeatureEnabled(): Boolean {
        return context.isSystemLightThemeSelected()
    }

    // Loads the image at the given URI, saves it to an internal file and returns the file's path.
    override suspend fun fetchAidProfile(
        skipOrientation: Boolean,
        uriString: String,
        width: Int,
        height: Int,
        program: HaDeviceProgram
    ): String {
        // Convert the URI string to a Uri object
        val uri = uriString.toUri()
        // Load the bitmap
        val bitmap = BitmapLoader
            .loadScaledBitmap(context, uri, width, height)
        // Optional orientation transform
        val finalBitmap = if (skipOrientation) {
            bitmap
        } else {
            // The orientation value is parsed from the same URI string that the image was loaded
            // from.
            val orientation = uriString.exifOrientation()
            bitmap.applyExifOrientation(orientation)
        }
        val fileName = FileUtils.buildImageFileName(
            program.programKey,
            program.location,
            program.programTemplate
        )
        // Save the bitmap and get the new file path
        val newFilePath = saveBitmapToInternal(finalBitmap, fileName)
        // Recycle the saved bitmap to free memory
        finalBitmap.recycle()
        return newFilePath
    }

    // Get the float value of the given resource ID
    override fun getDimension(i: Int): Float {
        val outValue = TypedValue()
        // resolveRefs is true, so a resource that points at another resource is followed to its
        // final value before the float is read.
        context.resources.getValue(i, outValue, true)
        return outValue.float
    }

    /**
     * Retrieves the style resource identifier for the given name.
     *
     * @param programIconResourceIdentifier The name of the style resource to retrieve.
     * @return Returns the ID of the resource if found. Throws NotFoundException if the resource could not be resolved.
     */
    override fun getIdentifier(programIconResourceIdentifier: String): Int {
        try {
            // The lookup is restricted to the "style" resource type, whatever the parameter name
            // suggests.
            val identifier = context.getResourceId(programIconResourceIdentifier, "style")
            if (identifier == 0) {
                throw NotFoundException("Unable to find resource for identifier: $programIconResourceIdentifier")
            }
            return identifier
        } catch (e: NotFoundException) {
            throw NotFoundException("Unable to find resource $programIconResourceIdentifier", e)
        }
    }

    // Save the given bitmap to an internal file
    open fun saveBitmapToInternal(bitmap: Bitmap, fileNameSuffix: String): String {
        return FileUtils.saveBitmapToCache(context, bitmap, fileNameSuffix)
    }
}

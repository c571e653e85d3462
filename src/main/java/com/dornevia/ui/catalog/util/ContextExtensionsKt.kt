package com.dornevia.ui.catalog.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dornevia.ui.catalog.R
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Each access creates an inflater from this view's context, so inflated views pick up that
 * context's theme.
 */
val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * Extension function for Context to check for RTL language.
 *
 * @return Boolean flag if the context is laid out in "Right to Left" direction.
 */
fun Context.isDirectionRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * Get view position on the screen.
 *
 * @return [IntArray] of view position.
 */
val View.locationOnScreen: IntArray
    get() = IntArray(2).also { getLocationOnScreen(it) }

/**
 * Extension to retrieve a color resource value in the form of a hex "RGB" String.
 *
 * @param colorRes Color resource ID.
 *
 * @return String representing a color in the #RRGGBB format.
 */
fun Context.getColorHexFromRes(colorRes: Int): String = "#${java.lang.Integer.toHexString(getColorFromRes(colorRes) and 0xffffff).padStart(6, '0')}"

/**
 * Retrieves a drawable associated with a particular resource ID.
 *
 * @param drawableRes ID of resource
 * @return Drawable An object that can be used to draw this resource, or null if the resource could not be found.
 * @see ContextCompat.getDrawable
 */
fun Context.getDrawableFromRes(drawableRes: Int): Drawable? = ContextCompat.getDrawable(this, drawableRes)

/**
 * Inflate layout XML resource and return the corresponding [View].
 *
 * See [LayoutInflater.inflate].
 *
 * @param layoutRes Resource ID to be inflated.
 * @param parent Optional view to be the parent of the generated hierarchy.
 * @param attachToRoot Whether the inflated hierarchy should be attached to [parent].
 *
 * @return [View] Root of the inflated hierarchy.
 */
fun Context.inflate(@LayoutRes layoutRes: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View = LayoutInflater.from(this).inflate(layoutRes, parent, attachToRoot)

/**
 * Extension to retrieve a color resource value from the resources.
 *
 * @param colorRes Color resource ID.
 *
 * @return Int Color value in ARGB.
 */
fun Context.getColorFromRes(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * Extension to hide the keyboard for this view.
 *
 * @param delay Delay in milliseconds after which [onKeyboardHidden] is run; with 0 it is not run.
 * @param onKeyboardHidden Action to be performed after requesting to hide the keyboard.
 */
fun View.hideKeyboard(delay: Long, onKeyboardHidden: () -> Unit) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply { hideSoftInputFromWindow(windowToken, 0) }
    // A zero delay means the callback is never run, not that it runs at once; the hide request
    // above is made either way.
    if (delay != 0L) {
        // The callback runs on the view's message queue after delay milliseconds.
        postDelayed(Function0Runnable(onKeyboardHidden), delay)
    }
}

/**
 * Prevent multiple clicks on a view.
 *
 * After performing the click action we disable the view for the given amount of time. When the time has passed,
 * we re-enable the view. By doing this we prevent multiple consecutive clicks in a given time window.
 *
 * @param disablePeriod The amount of time to disable the view.
 */
fun View.preventMultipleClicks(disablePeriod: Long) {

    // A disabled view does not dispatch clicks, so taps arriving before the posted re-enable are
    // dropped.
    isEnabled = false

    val enableClick = { isEnabled = true }

    // disablePeriod is in milliseconds, as postDelayed expects; each call posts its own re-enable.
    postDelayed(enableClick, disablePeriod)
}

/**
 * Extension for finishing the activity with a negative result.
 *
 * @param bundle Optional bundle to pass through.
 */
fun Activity.finishWithNegativeResult(bundle: Bundle?) {
    // An Intent is passed even when bundle is null, so the result always carries a data Intent,
    // possibly with no extras.
    finishWithNegativeResult(Intent().apply {
        if (bundle != null) {
            putExtras(bundle)
        }
    })
}

/**
 * Extension for finishing the activity with a negative result.
 *
 * @param data Data intent to pass through.
 */
fun Activity.finishWithNegativeResult(data: Intent?) {
    // Always RESULT_CANCELED with a plain finish, never finishAfterTransition.
    finishWithResult(Activity.RESULT_CANCELED, false, data)
}

/**
 * Extension for finishing the activity with a result.
 *
 * @param resultCode Result code that we include in the finishing result.
 * @param withTransition Boolean param to set if we will use default finish or finishAfterTransition.
 * @param data Data intent to pass through.
 */
fun Activity.finishWithResult(resultCode: Int, withTransition: Boolean, data: Intent?) {
    // With null data the code-only setResult is used, so the caller receives no Intent.
    data?.let{ setResult(resultCode, data)} ?: setResult(resultCode)
    // finishAfterTransition reverses a shared-element enter transition if one ran; otherwise it
    // finishes like finish().
    if (withTransition) finishAfterTransition()
    else finish()
}

/**
 * Wait until the view is laid out, then apply function.
 *
 * @param function Function to be invoked after the view is laid out.
 */
inline fun <V : View> V.postApply(crossinline function: V.() -> Unit) {
    // The block is queued rather than run now, so it sees the view after work already queued on
    // its looper, such as a pending layout.
    post {
        function()
    }
}

/**
 * Extension to get a resource string with a string id that we do not really know
 * It is required that the the id is a string (foo) and not an id (R.string.foo)
 *
 * @param name A string identifying a string resource, as a String
 * @return string
 */
fun Context.getResourceStringFromName(name: String) : String {
    // getIdentifier returns 0 when no string with this name exists in this package; getString(0)
    // then throws Resources.NotFoundException.
    val id: Int = resources.getIdentifier(name, "string", packageName)
    return getString(id)
}

/**
 * Extension function to get Resource ID from string name.
 * ResourceType ~= id, string, layout, attr, etc.
 *
 * @param name String identifier of resource.
 * @param defType String resource type.
 *
 * @return resource ID Int.
 */
fun Context.getResourceId(name:String, defType:String) : Int {
    return try {
        // An unknown name yields 0 here.
        resources.getIdentifier(name, defType, packageName)
    } catch (e: Resources.NotFoundException) {
        // Reads name as a numeric ID, e.g. "2131230" gives 2131230; a non-numeric name throws
        // NumberFormatException.
        Integer.parseInt(name)
    }
}

/**
 * Sets VectorDrawable from resources to ImageView Widget.
 *
 * @param image The image **vector** resource id (not [Drawable]).
 * @param theme Theme resource id to change [VectorDrawable] tint.
 */
fun ImageView.setThemedVectorDrawable(@DrawableRes image: Int, @StyleRes theme: Int) {
    setImageDrawable(context.getThemedVectorDrawable(image, theme))
}

/**
 * Returns [VectorDrawable]s for the given theme.
 *
 * @param image The image **vector** resource id (not [Drawable]).
 * @param theme Theme resource id to change [VectorDrawable] tint; must not be 0.
 */
fun Context.getThemedVectorDrawable(@DrawableRes image: Int, @StyleRes theme: Int): VectorDrawableCompat {
    // The return inside let leaves the function, so the outer error is reached only when theme is
    // Resources.ID_NULL (0).
    theme.takeIf { it != Resources.ID_NULL }?.let {
        // The wrapper layers theme over this context's theme, so theme attributes referenced by
        // the vector resolve against it.
        val themedContext = ContextThemeWrapper(this, it)
        // create returns null when image cannot be loaded as a vector; that surfaces as
        // IllegalStateException.
        return VectorDrawableCompat.create(resources, image, themedContext.theme)
            ?: error("Vector drawable couldn't be correctly resolved")
    } ?: error("Parameter themeResId must not be 0x0.")
}

/**
 * Function to request a localized string text for given locale.
 *
 * @param locale Current Locale.
 * @param textRes string text resource ID.
 *
 * @return Locale String for given resource ID.
 */
fun Context.getStringResourceForLocale(locale: Locale, textRes: Int): String {

    // A copy is changed so this context's own configuration keeps its locale.
    val config = Configuration(this.resources.configuration).apply {
        setLocale(locale)
    }

    // The new context resolves resources for locale without changing the app's locale.
    val localizedContext = createConfigurationContext(config)
    // getText can return styled text; toString drops the spans.
    return localizedContext.getText(textRes).toString()
}

/**
 * Convert a time from milliseconds to seconds.
 *
 * @param millis Milliseconds value to be converted.
 * @return [Long] time value converted in seconds.
 */
fun millisToSeconds(millis: Long): Long {
    // Truncates toward zero: 1999 ms gives 1, -1500 ms gives -1.
    return TimeUnit.MILLISECONDS.toSeconds(millis)
}

/**
 * Sets divider for Horizontal and/or vertical directions.
 *
 * @param orientation [DividerItemDecoration.HORIZONTAL] or [DividerItemDecoration.VERTICAL].
 * @param divider Drawable of the divider; nothing is added when null.
 */
fun RecyclerView.setDivider(orientation: Int, divider: Drawable?) {
    if (divider != null) {
        DividerItemDecoration(context, orientation).apply {
            this.setDrawable(divider)
            // Each call adds another decoration, so calling twice draws the divider twice.
            this@setDivider.addItemDecoration(this)
        }
    }
}

/**
 * Sets Rect for either LTR or RTL languages.
 *
 * @param start Start value of Rect.
 * @param end End value of Rect.
 */
fun Rect.set(context: Context, start: Int, top: Int, end: Int, bottom: Int) {
    // In RTL, start maps to right: start = 4, end = 8 sets left = 8, right = 4.
    val (left, right) = if (context.isDirectionRtl()) end to start else start to end
    set(left, top, right, bottom)
}

/**
 * Returns end of the Rect for either LTR or RTL languages.
 *
 * @param context Context used to check the layout direction.
 */
fun Rect.end(context: Context): Int {
    // Mirrors set(): in RTL the end value is stored in left.
    return if (context.isDirectionRtl()) left else right
}

/**
 * Returns a drawable object from resources for the given ID, or returns default value if resource not found.
 *
 * @param drawableResId The desired resource identifier, as generated by the aapt tool. This integer encodes the package, type, and resource entry.
 * @param default Drawable object that will be returned if there was no resource for given drawableResId.
 * @return Drawable method will return either default value or an object that can be used for drawable view of this resource.
 */
fun Context.getDrawableOrDefault(@DrawableRes drawableResId: Int, default: Drawable?): Drawable? =
    try {
        ContextCompat.getDrawable(this, drawableResId)
    } catch (exception: Resources.NotFoundException) {
        // Only a missing resource yields default; other exceptions propagate.
        default
    }

/**
 * Get screen width in pixels.
 *
 * @return Screen width as Int.
 */
fun Context.getScreenWidth(): Int {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = Objects.requireNonNull(windowManager).defaultDisplay
    val metrics = DisplayMetrics()
    display.getMetrics(metrics)
    // Pixels, not dp, for the current orientation.
    return metrics.widthPixels
}

/**
 * Convert color from theme attr to int value.
 *
 * @param attrResId Attribute resource ID.
 *
 * @return converted value as Int.
 */
fun Context.getColorFromAttr(@AttrRes attrResId: Int): Int {
    val typedValue = TypedValue()
    // resolveRefs = true follows references to the final value; a missing attribute leaves data at
    // 0, which is transparent.
    theme.resolveAttribute(attrResId, typedValue, true)
    return typedValue.data
}

/**
 * Horizontal margin between the screen edge and the content, in pixels.
 */
fun Context.getScreenMargin(): Int = resources.getDimensionPixelSize(R.dimen.screen_margin)

/** Stops the running scroll, after [delayMillis] when that is above 0. */
fun RecyclerView.cancelScroll(delayMillis: Long) {
    if (delayMillis > 0) postDelayed(::stopScroll, delayMillis) else stopScroll()
}

@file:JvmName("AndroidExtensionUtils")
@file:JvmMultifileClass

package com.dornevia.android.hearing.util

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageSwitcher
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.dornevia.android.pa.databinding.BindingComponentImpl
import androidx.databinding.ViewDataBinding
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.sharing.model.ErrorMessage
import com.dornevia.ui.catalog.util.finishWithNegativeResult
import com.dornevia.ui.catalog.util.getColorFromRes
import com.dornevia.ui.catalog.util.getDrawableFromRes
import com.dornevia.ui.catalog.util.getScreenWidth
import com.dornevia.ui.catalog.util.inflate
import com.dornevia.ui.catalog.util.postApply
import com.dornevia.ui.catalog.util.preventMultipleClicks
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

// Android helpers used across the app. The Kotlin names are the ones callers use; a @JvmName gives
// the name AndroidExtensionsKt2 (the Java facade) calls, where the two differ.

/** Click window of the debounced click helpers, as in DebouncedClickListener.wrap. */
private const val CLICK_DEBOUNCE_MS = 500L

/**
 * Adds observer to this lifecycle and removes it again once targetEvent has been dispatched to it.
 */
fun Lifecycle.addObserverAutoCancel(observer: LifecycleObserver, targetEvent: Lifecycle.Event) {
    // Upward events reach observers oldest first and downward ones newest first, so the remover is
    // placed on the side that lets observer still receive targetEvent itself.
    val downward = targetEvent == Lifecycle.Event.ON_PAUSE || targetEvent == Lifecycle.Event.ON_STOP ||
            targetEvent == Lifecycle.Event.ON_DESTROY
    val remover = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == targetEvent) {
                removeObserver(observer)
                removeObserver(this)
            }
        }
    }
    if (downward) addObserver(remover)
    addObserver(observer)
    if (!downward) addObserver(remover)
}

fun dispatchLifecycleEvent(lifecycle: Lifecycle, observer: LifecycleObserver, targetEvent: Lifecycle.Event) =
    lifecycle.addObserverAutoCancel(observer, targetEvent)

@Suppress("DEPRECATION")
fun clearLightStatusBar(activity: Activity) {
    activity.window.decorView.systemUiVisibility =
        activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}

@Suppress("DEPRECATION")
fun clearLightNavigationBar(activity: Activity) {
    activity.window.decorView.systemUiVisibility =
        activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
}

@Suppress("DEPRECATION")
fun View.setLightStatusBar() {
    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

@Suppress("DEPRECATION")
fun View.setLightNavigationBar() {
    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
}

/** Leaves immersive mode: the status and navigation bars show again. */
@Suppress("DEPRECATION")
fun Activity.resetImmersiveMode() {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

/** Lays the content out under a transparent status bar; the navigation bar keeps its colour. */
@Suppress("DEPRECATION")
fun Activity.setTransparentOverlayStatusBarWithColoredNavbar() {
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
}

fun Activity.setSystemNavigationColor(@ColorRes colorRes: Int) {
    window.navigationBarColor = getColorFromRes(colorRes)
}

fun setResultCode(activity: Activity?, @ColorRes colorRes: Int) {
    activity?.setSystemNavigationColor(colorRes)
}

/** Finishes with RESULT_CANCELED and no data. */
fun Activity.finishWithNegativeResultNoData() = finishWithNegativeResult(null as Intent?)

fun Activity.finishWithNegativeIntent(intent: Intent) = finishWithNegativeResult(intent)

fun Activity.finishWithNegativeData(data: Bundle) = finishWithNegativeResult(data)

fun Activity.finishWithPositiveIntent(intent: Intent) = finishWithResult(Activity.RESULT_OK, true, intent)

fun Activity.finishWithPositiveResult(savedInstanceState: Bundle?) =
    finishWithResult(Activity.RESULT_OK, true, Intent().apply { savedInstanceState?.let { putExtras(it) } })

/** Sets the result; the activity finishes only when finish is true. */
fun Activity.finishWithResult(resultCode: Int, finish: Boolean, intent: Intent?) {
    setResult(resultCode, intent)
    if (finish) this.finish()
}

fun Activity.hideKeyboardFromActivity() = KeyboardUtils.hideKeyboardFromActivity(this)

fun hideKeyboard(view: View) = KeyboardUtils.hideKeyboardFromView(view)

fun openKeyboard(view: View) {
    view.requestFocus()
    view.context.getSystemService(InputMethodManager::class.java)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("inflaterFor")
fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

fun getLayoutInflater(view: View): LayoutInflater = view.getLayoutInflater()

fun View.locationOnScreen(): IntArray = IntArray(2).also { getLocationOnScreen(it) }

@JvmName("onScreenX")
fun View.screenX(): Int = locationOnScreen()[0]

@JvmName("viewWidth")
fun View.resolveWidth(): Int = width

@JvmName("viewHeight")
fun View.resolveHeight(): Int = height

@JvmName("viewDimensions")
fun View.toSizePair(): Pair<Int, Int> = width to height

fun View.setGone() {
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}

@JvmName("setVisible")
fun View.ensureVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/** Shrinks the view to nothing, then removes it from the layout. */
fun View.hideWithScale() {
    animate().scaleX(0f).scaleY(0f).withEndAction { visibility = View.GONE }
}

fun View.showWithScale() {
    visibility = View.VISIBLE
    animate().scaleX(1f).scaleY(1f)
}

fun View.noScale() {
    scaleX = 1f
    scaleY = 1f
}

/** Clicks the view without the click sound. */
fun View.performSilentClick(): Boolean {
    val soundEffects = isSoundEffectsEnabled
    isSoundEffectsEnabled = false
    return performClick().also { isSoundEffectsEnabled = soundEffects }
}

/** Each click runs action, except clicks within intervalMs of the previous one. */
@JvmName("setOnDebounceClickListenerWithInterval")
fun View.setDebouncedAction(intervalMs: Long, action: () -> Unit) =
    setOnClickListener(DebouncedClickListener.wrapWithDelay({ action() }, intervalMs))

@JvmName("setOnDebounceClickListener")
fun View.setClickAction(action: () -> Unit) = setDebouncedAction(CLICK_DEBOUNCE_MS, action)

/** Disables the view for ms after each call, so further taps in that time are dropped. */
@JvmName("preventMultipleClicks")
fun View.setDebounceTime(ms: Long = CLICK_DEBOUNCE_MS) = preventMultipleClicks(ms)

fun preventMultipleClicksWithDefaults(view: View, ms: Long, mask: Int, handler: Any?) =
    view.setDebounceTime(if ((mask and 1) != 0) CLICK_DEBOUNCE_MS else ms)

fun preventMultipleClicksAll(vararg view: View) = view.forEach { it.setDebounceTime() }

/** Runs listener on the view once work already queued on its looper, such as layout, is done. */
@JvmName("postApply")
fun <V : View> V.setClickListener(listener: V.() -> Unit) = postApply(listener)

@JvmName("postDelayedApply")
fun <V : View> V.runDelayed(delayMillis: Long, listener: V.() -> Unit) {
    postDelayed({ listener() }, delayMillis)
}

@JvmName("getStringForKey")
fun View.formatString(@StringRes stringRes: Int, key: String): String = context.getString(stringRes, key)

fun Context.getStringSingleKey(@StringRes stringRes: Int, key: String): String = getString(stringRes, key)

@JvmName("firstChild")
fun ViewGroup.getFirstChild(): View = getChildAt(0)

fun getFirstChild(group: ViewGroup): View = group.getFirstChild()

fun ViewGroup.childView(): View = getChildAt(0)

@JvmName("secondChildView")
fun ViewGroup.getLastChild(): View = getChildAt(childCount - 1)

/** Calls action with the parent and the child each time a child view is added later on. */
fun ViewGroup.setOnChildViewAddedListener(action: (View, View) -> Unit) {
    setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) = action(parent, child)

        override fun onChildViewRemoved(parent: View, child: View) = Unit
    })
}

@JvmName("toolbarTitleView")
/** Null while the toolbar shows no title (an empty title makes no title view). */
fun Toolbar.toolBarTitleProvider(): TextView? = children.firstOrNull { it is TextView } as TextView?

@JvmName("navIconView")
/** Null while the toolbar shows no navigation icon. */
fun Toolbar.navigationContainerProvider(): View? = children.firstOrNull { it is ImageButton }

fun attachSnapHelper(snapHelper: SnapHelper, recyclerView: RecyclerView) =
    snapHelper.attachToRecyclerView(recyclerView)

/** Scrolls smoothly until the item at position sits in the middle of the list. */
@JvmName("smoothScrollToCenter")
fun RecyclerView.scrollToItem(position: Int) {
    val scroller = object : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
            (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
    }
    scroller.targetPosition = position
    layoutManager?.startSmoothScroll(scroller)
}

/** The item id at index, or RecyclerView.NO_ID when no view holder is bound there. */
@JvmName("findViewHolderItemId")
fun RecyclerView.itemIdAt(index: Int): Long = findViewHolderForAdapterPosition(index)?.itemId ?: RecyclerView.NO_ID

fun ViewPager2.goToNext() {
    currentItem += 1
}

fun ViewPager2.goToPrevious() {
    currentItem -= 1
}

/** Goes back one page; false on the first page, where nothing happens. */
fun ViewPager2.onBackPressedNavigated(): Boolean {
    if (currentItem == 0) return false
    currentItem -= 1
    return true
}

fun ViewPager2.setPage(index: Int, smoothScroll: Boolean) = setCurrentItem(index, smoothScroll)

@JvmName("loadImage")
fun ImageSwitcher.loadImageUri(uri: Uri) = setImageURI(uri)

@JvmName("loadHtml")
fun loadHtmlString(webView: WebView, html: String) =
    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

@JvmName("bindActivity")
fun <T : ViewDataBinding> AppCompatActivity.inflateBinding(@LayoutRes layoutId: Int): T =
    DataBindingUtil.setContentView<T>(this, layoutId).apply { lifecycleOwner = this@inflateBinding }

fun <T : ViewDataBinding> inflateBinding(activity: AppCompatActivity, @LayoutRes layoutId: Int): T =
    activity.inflateBinding(layoutId)

/**
 * The binding follows the fragment's view lifecycle, and its binding adapters that are methods of
 * the fragment reach it through the binding component.
 */
@JvmName("bindFragment")
/** The same inflation, called with the fragment as its first argument. */
fun <T : ViewDataBinding> inflateFragmentBinding(fragment: Fragment, inflater: LayoutInflater, @LayoutRes layoutId: Int,
    container: ViewGroup?): T = fragment.inflateFragmentBinding(inflater, layoutId, container)

fun <T : ViewDataBinding> Fragment.inflateFragmentBinding(
    inflater: LayoutInflater,
    @LayoutRes layoutId: Int,
    container: ViewGroup?
): T = DataBindingUtil.inflate<T>(inflater, layoutId, container, false, BindingComponentImpl(requireActivity() as AppCompatActivity, this))
    .apply { lifecycleOwner = viewLifecycleOwner }

fun Context.inflateLayout(@LayoutRes layoutResId: Int, container: ViewGroup? = null, attachToRoot: Boolean = false): View =
    inflate(layoutResId, container, attachToRoot)

fun inflateWithDefaults(context: Context, @LayoutRes layoutResId: Int, container: ViewGroup?, attachToRoot: Boolean, mask: Int, handler: Any?): View =
    context.inflateLayout(layoutResId, container.takeIf { (mask and 2) == 0 }, attachToRoot && (mask and 4) == 0)

/**
 * A binding that is cleared when the fragment's view is destroyed; reading it without a view
 * throws.
 */
@JvmName("viewLifecycleBinding")
fun <T : ViewBinding> Fragment.viewBindingProperty(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            binding ?: error("${property.name} is read while ${thisRef.javaClass.simpleName} has no view")

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            binding = value
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            binding = null
        }
    }

fun <T : ViewBinding> viewBindingProperty(fragment: Fragment): ReadWriteProperty<Fragment, T> =
    fragment.viewBindingProperty()

@JvmName("appCompatActivity")
fun getHostActivity(fragment: Fragment): AppCompatActivity = fragment.requireActivity() as AppCompatActivity

@JvmName("supportActionBar")
fun getSupportActionBar(fragment: Fragment): ActionBar = requireNotNull(getHostActivity(fragment).supportActionBar)

@get:JvmName("shouldShowRationaleForLocation")
val Fragment.shouldShowRationaleForLocation: Boolean
    get() = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

fun Fragment.shouldShowRationaleForBackgroundLocation(): Boolean =
    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

/** Opens the app's own settings, where its location permission is given (the phone's location settings do not give it). */
fun Fragment.openLocationSettings() =
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))

fun detachFragment(fragment: Fragment) = fragment.openLocationSettings()

/** True while any work is enqueued or running. */
@JvmName("isWorkScheduled")
fun Fragment.hasWorkScheduled(workManager: WorkManager): Boolean =
    workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).get().isNotEmpty()

/** Dismisses the dialogs shown under the given tags; other tags are skipped. */
fun FragmentActivity.dismissDialogByTag(vararg tags: String) {
    tags.forEach { (supportFragmentManager.findFragmentByTag(it) as? DialogFragment)?.dismiss() }
}

fun requestPermissions(activity: FragmentActivity, vararg tags: String) = activity.dismissDialogByTag(*tags)

/** Whether a fragment shown under tag is visible, in the activity's fragments or in theirs (where the screens show their dialogs). */
@JvmName("isFragmentVisibleByTag")
fun FragmentActivity.isShowing(tag: String): Boolean = supportFragmentManager.isShowing(tag)

private fun FragmentManager.isShowing(tag: String): Boolean =
    findFragmentByTag(tag)?.isVisible == true || fragments.any { it.childFragmentManager.isShowing(tag) }

/** Dismisses the dialogs shown under tag and otherTags, then shows this one under tag. */
@JvmName("showNowAndDismissPrevious")
fun DialogFragment.showExclusive(fm: FragmentManager, tag: String, otherTags: Array<out String?>) {
    (listOf(tag) + otherTags.filterNotNull()).forEach {
        (fm.findFragmentByTag(it) as? DialogFragment)?.takeIf { dialog -> dialog !== this }?.dismiss()
    }
    showNow(fm, tag)
}

fun showDialogFragment(dialog: DialogFragment, fm: FragmentManager, tag: String, vararg otherTags: String?) =
    dialog.showExclusive(fm, tag, otherTags)

@JvmName("startServiceOfClass")
fun Context.startServiceClass(serviceClass: Class<out Service>) {
    startService(Intent(this, serviceClass))
}

fun startServiceClass(context: Context, serviceClass: Class<out Service>) = context.startServiceClass(serviceClass)

/** Stops the service; it does not start it. */
fun Context.stopServiceOfClass(serviceKClass: KClass<out Service>) {
    stopService(Intent(this, serviceKClass.java))
}

fun startServiceKClass(context: Context, serviceKClass: KClass<out Service>) = context.stopServiceOfClass(serviceKClass)

/** Unregisters receiver; one that is not registered is ignored. */
fun unregisterReceiverSafe(context: Context, receiver: BroadcastReceiver) {
    runCatching { context.unregisterReceiver(receiver) }
}

@JvmName("createNotificationChannel")
fun Context.createNotificationChannelDefault(
    channelId: String,
    channelName: String,
    importance: Int,
    configure: (NotificationChannel) -> Unit = NotificationChannelNoOp
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(channelId, channelName, importance).apply(configure)
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
}

fun createNotificationChannelWithDefaults(
    context: Context,
    channelId: String,
    channelName: String,
    importance: Int,
    configure: ((NotificationChannel) -> Unit)?,
    mask: Int,
    handler: Any?
) = context.createNotificationChannelDefault(
    channelId, channelName, importance, configure?.takeIf { (mask and 8) == 0 } ?: NotificationChannelNoOp
)

/** Enters the foreground with a notification on a low-importance channel named after the app. */
@JvmName("callRequiredStartForeground")
fun startForegroundWithNotification(service: Service, notificationId: Int, block: NotificationCompat.Builder.() -> Unit) {
    val channelId = service.javaClass.simpleName
    service.createNotificationChannelDefault(
        channelId,
        service.applicationInfo.loadLabel(service.packageManager).toString(),
        NotificationManagerCompat.IMPORTANCE_LOW
    )
    val notification = NotificationCompat.Builder(service, channelId)
        .setSmallIcon(service.applicationInfo.icon)
        .apply(block)
        .build()
    service.startForeground(notificationId, notification)
}

@JvmName("callEmptyRequiredStartForeground")
fun startForegroundId(service: Service, notificationId: Int) = startForegroundWithNotification(service, notificationId) {}

fun Context.notificationManager(): NotificationManager = getSystemService(NotificationManager::class.java)

fun Context.windowManager(): WindowManager = getSystemService(WindowManager::class.java)

@JvmName("isInternetConnectionAvailable")
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(ConnectivityManager::class.java)
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

@JvmName("isLocationEnabled")
fun isConnectedWifi(context: Context): Boolean =
    LocationManagerCompat.isLocationEnabled(context.getSystemService(LocationManager::class.java))

fun Context.isSystemLightThemeSelected(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES

fun isConnectedMobile(context: Context): Boolean = context.isSystemLightThemeSelected()

/** The facade calls it screenWidth; its caller pads a view by the status bar height. */
@JvmName("screenWidth")
fun getStatusBarHeight(context: Context): Int = context.statusBarHeight()

fun Context.statusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id == 0) 0 else resources.getDimensionPixelSize(id)
}

/** Converts dp to whole pixels for the display of context. */
fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

@JvmName("getColorFromRes")
fun Context.getDimensionPx(@ColorRes id: Int): Int = getColorFromRes(id)

fun getDimensionPx(context: Context, @ColorRes id: Int): Int = context.getDimensionPx(id)

@JvmName("getDrawableFromRes")
fun getDrawableById(context: Context, @DrawableRes id: Int): Drawable? = context.getDrawableFromRes(id)

/** The drawable as styleRes themes it. */
@JvmName("getDrawableWithTheme")
fun Context.getStyledDrawable(@StyleRes styleRes: Int, @DrawableRes drawableRes: Int): Drawable? =
    ResourcesCompat.getDrawable(resources, drawableRes, ContextThemeWrapper(this, styleRes).theme)

@JvmName("getDrawableResourceName")
fun Context.getDrawableName(@DrawableRes drawable: Int): String = resources.getResourceEntryName(drawable)

fun Context.getIdForStringResource(resourceName: String): Int = resources.getIdentifier(resourceName, "string", packageName)

fun Resources.getFloatRes(@DimenRes res: Int): Float = ResourcesCompat.getFloat(this, res)

fun Context.loadAnimation(style: Int): Animation = AnimationUtils.loadAnimation(this, style)

fun Context.getLocalizedResources(targetLocale: Locale): Resources =
    createConfigurationContext(Configuration(resources.configuration).apply { setLocale(targetLocale) }).resources

fun Context.resolveResources(returnLocaleContext: Boolean, targetLocale: Locale): Resources =
    if (returnLocaleContext) getLocalizedResources(targetLocale) else resources

@JvmName("currentLocales")
fun Configuration.getLocaleList(): LocaleListCompat = ConfigurationCompat.getLocales(this)

@JvmName("firstOrNullLocale")
fun LocaleListCompat.getFirstLocale(): Locale = get(0) ?: Locale.getDefault()

@JvmName("resolveResource")
fun Uri.normalizeUri(): Uri = normalizeScheme()

/** The EXIF orientation stored in the image file at this path or file URI; UNDEFINED if unreadable. */
fun String.exifOrientation(): Int = runCatching {
    ExifInterface(Uri.parse(this).path ?: this).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
}.getOrDefault(ExifInterface.ORIENTATION_UNDEFINED)

/** Turns the bitmap upright for the given EXIF orientation; other orientations keep it as it is. */
fun Bitmap.applyExifOrientation(orientation: Int): Bitmap = when (orientation) {
    ExifInterface.ORIENTATION_ROTATE_90 -> rotate(90f)
    ExifInterface.ORIENTATION_ROTATE_180 -> rotate(180f)
    ExifInterface.ORIENTATION_ROTATE_270 -> rotate(270f)
    else -> this
}

fun Bitmap.rotate(degrees: Float): Bitmap =
    Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(degrees) }, true)

fun LatLng.latitude(): Double = latitude

fun LatLng.longitude(): Double = longitude

@JvmName("clamp")
fun clampInt(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

/** Days passed since this epoch-millisecond time. */
fun Long.daysSince(): Long = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - this)

/** Seconds from now until this epoch-millisecond time; negative once it has passed. */
fun Long.secondsUntil(): Long = TimeUnit.MILLISECONDS.toSeconds(this - System.currentTimeMillis())

@JvmName("format24Hour")
fun Calendar.formatCalendar(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(time)

fun formatDate(date: Date, formatter: SimpleDateFormat): String = formatter.format(date)

/** The lines of the device log since this time that mention one of the tags. */
fun readLogcat(since: Long, tags: Collection<String>, format: SimpleDateFormat): String {
    val logcat = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "time", "-T", format.format(Date(since))))
    return logcat.inputStream.bufferedReader().useLines { lines ->
        lines.filter { line -> tags.any { line.contains(it) } }.joinToString("\n")
    }
}

/** Splits at each of the delimiters and joins the parts with their first letters capitalised. */
@JvmName("capitalizeWords")
fun String.concatStrings(vararg strings: String): String =
    split(*strings).joinToString("") { word -> word.replaceFirstChar { it.titlecase(Locale.ROOT) } }

fun String.combineStrings(vararg strings: String): String = this + strings.joinToString("")

fun Any.logTag(): String = javaClass.simpleName

/** Writes this text to filename in the app's cache directory. */
fun String.writeToFile(context: Context, filename: String): File =
    File(context.cacheDir, filename).apply { writeText(this@writeToFile) }

@JvmName("toBundle")
fun <V> Map<String, V>.mapToBundle(): Bundle = bundleOf(*toList().toTypedArray())

/** The error the server sent in the body of an HTTP error, if it is one. */
@JvmName("toErrorMessageObject")
fun Exception.toErrorInfo(): ErrorMessage? = (this as? HttpException)?.response()?.errorBody()?.string()?.let {
    runCatching { Gson().fromJson(it, ErrorMessage::class.java) }.getOrNull()
}

/** The server's error message if there is one, else the exception's own. */
@JvmName("toErrorMessage")
fun getExceptionMessage(exception: Exception): String =
    exception.toErrorInfo()?.message ?: exception.message ?: exception.javaClass.simpleName

@JvmName("cancelActiveJob")
fun Job.cancelJob() {
    if (isActive) cancel()
}

fun cancelJob(job: Job) = job.cancelJob()

/** Calls withStart(true) when the flow starts and withStart(false) when it completes. */
suspend fun <T> observeWithStartAndCompletion(flow: Flow<T>, withStart: (Boolean) -> Unit): Flow<T> =
    flow.onStart { withStart(true) }.onCompletion { withStart(false) }

@Suppress("UNCHECKED_CAST")
fun <T> lazyLiveData(block: suspend LiveDataScope<T>.() -> Unit): Lazy<LiveData<T>> =
    LiveDataLazy(block as suspend LiveDataScope<Any?>.() -> Unit) as Lazy<LiveData<T>>

fun <T> liveDataOf(vararg items: T): LiveData<List<T>> = MutableLiveData(items.toList())

/** Passes on the values of this LiveData, leaving out nulls. */
fun <T> LiveData<T>.nonNull(): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { if (it != null) result.value = it }
}

fun <T> distinctLiveData(liveData: LiveData<T>): LiveData<T> = liveData.nonNull()

/** mediator takes on each value of other from now on; mediator must be a SafeMediatorLiveData. */
@JvmName("notifyMapWith")
fun <T : Any> mergeLiveData(mediator: MediatorLiveData<T>, other: MutableLiveData<T>): SafeMediatorLiveData<T> {
    mediator.addSource(other) { mediator.value = it }
    return mediator as SafeMediatorLiveData<T>
}

@JvmName("notifyMapWithAll")
fun <T : Any> MediatorLiveData<T>.mergeLiveDataVararg(vararg sources: MutableLiveData<T>): SafeMediatorLiveData<T> {
    sources.forEach { mergeLiveData(this, it) }
    return this as SafeMediatorLiveData<T>
}

@JvmName("observe")
fun <T> LiveData<T>.observeValue(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) =
    observe(lifecycleOwner) { observer(it) }

fun <T> observeValue(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observeValue(lifecycleOwner, observer)

fun <T> LiveData<T>.observeAny(lifecycleOwner: LifecycleOwner, observer: (T) -> Any?) =
    observe(lifecycleOwner) { observer(it) }

/** Calls onValue1Fired for the first value only, then stops observing. */
fun <T> LiveData<T>.observeUnitOnce(lifecycleOwner: LifecycleOwner, onValue1Fired: () -> Unit) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            onValue1Fired()
        }
    })
}

/** Removes the first element that matches one before it. */
fun <E> MutableList<E>.removeFirstMatching(equalityFunc: (E, E) -> Boolean) {
    val index = indices.firstOrNull { i -> (0 until i).any { j -> equalityFunc(this[j], this[i]) } } ?: return
    removeAt(index)
}

// home

/**
 * Sets up the bottom navigation over one graph per tab, each tab keeping its own back stack: the
 * graphs are nested in one root graph of the NavHostFragment in [containerId], a menu item's id is
 * its graph's id, and the first graph is where the screen starts. A tab switches without the
 * navigation library's default animators: the app's fragments load their animations as view
 * animations. The controller comes back as LiveData, with a deep link in [intent] handled.
 */
@Suppress("UNUSED_TYPE_PARAMETER")
fun <T> BottomNavigationView.setupNavHost(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val navController = (fragmentManager.findFragmentById(containerId) as NavHostFragment).navController
    val root = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
    val graphs = navGraphIds.map { navController.navInflater.inflate(it) }
    graphs.forEach(root::addDestination)
    root.setStartDestination(graphs.first().id)
    navController.graph = root
    setupWithNavController(navController)
    setOnItemSelectedListener { item ->
        val tabOptions = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
            .setPopUpTo(root.findStartDestination().id, false, true).build()
        navController.navigate(item.itemId, null, tabOptions)
        true
    }
    navController.handleDeepLink(intent)
    return MutableLiveData(navController)
}

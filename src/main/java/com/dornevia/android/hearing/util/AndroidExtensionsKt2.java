/*
 * Gives Java callers static entry points, each a single call to a static method on
 * AndroidExtensionUtils__AndroidExtensionsKt, with the arguments in the same order and the
 * target's result returned unchanged. Each entry point behaves exactly as its target does. Where
 * the first parameter has a $this$ suffix, that suffix names the target being called, which may
 * differ from the entry point's own name. There are no fields, so calls share no state and need no
 * particular order. The two notification-channel methods are the only ones that do not return the
 * target's result; they return the channelId they were given.
 */
package com.dornevia.android.hearing.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.RequiresPermission;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataScope;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.WorkManager;

import com.google.android.gms.maps.model.LatLng;
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData;
import com.dornevia.android.pa.sharing.model.ErrorMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KClass;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

/**
 * Each method is one statement with no try, check or cache, so exceptions, null handling and
 * threading needs all pass straight through from the called method.
 */
public final class AndroidExtensionsKt2 {
    /**
     * The lifecycle, observer and event reach addObserverAutoCancel in that order; when, or
     * whether, the observer is removed is decided there.
     */
    public static final void dispatchLifecycleEvent(Lifecycle $this$addObserverAutoCancel, LifecycleObserver observer, Lifecycle.Event targetEvent) {
        AndroidExtensionUtils__AndroidExtensionsKt.addObserverAutoCancel($this$addObserverAutoCancel, observer, targetEvent);
    }

    /**
     * The activity goes to clearLightStatusBar and nothing is returned, so any effect of this call
     * comes from that method.
     */
    public static final void lockOrientation(Activity $this$clearLightStatusBar) {
        AndroidExtensionUtils__AndroidExtensionsKt.clearLightStatusBar($this$clearLightStatusBar);
    }

    /**
     * The activity goes to finishWithNegativeResultNoData, so any result code set and any
     * finishing of the activity follow that method.
     */
    public static final void unlockOrientation(Activity $this$finishWithNegativeResultNoData) {
        AndroidExtensionUtils__AndroidExtensionsKt.finishWithNegativeResultNoData($this$finishWithNegativeResultNoData);
    }

    /**
     * The LayoutInflater comes from inflaterFor with no null check, so whatever that method
     * returns reaches the caller as is.
     */
    public static final LayoutInflater getLayoutInflater(View $this$inflaterFor) {
        return AndroidExtensionUtils__AndroidExtensionsKt.inflaterFor($this$inflaterFor);
    }

    /**
     * The int array is the one built by locationOnScreen; its length and the order of its
     * coordinates are set there.
     */
    public static final int[] getLocationOnScreen(View $this$locationOnScreen) {
        return AndroidExtensionUtils__AndroidExtensionsKt.locationOnScreen($this$locationOnScreen);
    }

    /**
     * The int is onScreenX's result for the view, with no offset or unit conversion added here.
     */
    public static final int getTopInset(View $this$onScreenX) {
        return AndroidExtensionUtils__AndroidExtensionsKt.onScreenX($this$onScreenX);
    }

    /**
     * The view's visibility after this call is whatever setGone leaves it at.
     */
    public static final void showView(View $this$setGone) {
        AndroidExtensionUtils__AndroidExtensionsKt.setGone($this$setGone);
    }

    /**
     * The view is the only argument passed on, so this call has exactly the effect of hideKeyboard
     * for that view.
     */
    public static final void hideView(View $this$hideKeyboard) {
        AndroidExtensionUtils__AndroidExtensionsKt.hideKeyboard($this$hideKeyboard);
    }

    /**
     * Any animation and the final visibility come from hideWithScale.
     */
    public static final void setGone(View $this$hideWithScale) {
        AndroidExtensionUtils__AndroidExtensionsKt.hideWithScale($this$hideWithScale);
    }

    /**
     * Here the name and the target agree, and the view is passed straight to setInvisible.
     */
    public static final void setInvisible(View $this$setInvisible) {
        AndroidExtensionUtils__AndroidExtensionsKt.setInvisible($this$setInvisible);
    }

    /**
     * Whether the view also becomes visible depends on noScale alone.
     */
    public static final void setVisible(View $this$noScale) {
        AndroidExtensionUtils__AndroidExtensionsKt.noScale($this$noScale);
    }

    /**
     * The current visibility is not read first; the call has the effect of openKeyboard for this
     * view.
     */
    public static final void toggleVisibility(View $this$openKeyboard) {
        AndroidExtensionUtils__AndroidExtensionsKt.openKeyboard($this$openKeyboard);
    }

    /**
     * The boolean is performSilentClick's return value, passed back untouched, so its meaning is
     * defined by that method.
     */
    public static final boolean isVisible(View $this$performSilentClick) {
        return AndroidExtensionUtils__AndroidExtensionsKt.performSilentClick($this$performSilentClick);
    }

    /**
     * The view goes to setLightNavigationBar; this method does not change the view's enabled state
     * itself.
     */
    public static final void enableView(View $this$setLightNavigationBar) {
        AndroidExtensionUtils__AndroidExtensionsKt.setLightNavigationBar($this$setLightNavigationBar);
    }

    public static final void disableView(View $this$setLightStatusBar) {
        AndroidExtensionUtils__AndroidExtensionsKt.setLightStatusBar($this$setLightStatusBar);
    }

    /**
     * The view goes to showWithScale; focus is not requested in this method.
     */
    public static final void requestFocusView(View $this$showWithScale) {
        AndroidExtensionUtils__AndroidExtensionsKt.showWithScale($this$showWithScale);
    }

    /**
     * Focus is left as setVisible leaves it, since nothing else runs here.
     */
    public static final void clearFocusView(View $this$setVisible) {
        AndroidExtensionUtils__AndroidExtensionsKt.setVisible($this$setVisible);
    }

    /**
     * The snap helper and the RecyclerView are both forwarded unchanged, so attaching twice, or to
     * a null view, is handled only as attachSnapHelper handles it.
     */
    public static final void attachSnapHelper(SnapHelper $this$attachSnapHelper, RecyclerView recyclerView) {
        AndroidExtensionUtils__AndroidExtensionsKt.attachSnapHelper($this$attachSnapHelper, recyclerView);
    }

    /**
     * The double returned is exactly what longitude yields for the LatLng; the field is not read
     * here.
     */
    public static final double getLongitude(LatLng $this$longitude) {
        return AndroidExtensionUtils__AndroidExtensionsKt.longitude($this$longitude);
    }

    /**
     * There is no child-count check here, so a group with no children gets whatever firstChild
     * returns.
     */
    public static final View getFirstChild(ViewGroup $this$firstChild) {
        return AndroidExtensionUtils__AndroidExtensionsKt.firstChild($this$firstChild);
    }

    /**
     * The WindowManager is not cached, so every call goes to windowManager again.
     */
    public static final WindowManager getWindowManager(Context $this$windowManager) {
        return AndroidExtensionUtils__AndroidExtensionsKt.windowManager($this$windowManager);
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static final boolean isNetworkAvailable(Context $this$isInternetConnectionAvailable) {
        return AndroidExtensionUtils__AndroidExtensionsKt.isInternetConnectionAvailable($this$isInternetConnectionAvailable);
    }

    /**
     * The boolean is isLocationEnabled's answer for the context, returned unchanged.
     */
    public static final boolean isConnectedWifi(Context $this$isLocationEnabled) {
        return AndroidExtensionUtils__AndroidExtensionsKt.isLocationEnabled($this$isLocationEnabled);
    }

    /**
     * The value is read again from isSystemLightThemeSelected on each call and is never cached.
     */
    public static final boolean isConnectedMobile(Context $this$isSystemLightThemeSelected) {
        return AndroidExtensionUtils__AndroidExtensionsKt.isSystemLightThemeSelected($this$isSystemLightThemeSelected);
    }

    /**
     * T is inferred from the caller's assignment and not checked here, so asking for the wrong
     * binding class fails with a ClassCastException at the call site.
     */
    public static final <T extends ViewDataBinding> T inflateBinding(AppCompatActivity $this$bindActivity, @LayoutRes int layoutId) {
        return AndroidExtensionUtils__AndroidExtensionsKt.bindActivity($this$bindActivity, layoutId);
    }

    /**
     * Nothing here waits for layout, so a call made before the view is measured returns whatever
     * viewHeight gives at that moment.
     */
    public static final int getViewId(View $this$viewHeight) {
        return AndroidExtensionUtils__AndroidExtensionsKt.viewHeight($this$viewHeight);
    }

    /**
     * The Pair holds boxed Integers from viewDimensions, and a caller that unboxes a null part
     * gets a NullPointerException.
     */
    public static final Pair<Integer, Integer> getSizePair(View $this$viewDimensions) {
        return AndroidExtensionUtils__AndroidExtensionsKt.viewDimensions($this$viewDimensions);
    }

    /**
     * The activity goes to hideKeyboardFromActivity; no result code is set and finish() is not
     * called in this method.
     */
    public static final void finishWithResult(Activity $this$hideKeyboardFromActivity) {
        AndroidExtensionUtils__AndroidExtensionsKt.hideKeyboardFromActivity($this$hideKeyboardFromActivity);
    }

    /**
     * The activity goes to resetImmersiveMode; the activity is not recreated here.
     */
    public static final void recreateActivity(Activity $this$resetImmersiveMode) {
        AndroidExtensionUtils__AndroidExtensionsKt.resetImmersiveMode($this$resetImmersiveMode);
    }

    /**
     * No intent is built or started here; the call is
     * setTransparentOverlayStatusBarWithColoredNavbar on the activity.
     */
    public static final void restartActivity(Activity $this$setTransparentOverlayStatusBarWithColoredNavbar) {
        AndroidExtensionUtils__AndroidExtensionsKt.setTransparentOverlayStatusBarWithColoredNavbar($this$setTransparentOverlayStatusBarWithColoredNavbar);
    }

    /**
     * T is unchecked here, just as in inflateBinding; the inflater, layoutId and container reach
     * bindFragment in that order, and a null container is passed on as is.
     */
    public static final <T extends ViewDataBinding> T inflateFragmentBinding(Fragment $this$bindFragment, LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup container) {
        return AndroidExtensionUtils__AndroidExtensionsKt.bindFragment($this$bindFragment, inflater, layoutId, container);
    }

    /**
     * The view returned is the one secondChildView picks, and groups with too few children are
     * handled only as that method handles them.
     */
    public static final View getLastChild(ViewGroup $this$secondChildView) {
        return AndroidExtensionUtils__AndroidExtensionsKt.secondChildView($this$secondChildView);
    }

    public static final String getDrawableName(Context $this$getDrawableResourceName, @DrawableRes int drawable) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getDrawableResourceName($this$getDrawableResourceName, drawable);
    }

    /**
     * style is forwarded as loadAnimation's resource id, and the Animation comes back without
     * being started.
     */
    public static final Animation loadAnimation(Context $this$loadAnimation, int style) {
        return AndroidExtensionUtils__AndroidExtensionsKt.loadAnimation($this$loadAnimation, style);
    }

    /**
     * The boolean is shouldShowRationaleForLocation's answer for this fragment, returned
     * unchanged.
     */
    public static final boolean isFragmentAttached(Fragment $this$shouldShowRationaleForLocation) {
        return AndroidExtensionUtils__AndroidExtensionsKt.shouldShowRationaleForLocation($this$shouldShowRationaleForLocation);
    }

    /**
     * The ReadWriteProperty<Fragment, T> can serve as a Kotlin property delegate on the fragment;
     * as with the binding methods, T is not checked here.
     */
    public static final <T extends ViewBinding> ReadWriteProperty<Fragment, T> viewBindingProperty(Fragment $this$viewLifecycleBinding) {
        return AndroidExtensionUtils__AndroidExtensionsKt.viewLifecycleBinding($this$viewLifecycleBinding);
    }

    /**
     * No notification is built here; Android rejects an id of 0 for a foreground notification, so
     * notificationId must satisfy whatever callEmptyRequiredStartForeground passes on.
     */
    public static final void startForegroundId(Service $this$callEmptyRequiredStartForeground, int notificationId) {
        AndroidExtensionUtils__AndroidExtensionsKt.callEmptyRequiredStartForeground($this$callEmptyRequiredStartForeground, notificationId);
    }

    /**
     * The intent goes to finishWithPositiveIntent, and startActivity is not called in this method.
     */
    public static final void startActivityIntent(Activity $this$finishWithPositiveIntent, Intent intent) {
        AndroidExtensionUtils__AndroidExtensionsKt.finishWithPositiveIntent($this$finishWithPositiveIntent, intent);
    }

    /**
     * The int is statusBarHeight's value for the context; package info is not read here.
     */
    public static final int getAppVersionCode(Context $this$statusBarHeight) {
        return AndroidExtensionUtils__AndroidExtensionsKt.statusBarHeight($this$statusBarHeight);
    }

    /**
     * The fragment's lifecycle state is not read here; the answer comes from
     * shouldShowRationaleForBackgroundLocation.
     */
    public static final boolean isFragmentResumed(Fragment $this$shouldShowRationaleForBackgroundLocation) {
        return AndroidExtensionUtils__AndroidExtensionsKt.shouldShowRationaleForBackgroundLocation($this$shouldShowRationaleForBackgroundLocation);
    }

    /**
     * block receives a NotificationCompat.Builder to configure; it runs when, and only if,
     * callRequiredStartForeground invokes it.
     */
    public static final void startForegroundWithNotification(Service $this$callRequiredStartForeground, int notificationId, Function1<? super NotificationCompat.Builder, Unit> block) {
        AndroidExtensionUtils__AndroidExtensionsKt.callRequiredStartForeground($this$callRequiredStartForeground, notificationId, block);
    }

    /**
     * savedInstanceState, null included, is handed to finishWithPositiveResult unchanged, and no
     * state is restored in this method.
     */
    public static final void restoreActivityState(Activity $this$finishWithPositiveResult, Bundle savedInstanceState) {
        AndroidExtensionUtils__AndroidExtensionsKt.finishWithPositiveResult($this$finishWithPositiveResult, savedInstanceState);
    }

    /**
     * The fragment goes to openLocationSettings; nothing here removes or detaches it.
     */
    public static final void detachFragment(Fragment $this$openLocationSettings) {
        AndroidExtensionUtils__AndroidExtensionsKt.openLocationSettings($this$openLocationSettings);
    }

    /**
     * Whether an already finished or cancelled Job is skipped is up to cancelActiveJob.
     */
    public static final void cancelJob(Job $this$cancelActiveJob) {
        AndroidExtensionUtils__AndroidExtensionsKt.cancelActiveJob($this$cancelActiveJob);
    }

    public static final Drawable getDrawableById(Context $this$getDrawableFromRes, int id) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getDrawableFromRes($this$getDrawableFromRes, id);
    }

    /**
     * The pager goes to goToPrevious; user-input settings are not changed in this method.
     */
    public static final void disableUserInput(ViewPager2 $this$goToPrevious) {
        AndroidExtensionUtils__AndroidExtensionsKt.goToPrevious($this$goToPrevious);
    }

    /**
     * A call with no extra strings passes an empty array, not null, to capitalizeWords, and the
     * receiver string is its first argument.
     */
    public static final String concatStrings(String $this$capitalizeWords, String... strings) {
        return AndroidExtensionUtils__AndroidExtensionsKt.capitalizeWords($this$capitalizeWords, strings);
    }

    public static final int getStatusBarHeight(Context $this$screenWidth) {
        return AndroidExtensionUtils__AndroidExtensionsKt.screenWidth($this$screenWidth);
    }

    /**
     * The activity goes to clearLightNavigationBar; finish() is not called here.
     */
    public static final void finishActivity(Activity $this$clearLightNavigationBar) {
        AndroidExtensionUtils__AndroidExtensionsKt.clearLightNavigationBar($this$clearLightNavigationBar);
    }

    /**
     * The ActionBar is not checked, so a null from supportActionBar reaches the caller.
     */
    public static final ActionBar getSupportActionBar(Fragment $this$supportActionBar) {
        return AndroidExtensionUtils__AndroidExtensionsKt.supportActionBar($this$supportActionBar);
    }

    public static final double getLatitude(LatLng $this$latitude) {
        return AndroidExtensionUtils__AndroidExtensionsKt.latitude($this$latitude);
    }

    public static final TextView getTitleView(Toolbar $this$toolbarTitleView) {
        return AndroidExtensionUtils__AndroidExtensionsKt.toolbarTitleView($this$toolbarTitleView);
    }

    /**
     * No baseline is read here; the int is viewWidth's result.
     */
    public static final int getBaselineOffset(View $this$viewWidth) {
        return AndroidExtensionUtils__AndroidExtensionsKt.viewWidth($this$viewWidth);
    }

    /**
     * The long is the receiver of secondsUntil, and the result comes back unscaled; nothing here
     * multiplies it into milliseconds.
     */
    public static final long toMillisPrecision(long $this$secondsUntil) {
        return AndroidExtensionUtils__AndroidExtensionsKt.secondsUntil($this$secondsUntil);
    }

    public static final View getChildView(ViewGroup $this$childView) {
        return AndroidExtensionUtils__AndroidExtensionsKt.childView($this$childView);
    }

    /**
     * Unlike observeValue, the observer here may return any Object, so lambdas with a value result
     * fit; observeAny decides what happens to that value.
     */
    public static final <T> void observeAny(LiveData<T> $this$observeAny, LifecycleOwner lifecycleOwner, Function1<? super T, ? extends Object> observer) {
        AndroidExtensionUtils__AndroidExtensionsKt.observeAny($this$observeAny, lifecycleOwner, observer);
    }

    // Hands back the channel id it was given
    public static final String createNotificationChannel(Context $this$createNotificationChannel, String channelId, String channelName, int importance, Function1<? super NotificationChannel, Unit> configure) {
        AndroidExtensionUtils__AndroidExtensionsKt.createNotificationChannel($this$createNotificationChannel, channelId, channelName, importance, configure);
        // This line is reached only if the call above returns normally; if
        // createNotificationChannel throws, the exception propagates and no id is returned.
        return channelId;
    }

    /**
     * No conversion to seconds is done here, so the unit of the result is whatever daysSince
     * produces.
     */
    public static final long toSeconds(long $this$daysSince) {
        return AndroidExtensionUtils__AndroidExtensionsKt.daysSince($this$daysSince);
    }

    /**
     * The boolean is onBackPressedNavigated's result for the pager.
     */
    public static final boolean isPagingEnabled(ViewPager2 $this$onBackPressedNavigated) {
        return AndroidExtensionUtils__AndroidExtensionsKt.onBackPressedNavigated($this$onBackPressedNavigated);
    }

    /**
     * The raw Function1, mask and handler are forwarded untouched to
     * createNotificationChannelWithDefaults; like createNotificationChannel, this method returns
     * channelId itself, whatever the target did.
     */
    public static String createNotificationChannelDefault(Context context, String channelId, String channelName, int importance, Function1 configure, int mask, Object handler) {
        AndroidExtensionUtils__AndroidExtensionsKt.createNotificationChannelWithDefaults(context, channelId, channelName, importance, configure, mask, handler);
        return channelId;
    }

    /**
     * With no extra strings an empty array is passed; how the strings are joined is decided by
     * combineStrings.
     */
    public static final String combineStrings(String $this$combineStrings, String... strings) {
        return AndroidExtensionUtils__AndroidExtensionsKt.combineStrings($this$combineStrings, strings);
    }

    /**
     * position is not range-checked here, so out-of-range values reach smoothScrollToCenter as
     * they are.
     */
    public static final void scrollToPosition(RecyclerView $this$smoothScrollToCenter, int position) {
        AndroidExtensionUtils__AndroidExtensionsKt.smoothScrollToCenter($this$smoothScrollToCenter, position);
    }

    /**
     * index is forwarded unchecked, and the id returned for a missing holder is whatever
     * findViewHolderItemId returns.
     */
    public static final long getItemIdAt(RecyclerView $this$findViewHolderItemId, int index) {
        return AndroidExtensionUtils__AndroidExtensionsKt.findViewHolderItemId($this$findViewHolderItemId, index);
    }

    /**
     * The permissions array goes to dismissDialogByTag; no permission request is made in this
     * method.
     */
    public static final void requestPermissions(FragmentActivity $this$dismissDialogByTag, String... permissions) {
        AndroidExtensionUtils__AndroidExtensionsKt.dismissDialogByTag($this$dismissDialogByTag, permissions);
    }

    /**
     * The exception is neither thrown nor logged here; it is only turned into an ErrorMessage by
     * toErrorMessageObject.
     */
    public static final ErrorMessage toErrorInfo(Exception $this$toErrorMessageObject) {
        return AndroidExtensionUtils__AndroidExtensionsKt.toErrorMessageObject($this$toErrorMessageObject);
    }

    /**
     * action receives two Views per call, as Function2 types it; when it runs is set by
     * setOnChildViewAddedListener, not by a loop here.
     */
    public static final void forEachChild(ViewGroup $this$setOnChildViewAddedListener, Function2<? super View, ? super View, Unit> action) {
        AndroidExtensionUtils__AndroidExtensionsKt.setOnChildViewAddedListener($this$setOnChildViewAddedListener, action);
    }

    /**
     * The int receiver comes first and the context second, matching dpToPx's parameter order.
     */
    public static final int getColorCompat(int $this$dpToPx, Context context) {
        return AndroidExtensionUtils__AndroidExtensionsKt.dpToPx($this$dpToPx, context);
    }

    /**
     * The intent goes to finishWithNegativeIntent; no activity is started here.
     */
    public static final void startActivityWithIntent(Activity $this$finishWithNegativeIntent, Intent intent) {
        AndroidExtensionUtils__AndroidExtensionsKt.finishWithNegativeIntent($this$finishWithNegativeIntent, intent);
    }

    /**
     * The bundle goes to finishWithNegativeData; no activity is started here.
     */
    public static final void startActivityWithBundle(Activity $this$finishWithNegativeData, Bundle data) {
        AndroidExtensionUtils__AndroidExtensionsKt.finishWithNegativeData($this$finishWithNegativeData, data);
    }

    /**
     * resultCode, finish and intent reach finishWithResult in that order, so ending the activity
     * is that method's decision, driven by the flag passed through.
     */
    public static final void setActivityResult(Activity $this$finishWithResult, int resultCode, boolean finish, Intent intent) {
        AndroidExtensionUtils__AndroidExtensionsKt.finishWithResult($this$finishWithResult, resultCode, finish, intent);
    }

    /**
     * The Locale is returned without a null check, so an empty list yields whatever
     * firstOrNullLocale gives.
     */
    public static final Locale getFirstLocale(LocaleListCompat $this$firstOrNullLocale) {
        return AndroidExtensionUtils__AndroidExtensionsKt.firstOrNullLocale($this$firstOrNullLocale);
    }

    /**
     * targetWidth is applyExifOrientation's second argument; whether the Bitmap returned is the
     * same object or a new one is decided there.
     */
    public static final Bitmap scaleBitmapToWidth(Bitmap $this$applyExifOrientation, int targetWidth) {
        return AndroidExtensionUtils__AndroidExtensionsKt.applyExifOrientation($this$applyExifOrientation, targetWidth);
    }

    /**
     * The output pattern is fixed inside format24Hour; the caller picks no formatter or locale.
     */
    public static final String formatCalendar(Calendar $this$format24Hour) {
        return AndroidExtensionUtils__AndroidExtensionsKt.format24Hour($this$format24Hour);
    }

    /**
     * The caller's SimpleDateFormat is used as given, and since SimpleDateFormat is not
     * thread-safe, sharing one instance across threads needs outside locking.
     */
    public static final String formatDate(Date $this$formatDate, SimpleDateFormat formatter) {
        return AndroidExtensionUtils__AndroidExtensionsKt.formatDate($this$formatDate, formatter);
    }

    /**
     * A fragment that is not attached gets only whatever appCompatActivity returns for it.
     */
    public static final AppCompatActivity getHostActivity(Fragment $this$appCompatActivity) {
        return AndroidExtensionUtils__AndroidExtensionsKt.appCompatActivity($this$appCompatActivity);
    }

    /**
     * The int is getColorFromRes's result for id; no dimension lookup happens here.
     */
    public static final int getDimensionPx(Context $this$getColorFromRes, int id) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getColorFromRes($this$getColorFromRes, id);
    }

    public static final LocaleListCompat getLocaleList(Configuration $this$currentLocales) {
        return AndroidExtensionUtils__AndroidExtensionsKt.currentLocales($this$currentLocales);
    }

    public static final Drawable getStyledDrawable(Context $this$getDrawableWithTheme, @StyleRes int styleRes, @DrawableRes int drawableRes) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getDrawableWithTheme($this$getDrawableWithTheme, styleRes, drawableRes);
    }

    public static final float getDimensionFloat(Resources $this$getFloatRes, @DimenRes int res) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getFloatRes($this$getFloatRes, res);
    }

    public static final int getIdentifierForName(Context $this$getIdForStringResource, String resourceName) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getIdForStringResource($this$getIdForStringResource, resourceName);
    }

    /**
     * targetLocale reaches getLocalizedResources unchanged; this method does not alter the
     * context's own configuration.
     */
    public static final Resources createLocalizedResources(Context $this$getLocalizedResources, Locale targetLocale) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getLocalizedResources($this$getLocalizedResources, targetLocale);
    }

    /**
     * The long receiver, the collection and the format go to readLogcat in that order; no
     * formatting happens here.
     */
    public static final String formatTimestampList(long $this$readLogcat, Collection<String> collection, SimpleDateFormat format) {
        return AndroidExtensionUtils__AndroidExtensionsKt.readLogcat($this$readLogcat, collection, format);
    }

    /**
     * Any object, null included, is passed to logTag, so the String returned follows that method's
     * rules.
     */
    public static final String toDisplayString(Object $this$logTag) {
        return AndroidExtensionUtils__AndroidExtensionsKt.logTag($this$logTag);
    }

    public static final View getToolbarNavigationView(Toolbar $this$navIconView) {
        return AndroidExtensionUtils__AndroidExtensionsKt.navIconView($this$navIconView);
    }

    /**
     * The NotificationManager is not cached, so each call asks notificationManager again.
     */
    public static final NotificationManager getNotificationManager(Context $this$notificationManager) {
        return AndroidExtensionUtils__AndroidExtensionsKt.notificationManager($this$notificationManager);
    }

    /**
     * No parsing or catch is done here, so bad input is handled by exifOrientation if at all.
     */
    public static final int parseSafeInt(String $this$exifOrientation) {
        return AndroidExtensionUtils__AndroidExtensionsKt.exifOrientation($this$exifOrientation);
    }

    /**
     * stringRes and key reach getStringForKey in the order given.
     */
    public static final String getStringForView(View $this$getStringForKey, @StringRes int stringRes, String key) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getStringForKey($this$getStringForKey, stringRes, key);
    }

    /**
     * stringRes and key reach getStringSingleKey in the order given; no default value is supplied
     * here.
     */
    public static final String getStringOrDefault(Context $this$getStringSingleKey, @StringRes int stringRes, String key) {
        return AndroidExtensionUtils__AndroidExtensionsKt.getStringSingleKey($this$getStringSingleKey, stringRes, key);
    }

    public static final View inflateLayout(Context $this$inflateLayout, @androidx.annotation.LayoutRes int layoutResId, ViewGroup container, boolean attachToRoot) {
        return AndroidExtensionUtils__AndroidExtensionsKt.inflateLayout($this$inflateLayout, layoutResId, container, attachToRoot);
    }

    /**
     * Unlike most methods here, this one is not final; mask and handler travel with the usual
     * arguments to inflateWithDefaults unchanged.
     */
    public static View inflateLayoutDefault(Context context, int layoutResId, ViewGroup container, boolean attachToRoot, int mask, Object handler) {
        return AndroidExtensionUtils__AndroidExtensionsKt.inflateWithDefaults(context, layoutResId, container, attachToRoot, mask, handler);
    }

    /**
     * permission is forwarded as isFragmentVisibleByTag's string argument; no permission check
     * runs here.
     */
    public static final boolean hasPermission(FragmentActivity $this$isFragmentVisibleByTag, String permission) {
        return AndroidExtensionUtils__AndroidExtensionsKt.isFragmentVisibleByTag($this$isFragmentVisibleByTag, permission);
    }

    /**
     * The caller supplies the WorkManager instance; the boolean is isWorkScheduled's result.
     */
    public static final boolean hasWorkScheduled(Fragment $this$isWorkScheduled, WorkManager workManager) {
        return AndroidExtensionUtils__AndroidExtensionsKt.isWorkScheduled($this$isWorkScheduled, workManager);
    }

    /**
     * block is a suspend lambda on LiveDataScope, written in Java form with an explicit
     * Continuation; the LiveData is reached through the Lazy's getValue().
     */
    public static final <T> Lazy<LiveData<T>> lazyLiveData(Function2<? super LiveDataScope<T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return AndroidExtensionUtils__AndroidExtensionsKt.lazyLiveData(block);
    }

    /**
     * The items arrive as a generic varargs array, and with none given, liveDataOf receives an
     * empty array.
     */
    public static final <T> LiveData<List<T>> combineToListLiveData(T... items) {
        return AndroidExtensionUtils__AndroidExtensionsKt.liveDataOf(items);
    }

    /**
     * html goes to loadHtml, which decides the MIME type, encoding and base URL.
     */
    public static final void loadHtmlString(WebView $this$loadHtml, String html) {
        AndroidExtensionUtils__AndroidExtensionsKt.loadHtml($this$loadHtml, html);
    }

    public static final void setImageUri(ImageSwitcher $this$loadImage, Uri uri) {
        AndroidExtensionUtils__AndroidExtensionsKt.loadImage($this$loadImage, uri);
    }

    /**
     * The pager goes to goToNext; nothing here sets the page back to zero.
     */
    public static final void resetPager(ViewPager2 $this$goToNext) {
        AndroidExtensionUtils__AndroidExtensionsKt.goToNext($this$goToNext);
    }

    /**
     * The LiveData returned is nonNull's, so which values it lets through is that method's rule.
     */
    public static final <T> LiveData<T> distinctLiveData(LiveData<T> $this$nonNull) {
        return AndroidExtensionUtils__AndroidExtensionsKt.nonNull($this$nonNull);
    }

    /**
     * The arguments keep the order value, min, max, so clampInt(15, 0, 10) calls clamp(15, 0, 10);
     * a min above max is not rejected here.
     */
    public static final int clampInt(int $this$clamp, int min, int max) {
        return AndroidExtensionUtils__AndroidExtensionsKt.clamp($this$clamp, min, max);
    }

    /**
     * other is added by notifyMapWith, and the result is typed as a SafeMediatorLiveData.
     */
    public static final <T> SafeMediatorLiveData<T> mergeLiveData(MediatorLiveData<T> $this$notifyMapWith, MutableLiveData<T> other) {
        return AndroidExtensionUtils__AndroidExtensionsKt.notifyMapWith($this$notifyMapWith, other);
    }

    /**
     * A call with no sources passes an empty array to notifyMapWithAll.
     */
    public static final <T> SafeMediatorLiveData<T> mergeLiveDataVararg(MediatorLiveData<T> $this$notifyMapWithAll, MutableLiveData<T>... sources) {
        return AndroidExtensionUtils__AndroidExtensionsKt.notifyMapWithAll($this$notifyMapWithAll, sources);
    }

    /**
     * Here the observer must return Unit, unlike in observeAny.
     */
    public static final <T> void observeValue(LiveData<T> $this$observe, LifecycleOwner lifecycleOwner, Function1<? super T, Unit> observer) {
        AndroidExtensionUtils__AndroidExtensionsKt.observe($this$observe, lifecycleOwner, observer);
    }

    /**
     * onValue1Fired takes no argument, so it never sees the emitted T; how often it fires is
     * decided by observeUnitOnce.
     */
    public static final <T> void observeTrigger(LiveData<T> $this$observeUnitOnce, LifecycleOwner lifecycleOwner, Function0<Unit> onValue1Fired) {
        AndroidExtensionUtils__AndroidExtensionsKt.observeUnitOnce($this$observeUnitOnce, lifecycleOwner, onValue1Fired);
    }

    /**
     * As with any suspend function called from Java, the Object returned is either the Flow or the
     * coroutine suspension marker, and in the second case the continuation receives the result
     * later.
     */
    public static final <T> Object collectFlow(Flow<? extends T> flow, Function1<? super Boolean, Unit> withStart, Continuation<? super Flow<? extends T>> continuation) {
        return AndroidExtensionUtils__AndroidExtensionsKt.observeWithStartAndCompletion(flow, withStart, continuation);
    }

    /**
     * V keeps the caller's view type, so listener receives, for example, a TextView without a
     * cast; the view goes to postApply.
     */
    public static final <V extends View> void setClickListener(V $this$postApply, Function1<? super V, Unit> listener) {
        AndroidExtensionUtils__AndroidExtensionsKt.postApply($this$postApply, listener);
    }

    /**
     * delayMillis goes to postDelayedApply as is, and a negative value is not rejected here.
     */
    public static final <V extends View> void setDebouncedClickListener(V $this$postDelayedApply, long delayMillis, Function1<? super V, Unit> listener) {
        AndroidExtensionUtils__AndroidExtensionsKt.postDelayedApply($this$postDelayedApply, delayMillis, listener);
    }

    /**
     * Calling with no views passes an empty array to preventMultipleClicksAll.
     */
    public static final void hideViews(View... view) {
        AndroidExtensionUtils__AndroidExtensionsKt.preventMultipleClicksAll(view);
    }

    /**
     * ms is handed to preventMultipleClicks as its interval and is not checked here.
     */
    public static final void setDebounceTime(View $this$preventMultipleClicks, long ms) {
        AndroidExtensionUtils__AndroidExtensionsKt.preventMultipleClicks($this$preventMultipleClicks, ms);
    }

    /**
     * mask and handler are forwarded untouched with view and ms to
     * preventMultipleClicksWithDefaults.
     */
    public static void setDebounceTimeDefault(View view, long ms, int mask, Object handler) {
        AndroidExtensionUtils__AndroidExtensionsKt.preventMultipleClicksWithDefaults(view, ms, mask, handler);
    }

    /**
     * equalityFunc answers a Boolean for each pair of elements; the list is changed only as
     * removeFirstMatching changes it, and no sort happens here.
     */
    public static final <E> void sortListWith(List<E> $this$removeFirstMatching, Function2<? super E, ? super E, Boolean> equalityFunc) {
        AndroidExtensionUtils__AndroidExtensionsKt.removeFirstMatching($this$removeFirstMatching, equalityFunc);
    }

    public static final Uri normalizeUri(Uri $this$resolveResource) {
        return AndroidExtensionUtils__AndroidExtensionsKt.resolveResource($this$resolveResource);
    }

    /**
     * returnLocaleContext and targetLocale reach resolveResources in that order.
     */
    public static final Resources createLocalizedResourcesFlag(Context $this$resolveResources, boolean returnLocaleContext, Locale targetLocale) {
        return AndroidExtensionUtils__AndroidExtensionsKt.resolveResources($this$resolveResources, returnLocaleContext, targetLocale);
    }

    /**
     * degrees is passed unchanged as a float, so 90f reaches rotate as 90f.
     */
    public static final Bitmap rotateBitmap(Bitmap $this$rotate, float degrees) {
        return AndroidExtensionUtils__AndroidExtensionsKt.rotate($this$rotate, degrees);
    }

    /**
     * intervalMs and action reach setOnDebounceClickListenerWithInterval together; setClickAction
     * below passes no interval.
     */
    public static final void setDebouncedAction(View $this$setOnDebounceClickListenerWithInterval, long intervalMs, Function0<Unit> action) {
        AndroidExtensionUtils__AndroidExtensionsKt.setOnDebounceClickListenerWithInterval($this$setOnDebounceClickListenerWithInterval, intervalMs, action);
    }

    public static final void setClickAction(View $this$setOnDebounceClickListener, Function0<Unit> action) {
        AndroidExtensionUtils__AndroidExtensionsKt.setOnDebounceClickListener($this$setOnDebounceClickListener, action);
    }

    /**
     * index and smoothScroll keep their order into setPage, and index is not range-checked here.
     */
    public static final void setCurrentItem(ViewPager2 $this$setPage, int index, boolean smoothScroll) {
        AndroidExtensionUtils__AndroidExtensionsKt.setPage($this$setPage, index, smoothScroll);
    }

    /**
     * colorRes goes to setSystemNavigationColor; setResult is not called in this method.
     */
    public static final void setResultCode(Activity $this$setSystemNavigationColor, int colorRes) {
        AndroidExtensionUtils__AndroidExtensionsKt.setSystemNavigationColor($this$setSystemNavigationColor, colorRes);
    }

    /**
     * otherTags is an empty array when no extra tags are given; fm and tag reach
     * showNowAndDismissPrevious in that order.
     */
    public static final void showDialogFragment(DialogFragment $this$showNowAndDismissPrevious, FragmentManager fm, String tag, String... otherTags) {
        AndroidExtensionUtils__AndroidExtensionsKt.showNowAndDismissPrevious($this$showNowAndDismissPrevious, fm, tag, otherTags);
    }

    /**
     * Takes a Java Class; the method below takes a Kotlin KClass and calls stopServiceOfClass.
     */
    public static final void startServiceClass(Context $this$startServiceOfClass, Class<? extends Service> serviceClass) {
        AndroidExtensionUtils__AndroidExtensionsKt.startServiceOfClass($this$startServiceOfClass, serviceClass);
    }

    public static final void startServiceKClass(Context $this$stopServiceOfClass, KClass<? extends Service> serviceKClass) {
        AndroidExtensionUtils__AndroidExtensionsKt.stopServiceOfClass($this$stopServiceOfClass, serviceKClass);
    }

    /**
     * Keys must be Strings, and values may be any subtype of V.
     */
    public static final <V> Bundle mapToBundle(Map<String, ? extends V> $this$toBundle) {
        return AndroidExtensionUtils__AndroidExtensionsKt.toBundle($this$toBundle);
    }

    public static final String getExceptionMessage(Exception $this$toErrorMessage) {
        return AndroidExtensionUtils__AndroidExtensionsKt.toErrorMessage($this$toErrorMessage);
    }

    /**
     * The receiver goes to unregisterReceiverSafe; no IntentFilter is taken, so nothing can be
     * registered here.
     */
    public static final void registerReceiverSafe(Context $this$unregisterReceiverSafe, BroadcastReceiver receiver) {
        AndroidExtensionUtils__AndroidExtensionsKt.unregisterReceiverSafe($this$unregisterReceiverSafe, receiver);
    }

    /**
     * The receiver string, context and filename reach writeToFile in that order, and the File
     * returned is that method's.
     */
    public static final File getCacheFile(String $this$writeToFile, Context context, String filename) {
        return AndroidExtensionUtils__AndroidExtensionsKt.writeToFile($this$writeToFile, context, filename);
    }
}

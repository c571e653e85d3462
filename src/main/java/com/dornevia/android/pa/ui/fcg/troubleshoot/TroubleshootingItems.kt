/*
 * Helpers build ViewAttributes presets for the layout engine, each fixing a text style, color and
 * spacing for one kind of troubleshooting element. Screen definitions then only pass a string and,
 * for some presets, an icon. videoItem pairs the raised-button preset, using the video-solution
 * label and a play icon, with a Video action for the given preview.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.android.pa.ui.videoguide.VideoPreview
import com.dornevia.magnify.R

fun h2Text(@StringRes textRes: Int) = ViewAttributes(textKey = textRes, styleRes = R.style.H2, textColorRes = R.color.fg_1)
fun h4Text(@StringRes textRes: Int) = ViewAttributes(textKey = textRes, styleRes = R.style.H4, spacingBottom = R.dimen.big_margin, textColorRes = R.color.fg_1)
fun h3Text(@StringRes textRes: Int) = ViewAttributes(textKey = textRes, styleRes = R.style.H3, textColorRes = R.color.fg_1)
/**
 * Unlike the other presets, this one sets only top spacing and no text color, and text and style
 * default to 0.
 */
fun styledTextWithDrawable(@StringRes textRes: Int = 0, @StyleRes styleRes: Int = 0, @DrawableRes drawableRes: Int = R.drawable.fcg_dummy_article_image) = ViewAttributes(textKey = textRes, styleRes = styleRes, spacingTop = R.dimen.medium_margin, drawableRes = drawableRes)
fun bodyText(@StringRes textRes: Int) = ViewAttributes(textKey = textRes, styleRes = R.style.Body, spacingBottom = R.dimen.small_margin, textColorRes = R.color.fg_2)
/**
 * The bottom spacing is a literal 0 rather than a dimen resource. The leading icon is optional,
 * and every row gets the ic_next trailing icon.
 */
fun bodyTextWithIcon(@StringRes textKey: Int, @DrawableRes iconId: Int = 0) = ViewAttributes(textKey = textKey, styleRes = R.style.Body, spacingBottom = 0, textColorRes = R.color.fg_2, leadingIcon = iconId, trailingIcon = R.drawable.ic_next )
/**
 * The icon is tinted with on_brand, the same color as the label, so both read alike on the raised
 * button. The default icon is icon_equalizer.
 */
fun raisedButton(@StringRes textRes: Int, @DrawableRes iconRes: Int = R.drawable.icon_equalizer) = ViewAttributes(textKey = textRes, styleRes = R.style.Wads_Button_Big_Raised, spacingBottom = R.dimen.big_margin, textColorRes = R.color.on_brand, leadingIcon = iconRes, iconTint = R.color.on_brand)
fun videoItem(videoPreview: VideoPreview) = FcgItem.FcgViewButtonItem(
    attributes = raisedButton(R.string.troubleshooting_solution_button_video, R.drawable.icon_play),
    action = FcgAction.Video(videoPreview)
)

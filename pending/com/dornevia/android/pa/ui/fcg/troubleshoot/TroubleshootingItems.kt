package com.dornevia.android.pa.ui.fcg.troubleshoot

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.ViewAttributes
import com.dornevia.android.pa.ui.videoguide.VideoPreview
import com.dornevia.magnify.R

/**
 * The h2 and h3 headings set no margins, while h4 adds a big bottom margin.
 */
fun h2Text(@StringRes textRes: Int) = ViewAttributes(text = textRes, textStyle = R.style.H2, textAppearanceAttr = R.color.fg_1)
fun h4Text(@StringRes textRes: Int) = ViewAttributes(text = textRes, textStyle = R.style.H4, marginBottom = R.dimen.big_margin, textAppearanceAttr = R.color.fg_1)
fun h3Text(@StringRes textRes: Int) = ViewAttributes(text = textRes, textStyle = R.style.H3, textAppearanceAttr = R.color.fg_1)
/**
 * All parameters have defaults: text and style default to 0, and the image to
 * fcg_dummy_article_image. There is always a medium top margin.
 */
fun styledTextWithDrawable(@StringRes textRes: Int = 0, @StyleRes styleRes: Int = 0, @DrawableRes drawableRes: Int = R.drawable.fcg_dummy_article_image) = ViewAttributes(text = textRes, textStyle = styleRes, marginTop = R.dimen.medium_margin, image = drawableRes)
fun bodyText(@StringRes textRes: Int) = ViewAttributes(text = textRes, textStyle = R.style.Body, marginBottom = R.dimen.small_margin, textAppearanceAttr = R.color.fg_2)
/**
 * The end drawable is always ic_next. The start icon defaults to 0.
 */
fun bodyTextWithIcon(@StringRes textRes: Int, @DrawableRes iconRes: Int = 0) = ViewAttributes(text = textRes, textStyle = R.style.Body, marginBottom = 0, textAppearanceAttr = R.color.fg_2, drawableStart = iconRes, drawableEnd = R.drawable.ic_next )
/**
 * The tint uses on_brand, the same colour as the text, so the icon matches the label.
 */
fun raisedButton(@StringRes textRes: Int, @DrawableRes iconRes: Int = R.drawable.icon_equalizer) = ViewAttributes(text = textRes, textStyle = R.style.Wads_Button_Big_Raised, marginBottom = R.dimen.big_margin, textAppearanceAttr = R.color.on_brand, drawableStart = iconRes, tintColor = R.color.on_brand)
/**
 * A video entry is a raised button with the play icon. Its click emits a Video action carrying the
 * given preview.
 */
fun videoItem(videoPreview: VideoPreview) = FcgItem.FcgViewButtonItem(
    button = raisedButton(R.string.troubleshooting_solution_button_video, R.drawable.icon_play),
    onClickAction = FcgAction.Video(videoPreview)
)

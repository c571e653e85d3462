/*
 * Parcelable value pairing an Int title resource with the FcgScreen list it covers.
 */
package com.dornevia.android.pa.ui.fcg.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Article(val titleRes: Int, val screens: List<FcgScreen>) : Parcelable

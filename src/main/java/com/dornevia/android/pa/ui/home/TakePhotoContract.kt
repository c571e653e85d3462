package com.dornevia.android.pa.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import com.dornevia.android.hearing.util.resolveHeight
import com.dornevia.android.hearing.util.resolveWidth

/**
 * Requests a photo to be taken and returns its path together with the
 * dimensions of the target view in a [Bundle].
 */
class TakePhotoContract private constructor(
    private val provideViewDimensions: () -> Pair<Int, Int>
) : ActivityResultContract<Uri, Bundle>() {
    companion object Factory {
        /**
         * Creates a [TakePhotoContract] that reads the width and height of the view
         * supplied by [targetViewProvider] when the result arrives.
         *
         * @param targetViewProvider a provider of the [View] whose dimensions are reported.
         * @return the new contract.
         */
        @JvmStatic
        fun create(targetViewProvider: () -> View) = TakePhotoContract {
            targetViewProvider().let {
                it.resolveWidth() to it.resolveHeight()
            }
        }
    }
    /**
     * Set in createIntent. An instance recreated after process death never has it set, so
     * parseResult checks that it is initialized before reading it.
     */
    private lateinit var imagePath: String
    private val takePhotoDelegate = ActivityResultContracts.TakePicture()

    /**
     * The output Uri's string is kept as the photo path returned with the result.
     */
    override fun createIntent(context: Context, input: Uri): Intent = input.toString().let {
        imagePath = it
        return takePhotoDelegate.createIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle = takePhotoDelegate.parseResult(resultCode, intent).let {
        if (it && ::imagePath.isInitialized) {
            // Dimensions are read when the result arrives, not at launch, so they reflect the view
            // at that moment.
            provideViewDimensions().run {
                bundleOf(
                    "currentPhotoPath" to imagePath,
                    "com.dornevia.android.dua.ui.base.EXTRA_VIEW_HEIGHT" to second,
                    "com.dornevia.android.dua.ui.base.EXTRA_VIEW_WIDTH" to first
                )
            }
        } else {
            // A failed or cancelled capture, or one whose path is unknown to this instance, yields
            // an empty bundle, so callers must check that the path key is present.
            bundleOf()
        }
    }
}

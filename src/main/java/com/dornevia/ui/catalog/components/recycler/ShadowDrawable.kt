/*
 * Builds a drawable that paints a source image cut to a mask's shape over a blurred copy of a
 * shadow image cut to the same mask. The outer class clamps the blur radius and hands all work to
 * an inner shape, and closing the drawable closes that shape. Each resize launches a background
 * render that draws, masks and blurs at the source's intrinsic size. The render then publishes the
 * bitmap and a fitting matrix on Main. Draw only paints the last published bitmap, scaled by that
 * matrix.
 */
package com.dornevia.ui.catalog.components.recycler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Draws [source] clipped by [mask] on top of a blurred, masked [shadow].
 */
class ShadowDrawable(
    context: Context,
    source: Drawable,
    mask: Drawable,
    shadow: Drawable,
    shadowRadius: Float,
    padding: Int
) : ShapeDrawable(), AutoCloseable {

    init {
        // Keeps the radius within 0 to 24, so 30 becomes 24 and -2 becomes 0.
        val validRadius = shadowRadius
            .coerceAtLeast(0F)
            .coerceAtMost(24F)

        shape = BlurShape(context, source, mask, shadow, validRadius, padding)
    }

    override fun close() {
        (shape as? AutoCloseable)?.close()
    }

    inner class BlurShape(
        context: Context,
        private val source: Drawable,
        private val mask: Drawable,
        private val shadow: Drawable,
        private val radius: Float,
        private val padding: Int
    ) : Shape(), AutoCloseable {

        /**
         * Written only on Main after a render finishes; until the first one does, draw paints
         * nothing.
         */
        private lateinit var bitmap: Bitmap

        /**
         * The lazy holders are kept so close can check whether RenderScript and the blur script
         * were ever created without creating them.
         */
        private val renderScriptLazy = lazy { RenderScript.create(context) }
        private val renderScript: RenderScript by renderScriptLazy
        private val blurScriptLazy = lazy { ScriptIntrinsicBlur.create(obtainRenderScript(), Element.U8_4(obtainRenderScript())) }
        private val blurScript: ScriptIntrinsicBlur by blurScriptLazy
        private val matrix = Matrix()

        /**
         * Parent of every render coroutine, so cancelling it in close stops all renders at once.
         */
        private val job = Job()
        private val scope = CoroutineScope(Dispatchers.Default + job)
        private val renderLock = Mutex()
        private var renderJob: Job? = null

        override fun draw(canvas: Canvas, paint: Paint) {
            // Clears to transparent, then maps the intrinsic-size bitmap into the current bounds
            // through the published matrix.
            if (::bitmap.isInitialized) {
                canvas.drawColor(0)
                canvas.drawBitmap(bitmap, matrix, null)
            }
        }

        @Suppress("DEPRECATION")
        override fun onResize(width: Float, height: Float) {
            // Only the newest size should publish; cancellation takes effect at suspension points
            // such as waiting for the lock or switching to Main.
            renderJob?.cancel()
            renderJob = scope.launch {
                // The shadow is made in a bitmap of its own and published on Main once done, so a
                // draw never meets a bitmap being made or one that blur has recycled.
                val fitted = Matrix()
                // Renders run one at a time because they all set bounds on the same drawables and
                // share the blur script.
                val rendered = renderLock.withLock { withContext(Dispatchers.Default) {
                    val intrinsicWidth = source.intrinsicWidth
                    val intrinsicHeight = source.intrinsicHeight

                    // Insets all three drawables by padding inside the intrinsic size, e.g. 100x80
                    // with padding 8 gives (8, 8, 92, 72).
                    source.setBounds(padding, padding, intrinsicWidth - padding, intrinsicHeight - padding)
                    mask.setBounds(padding, padding, intrinsicWidth - padding, intrinsicHeight - padding)
                    shadow.setBounds(padding, padding, intrinsicWidth - padding, intrinsicHeight - padding)

                    val srcRect = RectF(padding.toFloat(), padding.toFloat(), intrinsicWidth.toFloat() - padding, intrinsicHeight.toFloat() - padding)
                    val dstRect = RectF(padding.toFloat(), padding.toFloat(), width - padding, height - padding)
                    // CENTER keeps the aspect ratio: an 84x64 source into a 200x100 target with
                    // padding 8 (184x84) scales by min(2.19, 1.3125) = 1.3125, so it fills the
                    // height and is centred across the width.
                    fitted.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER)

                    val masking = Paint().apply {
                        // DST_IN keeps what is already drawn only where the mask layer is opaque,
                        // weighted by the mask's alpha.
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                    }

                    var bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)

                    Canvas(bitmap).also { canvas ->
                        shadow.draw(canvas)
                        // Restoring this layer applies the mask, so the shadow is cut to shape
                        // before it is blurred.
                        canvas.saveLayer(null, masking)
                        mask.draw(canvas)
                        canvas.restore()
                    }
                    // Blur returns a new bitmap and recycles the one passed in, so only the result
                    // may be used from here on.
                    bitmap = blur(bitmap)

                    Canvas(bitmap).also { canvas ->
                        val saveCount = canvas.saveLayer(null, null)
                        source.draw(canvas)
                        canvas.saveLayer(null, masking)
                        mask.draw(canvas)
                        // Pops both layers, masking the source and then compositing it over the
                        // shadow.
                        canvas.restoreToCount(saveCount)
                    }
                    bitmap
                } }
                withContext(Dispatchers.Main) {
                    matrix.set(fitted)
                    bitmap = rendered
                    invalidateSelf()
                }
            }
        }

        private fun blur(bitmap: Bitmap): Bitmap {
            // Output matches the input's size and config, so the returned bitmap can stand in for
            // the input.
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
            val inputAllocation = Allocation.createFromBitmap(obtainRenderScript(), bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE)
            val outputAllocation = Allocation.createFromBitmap(obtainRenderScript(), output)

            obtainBlurScript().apply {
                setRadius(radius)
                setInput(inputAllocation)
                forEach(outputAllocation)
            }

            outputAllocation.copyTo(output)
            inputAllocation.destroy()
            outputAllocation.destroy()
            bitmap.recycle()

            return output
        }

        private fun obtainRenderScript(): RenderScript = renderScript

        private fun obtainBlurScript(): ScriptIntrinsicBlur = blurScript

        override fun close() {
            // The scripts are destroyed only after every render has finished, so a running blur
            // keeps its RenderScript, and only scripts that were created get destroyed.
            job.cancel()
            job.invokeOnCompletion {
                if (blurScriptLazy.isInitialized()) blurScript.destroy()
                if (renderScriptLazy.isInitialized()) renderScript.destroy()
            }
        }
    }
}

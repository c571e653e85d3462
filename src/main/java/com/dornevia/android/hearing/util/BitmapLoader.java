/*
 * Loads an image from a content Uri as a Bitmap that is decoded at reduced size and turned upright
 * by its EXIF orientation tag. loadScaledBitmap reads the whole stream into a byte array once and
 * then parses that array three times: for bounds only, for the sampled decode and for the EXIF
 * tag. calculateInSampleSize turns the bounds into a power-of-two sample size.
 * applyExifOrientation then hands the bitmap to rotateBitmap or flipBitmap. An IOException or
 * undecodable data gives null.
 */
package com.dornevia.android.hearing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.dornevia.android.sdk.prefs.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class BitmapLoader {

    /**
     * Only IOException is caught and turned into null. If the resolver returns a null stream,
     * requireNonNull throws NullPointerException out of this method.
     */
    public static Bitmap loadScaledBitmap(final Context context,
                                          final Uri sourceUri,
                                          final int reqWidth, final int reqHeight) {
        InputStream inputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayInputStream boundsOnlyStream = null;
        ByteArrayInputStream sampledStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(sourceUri);
            // The bytes are buffered because the resolver stream can be read only once, while the
            // image is parsed three times, each from a fresh ByteArrayInputStream.
            byte[] imageBytes = StreamUtils.readBytes(Objects.requireNonNull(inputStream));

            final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode allocates no pixels and only fills outWidth
            // and outHeight for calculateInSampleSize.
            boundsOptions.inJustDecodeBounds = true;
            boundsOnlyStream = new ByteArrayInputStream(imageBytes);
            BitmapFactory.decodeStream(boundsOnlyStream, null, boundsOptions);

            final int sampleSize = calculateInSampleSize(boundsOptions, reqWidth, reqHeight);
            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel on each axis, so 4000x3000 decodes to
            // 1000x750.
            decodeOptions.inSampleSize = sampleSize;
            sampledStream = new ByteArrayInputStream(imageBytes);
            final Bitmap bitmap = BitmapFactory.decodeStream(sampledStream, null, decodeOptions);
            if (bitmap == null) {
                return null;
            }

            final int bitmapQuality = 80;
            bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, new ByteArrayOutputStream());

            byteArrayInputStream = new ByteArrayInputStream(imageBytes);
            // The tag is read from the original bytes. An image without the tag counts as
            // ORIENTATION_NORMAL and comes back unchanged.
            return applyExifOrientation(bitmap,
                    new ExifInterface(byteArrayInputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.close(inputStream);
            StreamUtils.close(byteArrayInputStream);
            StreamUtils.close(boundsOnlyStream);
            StreamUtils.close(sampledStream);
        }
    }

    /**
     * Returns the largest power of two for which both half-dimensions, divided by it, stay at
     * least the requested size. Example: 4000x3000 requested as 1000x750 gives 4, which decodes to
     * 1000x750. It stays 1 when the image already fits, either request is negative or both are
     * zero.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = 1;
        if ((originalHeight > reqHeight || originalWidth > reqWidth) && (reqHeight >= 0 && reqWidth >= 0)
                && (reqHeight > 0 || reqWidth > 0)) {
            int halfHeight = originalHeight / 2;
            int halfWidth = originalWidth / 2;
            // A zero request on one side keeps that side's test true for any non-negative half, so
            // only the other side can end the loop. That is why the case where both requests are
            // zero is excluded above.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Only the five orientations in the switch change the image. Any other value, including the
     * transpose and transverse ones, returns the same object without recycling it. After a
     * transform the input is recycled, so callers must use only the returned bitmap.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, final int exifOrientation) {
        final Bitmap transformed;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                transformed = flipBitmap(bitmap, true, false);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                transformed = flipBitmap(bitmap, false, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                transformed = rotateBitmap(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                transformed = rotateBitmap(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                transformed = rotateBitmap(bitmap, 270);
                break;
            default:
                return bitmap;
        }
        bitmap.recycle();
        return transformed;
    }

    /**
     * Filtering smooths the rotated pixels. A rotation of 90 or 270 degrees swaps width and
     * height.
     */
    private static Bitmap rotateBitmap(Bitmap source, final float degrees) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
                true);
    }

    private static Bitmap flipBitmap(Bitmap source,
                                     final boolean horizontal, final boolean vertical) {
        final Matrix matrix = new Matrix();
        // A scale of -1 mirrors along that axis. createBitmap shifts the mirrored bounds back to
        // the origin, so no translate is needed.
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
                true);
    }
}

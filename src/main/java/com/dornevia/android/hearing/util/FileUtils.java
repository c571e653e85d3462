/*
 * Static helpers for app files. They build resource Uris and image file names, locate files in
 * internal and external storage, and write a bitmap as JPEG into private app storage. Before
 * writing, saveBitmapToCache empties the cache directory through clearCacheDir, which walks the
 * tree with deleteRecursively.
 */
package com.dornevia.android.hearing.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;

import com.dornevia.android.sdk.prefs.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean fileExists(final String filename) {
        final File fileToCheck = new File(filename);
        return fileToCheck.exists();
    }

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getResources().getResourcePackageName(resId) + '/' +
                context.getResources().getResourceTypeName(resId) + '/' +
                context.getResources().getResourceEntryName(resId) );
    }

    /**
     * Example: customer 12, brand 3 and feature set 5 give program_image_12_3_5.png.
     */
    public static String buildImageFileName(int customerId, int brandId, int featureSet) {
        return "program_image_" +
                customerId + "_" +
                brandId + "_" +
                featureSet +
                ".png";
    }

    /**
     * The file of that name among the app's internal files; it need not exist.
     */
    public static File getFileFromInternalStorage(Context context, String fileName) {
        return context.getFileStreamPath(fileName);
    }

    /**
     * Returns the file's path, or null on IOException. The name is prefixed with the calling
     * thread's running time in milliseconds. The file goes to the openFileOutput directory, which
     * getFileStreamPath resolves, while the directory cleared first is getCacheDir.
     */
    public static String saveBitmapToCache(Context context, Bitmap image, String outputFileName) {
        FileOutputStream outputStream = null;
        try {
            clearCacheDir(context);
            String filename = "" + SystemClock.currentThreadTimeMillis() + "_" + outputFileName;
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            image.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            File file = context.getFileStreamPath(filename);
            return file.toString();
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.close(outputStream);
        }
    }

    @SuppressLint("ThrowableNotAtBeginning")
    private static void clearCacheDir(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Deletes depth-first, so children go before their directory. It stops with false at the first
     * failed delete and leaves the rest in place.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    public static File getExternalCacheFile(Context context, String name) {
        return new File(context.getExternalCacheDir(), name);
    }
}

/*
 * Holds the article screen's navigation argument, an array of FcgScreen pages, and rebuilds it
 * from a Bundle. Arrays compare by identity, so equals, hashCode and toString are overridden to
 * use the array contents; two instances with equal pages then compare equal.
 */
package com.dornevia.android.pa.ui.fcg.courses

import android.os.Bundle
import androidx.navigation.NavArgs
import com.dornevia.android.pa.layoutengine.models.FcgScreen

public data class ArticleFragmentArgs(
  public val articles: Array<FcgScreen>
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ArticleFragmentArgs) return false

    if (!articles.contentEquals(other.articles)) return false
    return true
  }

  override fun hashCode(): Int {
    return articles.contentHashCode()
  }

  override fun toString(): String = "ArticleFragmentArgs(articles=${articles.contentToString()})"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
      // Setting the class loader lets the bundle unparcel FcgScreen objects with this app's
      // classes.
      bundle.classLoader = ArticleFragmentArgs::class.java.classLoader
      val __articles : Array<FcgScreen>?
      if (bundle.containsKey("articles")) {
        // Each element is cast to FcgScreen, so a stored parcelable of another type throws
        // ClassCastException. An empty array passes and gives zero pages.
        __articles = bundle.getParcelableArray("articles")?.map { it as FcgScreen }?.toTypedArray()
        if (__articles == null) {
          throw IllegalArgumentException("Argument \"articles\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"articles\" is missing and does not have an android:defaultValue")
      }
      return ArticleFragmentArgs(articles = __articles)
    }
  }
}

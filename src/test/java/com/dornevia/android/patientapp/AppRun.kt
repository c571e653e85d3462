package com.dornevia.android.patientapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.sharing.ConsentServerStandIn
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android does and shows what it shows: not a test, so the normal test run
 * leaves it out (pom); run it with -Dtest=AppRun (see README). It starts the launcher activity of
 * the manifest (or the activity class or intent action given in -Dapp.start), lets it run for
 * -Dapp.settle seconds (default 5) while following the activities it starts, then saves a PNG of
 * the screen to target/app-run/<activity>.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {

    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<DorneviaApp>()
        // The consent server's stand-in on this machine, where the app's server setting points.
        val server = ConsentServerStandIn()
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        val start = System.getProperty("app.start").orEmpty()
        var intent = when {
            start.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            start.contains('.') && runCatching { Class.forName(start) }.isSuccess -> Intent().setClassName(app, start)
            else -> Intent(start).setPackage(app.packageName)
        }
        var controller = start(intent)
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("app.settle") ?: "5").toLong()
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            // An activity it starts comes to the front, as on a device.
            val next = shadowOf(controller.get()).nextStartedActivity ?: continue
            println("started: $next")
            if (next.component == null || runCatching { Class.forName(next.component!!.className) }.isFailure) continue
            if (controller.get().isFinishing) controller.pause().stop().destroy() else controller.pause().stop()
            intent = next
            controller = start(intent)
        }
        val activity = controller.get()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-run/${activity.javaClass.simpleName}.png")
        png.parentFile!!.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${activity.javaClass.name} -> ${png.absolutePath}")
        texts(root).forEach { println("  text: $it") }
        server.close()
    }

    private fun start(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

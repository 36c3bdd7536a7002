package io.mimera.fenlenix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * "Start the app": starts the backend stand-in on this machine, runs the launcher activity (or
 * -Dlaunch.activity=...) under Robolectric as the host would, waits for the screen to settle, and
 * opens each activity the app starts in turn. -Dlaunch.clicks="A;B=text;C" then drives the screens:
 * A and C click the node showing that text, B=text types into the field labelled B. At the end it
 * prints what the last screen shows and, where Robolectric's native graphics run, saves a PNG of it.
 * Not part of the test suite (pom.xml leaves it out of surefire's default run):
 *   tools/android.sh -q test -Dtest=LaunchApp [-Dlaunch.clicks=Next] [-Dlaunch.activity=io.mimera.fenlenix.ui.compose.SignInActivity]
 */
class LaunchApp {
    @Test
    fun launch() {
        // Robolectric's native runtime (needed for pixels) ships per OS and CPU in
        // org.robolectric:nativeruntime-dist-compat; 1.0.19 has no Linux aarch64 build.
        val arch = System.getProperty("os.arch").let { if (it == "amd64") "x86_64" else it }
        val os = System.getProperty("os.name").lowercase().let {
            when { it.startsWith("mac") -> "mac"; it.startsWith("win") -> "windows"; else -> "linux" }
        }
        val lib = mapOf("mac" to "librobolectric-nativeruntime.dylib", "windows" to "robolectric-nativeruntime.dll")
            .getOrDefault(os, "librobolectric-nativeruntime.so")
        val native = javaClass.classLoader.getResource("native/$os/$arch/$lib") != null
        if (!native) println("=== no Robolectric native runtime for $os/$arch on the class path: texts only, no screenshot")
        val result = JUnitCore.runClasses(if (native) LaunchScreenNative::class.java else LaunchScreenLegacy::class.java)
        result.failures.firstOrNull()?.let { throw it.exception }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class LaunchScreen {
    @Test
    fun show() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val name = System.getProperty("launch.activity")?.takeIf { it.isNotBlank() }
            ?: context.packageManager.queryIntentActivities(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName), 0,
            ).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the app's clock reads today, not Robolectric's 1970
        val server = stubs.server.BackendStub.start(8089)
        var activity: Activity = Robolectric.buildActivity(type).setup().get()
        UiTree.settle(40)
        activity = follow(activity)
        for (step in System.getProperty("launch.clicks", "").split(';').filter { it.isNotBlank() }) {
            val (label, value) = step.split('=', limit = 2).let { it[0] to it.getOrNull(1) }
            println(if (value == null) "click: $label" else "type: $label = $value")
            if (value == null) UiTree.clickText(activity, label) else UiTree.typeText(activity, label, value)
            UiTree.settle(40)
            activity = follow(activity)
        }
        System.getProperty("launch.push")?.takeIf { it.isNotBlank() }?.let { push -> // key=value,...: a push from the app's server, then a tap on it
            val n = (context as FenleNixApplication).push(push.split(',').associate { it.substringBefore('=') to it.substringAfter('=') })
            println("=== push $push: notification " + n?.extras?.let { "${it.getCharSequence("android.title")} | ${it.getCharSequence("android.text")}" } + ", tapped")
            n?.contentIntent?.send(); activity = follow(activity)
        }
        val shown = activity.javaClass

        println("=== ${shown.name}: Compose semantics tree")
        print(UiTree.dumpCompose(activity))
        println("=== ${shown.name}: TextViews")
        UiTree.viewTexts(activity.window.decorView).forEach { println(it) }

        if (javaClass.getAnnotation(GraphicsMode::class.java)?.value == GraphicsMode.Mode.NATIVE) {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/screenshots/${shown.simpleName}.png").absoluteFile
            png.parentFile!!.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== screenshot ${bitmap.width}x${bitmap.height}: $png")
        }
        server.stop()
    }

    private var answered: Any? = null

    /** Answers a permission request and opens the activities the app started from [activity], as the host would, and returns the last one. */
    private fun follow(activity: Activity): Activity {
        val asked = org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission
        if (asked != null && asked !== answered) {
            answered = asked
            println("=== permission asked: ${asked.requestedPermissions.joinToString()}: allowed, as by the user")
            org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            UiTree.settle(40)
        }
        val intent = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity ?: return activity
        val name = intent.component?.className ?: return activity
        println("=== ${activity.javaClass.name} showed: " + (UiTree.composeTexts(activity) + UiTree.viewTexts(activity.window.decorView)).joinToString(" | "))
        println("=== started: $name")
        @Suppress("UNCHECKED_CAST")
        val next = Robolectric.buildActivity(Class.forName(name) as Class<out Activity>, intent).setup().get()
        UiTree.settle(40)
        UiTree.settleUntil { UiTree.composeTexts(next).isNotEmpty() || UiTree.viewTexts(next.window.decorView).isNotEmpty() }
        return follow(next)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchScreenNative : LaunchScreen()

@GraphicsMode(GraphicsMode.Mode.LEGACY)
class LaunchScreenLegacy : LaunchScreen()

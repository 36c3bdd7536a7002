package io.mimera.fenlenix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaRecorder
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.URL
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * "Start the app": starts the backend stand-in on this machine, runs the launcher activity (or
 * -Dlaunch.activity=...) under Robolectric as the host would, waits for the screen to settle, and
 * opens each activity the app starts in turn, going back (with the result) when one finishes.
 * -Dlaunch.clicks="A;B=text;#c" then drives the screens (open dialogs first): A clicks the Compose
 * node or View showing that text, B=text types into the field labelled B, #c clicks the View with
 * the resource id c. At the end it prints what the last screen and its dialogs show and, where
 * Robolectric's native graphics run, saves a PNG of it.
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

/** The microphone's part, as on a device: when the app stops a recording, the file it gave the recorder holds a short take. */
@Implements(MediaRecorder::class)
class RecordingMediaRecorder : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(ByteArray(4096)) } // silence: no decoder here reads it (the player is told its length)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [RecordingMediaRecorder::class])
abstract class LaunchScreen {
    /** An activity on the back stack, with the Intent that started it and, where it was started for a result, its caller. */
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent?, val caller: Screen?) {
        val activity: Activity get() = controller.get()
    }

    private val stack = ArrayDeque<Screen>()
    private val activity get() = stack.last().activity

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
        // a device's decoder knows a sound's length; Robolectric's media player must be told one. At a looping sound's end it
        // posts the next loop twice (on restarting, and again after the event), doubling its work each loop until the main
        // looper never idles (Main's background music): the first post is dropped, as a device plays one loop at a time
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider {
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0).apply {
                scheduleEventAtOffset(duration) { player, shadow -> if (player.isLooping) shadow.handler.removeMessages(org.robolectric.shadows.ShadowMediaPlayer.MEDIA_EVENT) }
            }
        }
        val server = stubs.server.BackendStub.start(8089)
        stack += Screen(Robolectric.buildActivity(type).setup(), null, null)
        UiTree.settle(40)
        follow()
        var failed: Exception? = null
        for (step in System.getProperty("launch.clicks", "").split(';').filter { it.isNotBlank() }) {
            val (label, value) = step.split('=', limit = 2).let { it[0] to it.getOrNull(1) }
            // the app may still be opening the screen that holds the target (the splash routes once the server answers)
            for (i in 1..3) { UiTree.settleUntil(30) { UiTree.canReach(activity, label, value != null) || moving() }; val moved = moving(); follow(); if (!moved) break }
            println(if (value == null) "click: $label" else "type: $label = $value")
            // a step that fails ends the walk, after the screen it failed on is printed
            try { if (value == null) UiTree.clickText(activity, label) else UiTree.typeText(activity, label, value) } catch (e: Exception) { failed = e; break }
            UiTree.settle(40)
            follow()
        }
        System.getProperty("launch.push")?.takeIf { it.isNotBlank() && failed == null }?.let { push -> // key=value,...: a push from the app's server, then a tap on it
            val n = (context as FenleNixApplication).push(push.split(',').associate { it.substringBefore('=') to it.substringAfter('=') })
            println("=== push $push: notification " + n?.extras?.let { "${it.getCharSequence("android.title")} | ${it.getCharSequence("android.text")}" } + ", tapped")
            n?.contentIntent?.send(); UiTree.settle(40); follow()
        }
        val shown = activity.javaClass

        println("=== ${shown.name}: Compose semantics tree")
        print(UiTree.dumpCompose(activity))
        for (window in UiTree.windows(activity)) {
            println("=== ${shown.name}: " + (if (window === activity.window.decorView) "Views" else "dialog's Views"))
            print(UiTree.dumpViews(window))
            webPages(window)
        }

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
        failed?.let { throw it }
    }

    private var answered: Any? = null

    /** Whether the app asked for a permission, started an activity or finished the current one. */
    private fun moving() = shadowOf(activity).lastRequestedPermission.let { it != null && it !== answered } ||
        shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing

    /**
     * Does what the host does after a step: answers a permission request, opens the activity the app started (one
     * outside the app is only printed), and when the current activity finishes goes back to the one under it,
     * handing its result to the caller that asked for one.
     */
    private fun follow() {
        while (true) {
            val top = stack.last()
            val activity = top.activity
            stack.filter { it !== top && it.activity.isFinishing }.forEach { it.controller.destroy(); stack.remove(it) }
            val asked = shadowOf(activity).lastRequestedPermission
            if (asked != null && asked !== answered) {
                answered = asked
                println("=== permission asked: ${asked.requestedPermissions.joinToString()}: allowed, as by the user")
                shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
                UiTree.settle(40)
            }
            val intent = shadowOf(activity).nextStartedActivity
            if (intent != null) {
                val forResult = shadowOf(activity).peekNextStartedActivityForResult()?.takeIf { it.intent.filterEquals(intent) }
                    ?.let { shadowOf(activity).nextStartedActivityForResult.requestCode >= 0 } == true
                if (intent.action == android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS) continue // answered above
                val name = intent.component?.takeIf { it.packageName == activity.packageName }?.className
                if (name == null) {
                    println("=== leaves the app (stays on ${activity.javaClass.name}): " + describe(intent))
                    continue
                }
                println("=== ${activity.javaClass.name} showed: " + shown(activity))
                println("=== started: $name" + if (forResult) " (for a result)" else "")
                top.controller.pause()
                @Suppress("UNCHECKED_CAST")
                val next = Screen(Robolectric.buildActivity(Class.forName(name) as Class<out Activity>, intent).setup(), intent, top.takeIf { forResult })
                top.controller.stop()
                stack += next
                UiTree.settle(40)
                UiTree.settleUntil { shown(next.activity).isNotEmpty() }
                continue
            }
            if (!activity.isFinishing || stack.size == 1) return
            println("=== ${activity.javaClass.name} showed: " + shown(activity))
            println("=== finished: ${activity.javaClass.name}, result ${shadowOf(activity).resultCode} ${shadowOf(activity).resultIntent?.extras ?: ""}")
            stack.removeLast()
            top.controller.pause().stop().destroy()
            val under = stack.last()
            under.controller.restart()
            if (top.caller === under) shadowOf(under.activity).receiveResult(top.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            under.controller.resume()
            println("=== back on: ${under.activity.javaClass.name}")
            UiTree.settle(40)
        }
    }

    /** Robolectric renders no web page: for each shown WebView, the address it loaded and, where it is the stand-in's, the page's text. */
    private fun webPages(root: View) = UiTree.shownViews(root).filterIsInstance<WebView>().forEach { web ->
        val url = shadowOf(web).lastLoadedUrl
        println("=== web page: $url")
        if (url != null && url.startsWith("http://127.0.0.1:8089/")) println(
            URL(url).readText().replace(Regex("(?s)<(script|style).*?</\\1>|<[^>]*>"), " ").replace("&nbsp;", " ").replace(Regex("\\s+"), " ").trim()
        )
    }

    private fun describe(intent: Intent): String = "action ${intent.action}, data ${intent.data}, extras " +
        intent.extras?.let { e -> e.keySet().joinToString { "$it=" + e.get(it).let { v -> if (v is Intent) "(${describe(v)})" else v } } }

    private fun shown(activity: Activity) = (UiTree.composeTexts(activity) + UiTree.windows(activity).flatMap(UiTree::viewTexts))
        .filter { it.isNotBlank() }.joinToString(" | ")
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchScreenNative : LaunchScreen()

@GraphicsMode(GraphicsMode.Mode.LEGACY)
class LaunchScreenLegacy : LaunchScreen()

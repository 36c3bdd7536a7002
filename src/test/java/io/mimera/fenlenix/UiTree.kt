package io.mimera.fenlenix

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Reads what a screen shows without ui-test: the View tree and Compose's semantics tree. */
object UiTree {
    /** Lets the main looper run for rounds x 50 ms of its clock, with the IO threads' work in between. */
    fun settle(rounds: Int = 3) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /** Settles until [done] holds, for at most 20 s of real time: how long the IO threads take differs between machines. */
    fun settleUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        while (!done() && System.nanoTime() < end) settle(1)
    }

    /** The first TextView under [root] that shows [text]. */
    fun findView(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findView(root.getChildAt(it), text) }
        else -> null
    }

    /** Texts of TextViews, in tree order. */
    fun viewTexts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { viewTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The semantics roots of all Compose views in the activity's window and its open dialog, laid out first: Compose lays
     * out changed content when it draws, and Robolectric's windows don't draw.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun composeRoots(activity: Activity): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        fun walk(v: View) {
            if (v is ViewRootForTest) found += v.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::walk)
        return found
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { all += n; n.children.forEach(::walk) }
        composeRoots(activity).forEach(::walk)
        return all
    }

    private fun textOf(n: SemanticsNode) =
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** Texts of the Compose semantics tree, in tree order. */
    fun composeTexts(activity: Activity): List<String> = nodes(activity).mapNotNull(::textOf)

    /** An indented dump of the semantics tree (texts, and which nodes are clickable). */
    fun dumpCompose(activity: Activity): String = buildString {
        fun walk(n: SemanticsNode, depth: Int) {
            val text = textOf(n)
            val click = n.config.getOrNull(SemanticsActions.OnClick) != null
            if (text != null || click) {
                append("  ".repeat(depth)).append(if (click) "[clickable] " else "")
                append(text ?: "").append('\n')
            }
            n.children.forEach { walk(it, depth + 1) }
        }
        composeRoots(activity).forEach { walk(it, 0) }
    }

    /**
     * Clicks the clickable node that contains [text] (itself or a child, or an icon described so), as a finger would: the
     * topmost one, so an open dialog's button before a screen's under it.
     */
    private fun clickable(activity: Activity, text: String): SemanticsNode {
        fun find() = nodes(activity).lastOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (textOf(n) == text || n.children.any { textOf(it) == text || it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(text) })
        }
        settleUntil { find() != null }
        return find() ?: throw NoSuchElementException("no clickable \"$text\"")
    }

    private fun isEnabled(node: SemanticsNode) = !node.config.contains(SemanticsProperties.Disabled)

    /** Whether the clickable node showing [text] can be clicked. */
    fun isEnabled(activity: Activity, text: String) = isEnabled(clickable(activity, text))

    /** Types [value] into the text field whose placeholder is [label], or the first field after the text [label], as the keyboard would. */
    fun typeText(activity: Activity, label: String, value: String) {
        fun find(): SemanticsNode? {
            val all = nodes(activity)
            fun isField(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.SetText) != null
            return all.lastOrNull { n -> isField(n) && n.children.any { textOf(it) == label } }
                ?: all.drop(all.indexOfLast { textOf(it) == label } + 1).firstOrNull(::isField)?.takeIf { all.any { textOf(it) == label } }
        }
        settleUntil { find() != null }
        val node = find() ?: throw NoSuchElementException("no text field \"$label\"")
        node.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(value))
        settle()
    }

    fun clickText(activity: Activity, text: String) {
        val node = clickable(activity, text)
        check(isEnabled(node)) { "\"$text\" is disabled" }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }
}

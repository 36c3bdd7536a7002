package io.mimera.fenlenix

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

    /** Settles until [done] holds, for at most [seconds] of real time: how long the IO threads take differs between machines. */
    fun settleUntil(seconds: Long = 20, done: () -> Boolean) {
        val end = System.nanoTime() + seconds * 1_000_000_000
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

    /** The activity's window, then its open dialogs (DialogFragments' and Compose's too), bottom to top. */
    fun windows(activity: Activity): List<View> {
        fun Context.activity() = generateSequence(this) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }
        return listOf(activity.window.decorView) + ShadowDialog.getShownDialogs()
            .filter { it.isShowing && it.context.activity().let { owner -> owner == null || owner === activity } }
            .mapNotNull { it.window?.decorView }
    }

    /**
     * The semantics roots of all Compose views in a window, laid out first: Compose lays out changed content when it
     * draws, and Robolectric's windows don't draw.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun composeRoots(window: View): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        fun walk(v: View) {
            if (v is ViewRootForTest) found += v.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window)
        return found
    }

    /** The semantics roots of all Compose views in the activity's window and its open dialogs. */
    fun composeRoots(activity: Activity): List<SemanticsNode> = windows(activity).flatMap(::composeRoots)

    private fun nodes(window: View): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { all += n; n.children.forEach(::walk) }
        composeRoots(window).forEach(::walk)
        return all
    }

    private fun nodes(activity: Activity) = windows(activity).flatMap(::nodes)

    /** The shown Views under [root], in tree order (the later drawn over the earlier). */
    fun shownViews(root: View): List<View> = if (!root.isShown) emptyList() else
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it)) } } ?: emptyList())

    /** How much of [v] lies in its window, 0 to 1: parts scrolled or clipped out (a list's next card peeking in at the edge) don't. */
    private fun onScreen(v: View) = Rect().let { r ->
        if (v.getGlobalVisibleRect(r) && r.intersect(0, 0, v.rootView.width, v.rootView.height)) r.width() * r.height() / (v.width * v.height).toFloat() else 0f
    }

    /**
     * Of [views], the one a finger takes: one on screen, the most of it shown, then the topmost (the last drawn). With
     * none in sight, the last is first swiped into it where a parent scrolls (a form's button below the fold).
     */
    private fun touched(views: List<View>): View? {
        if (views.none { onScreen(it) > 0 }) views.lastOrNull()?.let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true) }
        return views.filter { onScreen(it) > 0 }.asReversed().maxByOrNull(::onScreen)
    }

    /** Whether [v] shows [text] (as text, hint or content description) or, for "#name", has the resource id name. */
    private fun shows(v: View, text: String) =
        (v is TextView && (v.text.toString() == text || v.hint?.toString() == text)) || v.contentDescription?.toString() == text ||
            (text.startsWith("#") && v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == text.drop(1))

    /** The View a finger on [text] in [window] hits: the nearest clickable one around the topmost View showing it. */
    private fun viewTarget(window: View, text: String): View? {
        fun clickable(v: View) = generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable }
        val found = shownViews(window).filter { shows(it, text) }
        return touched(found.filter { clickable(it) != null })?.let(::clickable) ?: touched(found)
    }

    /** Texts, hints, content descriptions and the id names of clickable Views under [root], indented by depth. */
    fun dumpViews(root: View): String = buildString {
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            val id = if (v.id == View.NO_ID) null else runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrNull()
            val said = listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() },
                (v as? TextView)?.hint?.let { "hint: $it" }, v.contentDescription?.let { "description: $it" })
            if (said.isNotEmpty() || (v.isClickable && id != null)) {
                append("  ".repeat(depth)).append(if (v.isClickable) "[clickable] " else "").append((said + listOfNotNull(id)).joinToString(" ")).append('\n')
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(root, 0)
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
     * What a finger on [text] hits, as a finger would, the topmost first (an open dialog before the screen under it):
     * the clickable Compose node that contains [text] (itself or a child, or an icon described so), else the View
     * [viewTarget] finds.
     */
    private fun clickTarget(activity: Activity, text: String): Any? = windows(activity).asReversed().firstNotNullOfOrNull { window ->
        nodes(window).lastOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (textOf(n) == text || n.children.any { textOf(it) == text || it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(text) })
        } ?: viewTarget(window, text)
    }

    /** The Compose text field whose placeholder is [label] (or the first after the text [label]), else the shown EditText with that hint or "#id". */
    private fun field(activity: Activity, label: String): Any? = windows(activity).asReversed().firstNotNullOfOrNull { window ->
        val all = nodes(window)
        fun isField(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.SetText) != null
        all.lastOrNull { n -> isField(n) && n.children.any { textOf(it) == label } }
            ?: all.drop(all.indexOfLast { textOf(it) == label } + 1).firstOrNull(::isField)?.takeIf { all.any { textOf(it) == label } }
            ?: touched(shownViews(window).filter { it is EditText && shows(it, label) })
    }

    /** Whether a step finds its target now: what [text] names to click, or with [typing] the field [text] labels. */
    fun canReach(activity: Activity, text: String, typing: Boolean = false) =
        (if (typing) field(activity, text) else clickTarget(activity, text)) != null

    private fun clickable(activity: Activity, text: String): Any {
        settleUntil { clickTarget(activity, text) != null }
        return clickTarget(activity, text) ?: throw NoSuchElementException("no clickable \"$text\"")
    }

    private fun isEnabled(target: Any) =
        if (target is SemanticsNode) !target.config.contains(SemanticsProperties.Disabled) else (target as View).isEnabled

    /** Whether the clickable node or View showing [text] can be clicked. */
    fun isEnabled(activity: Activity, text: String) = isEnabled(clickable(activity, text))

    /** Types [value] into the field [label] names ([field]), as the keyboard would. */
    fun typeText(activity: Activity, label: String, value: String) {
        settleUntil { field(activity, label) != null }
        when (val target = field(activity, label) ?: throw NoSuchElementException("no text field \"$label\"")) {
            is SemanticsNode -> target.config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(value))
            else -> (target as EditText).run { requestFocus(); setText(value) }
        }
        settle()
    }

    fun clickText(activity: Activity, text: String) {
        val target = clickable(activity, text)
        check(isEnabled(target)) { "\"$text\" is disabled" }
        if (target is SemanticsNode) target.config[SemanticsActions.OnClick].action!!.invoke() else (target as View).performClick()
        settle()
    }
}

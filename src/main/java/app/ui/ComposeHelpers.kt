/*
 * Static helpers used around Compose and Android views. They cover brush and size factories,
 * null-aware comparison and collection helpers, selection-relative text slicing, and a cached
 * instant-app flag. In this object only isInstantApp2 reads and writes the instantAppCache and
 * applicationContext fields, under the object's lock.
 */
package app.ui

import A.x_2
import Kb.w_2
import J0.l_2
import L.a_2
import L.f_2
import L.i_2
import L.j_2
import Y0.K_2
import S0.H_2
import S0.b
import app.util2.L_2
import app.util2.d0_2
import app.util2.t_2
import ga.z_2
import r0.d_2
import androidx.compose.ui.e_2
import android.content.Context
import android.text.Spanned
import android.view.View
import java.util.AbstractCollection
import java.util.ArrayList

object ComposeHelpers {

    /**
     * Reused by isInstantApp2 only while the same application Context instance is passed in.
     */
    @JvmField
    var instantAppCache: Boolean? = null
    @JvmField
    var applicationContext: Context? = null
    @JvmField
    var cachedGraphics: L_2? = null
    @JvmField
    var cachedGraphicsTarget: t_2? = null
    @JvmField
    var cachedDrawState: u0.a_2? = null

    @JvmStatic
    fun createFillBrush(color: Long, width: Float): B.t_2 =
        B.t_2(width, d0_2(color))

    @JvmStatic
    fun createUnitSize(): g1.c = g1.c(1f, 1f)

    @JvmStatic
    fun addIfNotNull(collection: AbstractCollection<Any>, item: Any?) {
        if (item != null) collection.add(item)
    }

    @JvmStatic
    fun appendObjectIdentity(obj: Any?, sb: StringBuilder) {
        if (obj == null) {
            sb.append("null")
        } else {
            var className = obj.javaClass.simpleName
            // Anonymous classes have an empty simple name, so the text after the last dot of the
            // full name is used; "a.b.Outer$1" gives "Outer$1".
            if (className.length <= 0) {
                val full = obj.javaClass.name
                val dot = full.lastIndexOf('.')
                className = if (dot > 0) full.substring(dot + 1) else full
            }
            sb.append(className)
            sb.append('{')
            sb.append(Integer.toHexString(System.identityHashCode(obj)))
        }
    }

    @JvmStatic
    fun <T : Any> toImmutableList(list: ArrayList<T>): List<Any?> = when (list.size) {
        0 -> emptyList()
        1 -> E3.b.G(z_2.r0(list))
        else -> {
            // With two or more elements the same list is returned, not a copy, so later changes to
            // it stay visible.
            list.trimToSize()
            list
        }
    }

    @JvmStatic
    fun createFormDialog(vararg callbacks: (Any?) -> Any?): io.channel.plugin.android.view.form.dialog.a_2 {
        require(callbacks.size > 0) { "Failed requirement.".toString() }
        return io.channel.plugin.android.view.form.dialog.a_2(callbacks, 1)
    }

    @JvmStatic
    fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
        // Identical references, both nulls included, compare equal. Otherwise null sorts before
        // any value.
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        return (a as Comparable<Any>).compareTo(b)
    }

    @JvmStatic
    val Z.l_2.itemCount: Int
        get() = this.E()

    @JvmStatic
    val K_2.selectedText: b
        get() {
            val sel = b_4
            return a_5.subSequence(H_2.e(sel), H_2.d(sel))
        }

    @JvmStatic
    fun K_2.textAfterSelection(maxChars: Int): b {
        // The end is clamped to the text length: with H_2.d(sel) at 8, maxChars 5 and length 10,
        // the slice is 8 until 10.
        val sel = b_4
        return a_5.subSequence(
            H_2.d(sel),
            kotlin.math.min(H_2.d(sel) + maxChars, a_5.a.length)
        )
    }

    @JvmStatic
    fun K_2.textBeforeSelection(maxChars: Int): b {
        // The start is clamped at 0: with H_2.e(sel) at 3 and maxChars 5, the slice is 0 until 3.
        val sel = b_4
        return a_5.subSequence(
            kotlin.math.max(0, H_2.e(sel) - maxChars),
            H_2.e(sel)
        )
    }

    @JvmStatic
    fun hasSpanOfType(spanned: Spanned, clazz: Class<*>): Boolean =
        spanned.nextSpanTransition(-1, spanned.length, clazz) != spanned.length

    @JvmStatic
    fun throwInvalidApplier() {
        throw IllegalStateException("Invalid applier".toString())
    }

    @JvmStatic
    fun interleave(a: String, b: String): String {
        // a must be as long as b or one longer. Characters alternate starting with a, so "ace" and
        // "bd" give "abcde".
        val diff = a.length - b.length
        require(diff in 0..1) { "Invalid input received" }
        val sb = StringBuilder(a.length + b.length)
        for (i in a.indices) {
            sb.append(a[i])
            if (b.length > i) sb.append(b[i])
        }
        return sb.toString()
    }

    @JvmStatic
    fun unwrapFailure(value: Any?): Result<Any?> =
        if (value is w_2) Result.failure(value.a) else Result.success(value)

    @JvmStatic
    suspend fun dispatchSuspendOnNode(node: e_2.c, callback: d_2) {
        // Attachment is checked before the scope lookup and again before the owner lookup.
        if (!node.node.isAttached) return
        val scope = l_2.e(node)
        val owner = if (!node.node.isAttached) {
            null
        } else {
            x_2.t(node, f_2.c) as a_2? ?: i_2(node)
        }
        if (owner == null) return
        owner.H0(scope, j_2(callback, scope))
    }

    @Synchronized
    @JvmStatic
    fun isInstantApp2(context: Context): Boolean {
        val appCtx = context.applicationContext
        val cached = instantAppCache
        if (applicationContext != null && cached != null && applicationContext === appCtx) {
            return cached
        }
        // Cleared first, so a throwing lookup leaves no stale flag paired with the old context.
        instantAppCache = null
        val result = appCtx.packageManager.isInstantApp
        instantAppCache = result
        applicationContext = appCtx
        return result
    }

    @JvmStatic
    fun setBackPressedDispatcherOwner(view: View, onBackPressedDispatcherOwner: h.L_2) {
        // Stores the owner as a view tag under a fixed resource id, so readers must use the same
        // id.
        view.setTag(2131363284, onBackPressedDispatcherOwner)
    }
}

/*
 * Groups stateless helpers: two F1_2.a calls made in a fixed order before returning h_2.a_2.b(),
 * StringBuilder appends that return the builder's whole text, plain concatenation, and a
 * one-element provider iterator.
 */
package app.subscription

import G.q_2
import J0.`h_2$a_2$a`
import J0.h_2
import Z.F0_2
import Z.F1_2
import Z.m_2
import androidx.recyclerview.widget.RecyclerView
import java.util.Arrays
import java.util.ServiceConfigurationError

object CommonHelpers {
    fun initializeSession(
        composer: m_2,
        measurePolicy: q_2,
        composition: m_2,
        compositionContext: F0_2
    ): `h_2$a_2$a` {
        F1_2.a(composer, measurePolicy, h_2.a_2.c())
        F1_2.a(composition, compositionContext, h_2.a_2.e())
        return h_2.a_2.b()
    }

    fun appendExceptionLabel(view: RecyclerView, sb: StringBuilder): String {
        sb.append(view.exceptionLabel())
        return sb.toString()
    }

    /**
     * No separators are added, so ("w", 3, "x", 4) gives "w3x4".
     */
    fun concatFormatted(prefix: String, widthA: Int, infix: String, widthB: Int): String =
        "$prefix$widthA$infix$widthB"

    fun appendClassName(j: kotlin.jvm.internal.J_2, cls: Class<*>, sb: StringBuilder): String {
        sb.append(j.b(cls))
        return sb.toString()
    }

    /**
     * Any Throwable, including one thrown by Lb.b(), is rethrown as a ServiceConfigurationError
     * that keeps its message and cause.
     */
    fun loadServiceProviders(): MutableIterator<Kb.E_2> = try {
        Arrays.asList(*arrayOf<Kb.E_2>(Lb.b())).iterator()
    } catch (t: Throwable) {
        throw ServiceConfigurationError(t.message, t)
    }
}

package app.selection

import kotlin.jvm.internal.Lambda

/** Lazily computes the line that contains the given offset. */
class LazyLineStart(val layout: TextBlock, val line: Int) : Lambda<Int>(0), () -> Int {
    /**
     * Returns a line index for the offset [line]. Because it is wrapped in lazy, lineAt runs at
     * most once.
     */
    override fun invoke(): Int = layout.textLayout.lineAt(line)
}

/*
 * Picks the anchor for one selection end by moving the ends of the line around startOffset onto a
 * target line. The work runs only when the lazy value is first read. SelectionUtils.adjustAnchor
 * creates it with the line from LazyLineStart and reads it through a Lazy, so it runs at most
 * once.
 */
package app.selection

import kotlin.jvm.internal.Lambda

/**
 * Lazily resolves the anchor for the range around [startOffset], with the range
 * ends moved onto the line given by [lazyLine].
 */
class LazyOffsetResolver(
    val layout: TextBlock,
    val startOffset: Int,
    val offset: Int,
    selection: ZalriTor,
    val lazyLine: Lazy<Int>
) : Lambda<Selection.Anchor>(0), () -> Selection.Anchor {
    val selection: SelectionLayout = selection

    override fun invoke(): Selection.Anchor {
        val line = lazyLine.value

        val isSelectionReversed = selection.isBackward()
        val isCrossed = selection.crossing() == Crossing.CROSSED
        // Crossing flips the direction, so a backward selection that is also crossed counts as
        // forward here.
        val isReversed = isSelectionReversed xor isCrossed

        val textLayout = layout.textLayout
        val lineRange = textLayout.lineRange(startOffset)
        // The range packs its start in the high 32 bits and its end in the low 32 bits.
        val startOfLine = (lineRange shr 32).toInt()
        val endOfLine = (lineRange and 0xffffffffL).toInt()
        val lineLayout = layout.textLayout.lineAt(startOfLine)

        // When the line differs, the target line's start is used instead, clamped to the last line
        // if line is past the end; the end is handled the same way below.
        val resolvedStart = if (lineLayout == line) startOfLine else {
            val lineCount = layout.textLayout.lines.lineCount
            if (line >= lineCount) {
                layout.textLayout.lineStartOffset(lineCount - 1)
            } else {
                layout.textLayout.lineStartOffset(line)
            }
        }

        val resolvedEnd = if (layout.textLayout.lineAt(endOfLine) == line) endOfLine else {
            val lineCount = layout.textLayout.lines.lineCount
            if (line >= lineCount) {
                layout.textLayout.lineEndOffset(lineCount - 1, false)
            } else {
                layout.textLayout.lineEndOffset(line, false)
            }
        }

        val selectResult = if (isReversed) startOffset > resolvedEnd else startOffset >= resolvedStart

        // If one end coincides with offset, the opposite end wins: for ends 10 and 20 and an
        // offset of 10, the anchor lands at 20.
        return if (resolvedStart == offset) {
            layout.anchorAt(resolvedEnd)
        } else if (resolvedEnd == offset) {
            layout.anchorAt(resolvedStart)
        } else {
            layout.anchorAt(if (selectResult) resolvedEnd else resolvedStart)
        }
    }
}

/*
 * Builds and updates text selections from a ZalriTor client and a TextBlock, using line ranges
 * packed into a Long with the start in the high 32 bits and the end in the low 32 bits.
 * createSelection resolves both ends through resolveOffset. ValueAdapter calls adjustAnchor to
 * move one end of an existing selection, then calls expandSelection to widen the result to a text
 * boundary when needed.
 */
package app.selection

import app.text.Strings
import kotlin.jvm.internal.Ref

/** Helpers that build selections and adjust their anchors. */
object SelectionUtils {
    fun createSelection(client: ZalriTor, resolver: OffsetResolver): Selection {
        val crossed = client.crossing() == Crossing.CROSSED
        val position = client.block
        val start = resolveOffset(position, crossed, true, client.startOffset, resolver)
        val end = resolveOffset(position, crossed, false, client.endOffset, resolver)
        return Selection(start, end, crossed)
    }

    /** Adjusts the anchor of the moving handle within the client's block. */
    fun adjustAnchor(client: ZalriTor, block: TextBlock, anchor: Selection.Anchor): Selection.Anchor {
        val forward = client.forward
        val start = if (forward) block.startIndex else block.endIndex
        val crossedOffset = if (forward) client.startOffset else client.endOffset

        // When the moving end's offset is not this block's index, the block's own edge is the
        // answer and no lazy value is created.
        if (crossedOffset != block.index) return block.anchorAt(start)

        // NONE skips locking, so these lazies suit a single thread; each runs at most once and
        // only on the branches that read it.
        val resolvedIndex = lazy(LazyThreadSafetyMode.NONE, LazyLineStart(block, start))
        val startOfLine = block.startIndex
        // Despite their names, these hold the block's start and end indexes, not a line's.
        val endOfLine = block.endIndex
        val lazyResolvedOffset = lazy(
            LazyThreadSafetyMode.NONE,
            LazyOffsetResolver(block, start, if (forward) endOfLine else startOfLine, client, resolvedIndex)
        )

        return when {
            block.position != anchor.position -> lazyResolvedOffset.value
            start == block.cursor -> anchor
            block.textLayout.lineAt(block.cursor) != resolvedIndex.value -> lazyResolvedOffset.value
            else -> {
                val range = block.textLayout.lineRange(anchor.offset)
                // A cursor of -1 skips the cursor comparison and goes straight to the line-edge
                // check.
                if (block.cursor != -1) {
                    if (start == block.cursor) return block.anchorAt(start)
                    val isCrossedSelection = when {
                        startOfLine < endOfLine -> Crossing.NOT_CROSSED
                        startOfLine > endOfLine -> Crossing.CROSSED
                        else -> Crossing.COLLAPSED
                    }
                    // Forward xor crossed picks the comparison: for a forward, uncrossed block, a
                    // start at or after the cursor returns the block's edge.
                    if (if (forward xor (isCrossedSelection == Crossing.CROSSED)) start >= block.cursor else start <= block.cursor) {
                        return block.anchorAt(start)
                    }
                }
                val actualOffset = anchor.offset
                val lineStartIndex = (range shr 32).toInt()
                val lineEndIndex = (range and 0xffffffffL).toInt()
                // Only an anchor sitting exactly on its line's first or last offset is
                // re-resolved; one inside the line falls back to the block's edge.
                if (actualOffset == lineStartIndex || actualOffset == lineEndIndex) {
                    lazyResolvedOffset.value
                } else {
                    block.anchorAt(start)
                }
            }
        }
    }

    fun resolveOffset(block: TextBlock, crossed: Boolean, isStart: Boolean, offset: Int, resolver: OffsetResolver): Selection.Anchor {
        val startIndex = if (isStart) block.startIndex else block.endIndex
        if (offset != block.index) return block.anchorAt(startIndex)

        val rawOffset = resolver.resolve(block, startIndex)
        // An uncrossed start takes the high half (the range start) and an uncrossed end takes the
        // low half (the range end); crossing swaps them.
        val targetOffset = if (crossed xor isStart) {
            rawOffset shr 32
        } else {
            rawOffset and 0xffffffffL
        }
        return block.anchorAt(targetOffset.toInt())
    }

    fun makeAnchor(anchor: Selection.Anchor, block: TextBlock, offset: Int): Selection.Anchor {
        // The node is looked up for the new offset, while the position is copied from the old
        // anchor.
        val node = block.textLayout.nodeAt(offset)
        return Selection.Anchor(node, offset, anchor.position)
    }

    fun expandSelection(selection: Selection?, client: ZalriTor): Selection? {
        var newSel = selection
        val block = client.block
        var needsExpansion = true

        if (newSel != null) {
            // Within one position, only a collapsed selection with equal offsets is widened.
            if (newSel.start.position == newSel.end.position) {
                if (newSel.start.offset != newSel.end.offset) needsExpansion = false
            } else {
                // Across positions, expansion goes on only when the first end is at offset 0 and
                // the other is at the full text length; the final answer is whatever BoundaryCheck
                // leaves in the shared ref, which starts as true.
                val anchorAtZero = if (newSel.crossed) newSel.start else newSel.end
                if (anchorAtZero.offset != 0) needsExpansion = false
                else {
                    val anchorAtEnd = if (newSel.crossed) newSel.end else newSel.start
                    if (block.textLayout.input.content.text.length != anchorAtEnd.offset) needsExpansion = false
                    else {
                        val finalNeedsExpansion = Ref.BooleanRef()
                        finalNeedsExpansion.element = true
                        BoundaryCheck(finalNeedsExpansion)
                        needsExpansion = finalNeedsExpansion.element
                    }
                }
            }
        }

        val text = block.textLayout.input.content.text
        val finalSelection = client.lastSelection

        // A null selection, empty text or a missing last selection returns the input unchanged.
        if (needsExpansion && newSel != null && finalSelection != null && text.length != 0) {
            val forward = client.forward
            val length = text.length

            when {
                // Block starts at offset 0.
                block.startIndex == 0 -> {
                    // Forward moves start to the boundary after 0 and marks the selection crossed;
                    // backward moves end there and leaves it uncrossed.
                    val pos = Strings.nextBoundary(0, text)
                    newSel = if (forward) newSel!!.copy(start = makeAnchor(newSel.start, block, pos), crossed = true)
                    else newSel!!.copy(end = makeAnchor(newSel.end, block, pos), crossed = false)
                }
                // Block starts at the end of the text.
                block.startIndex == length -> {
                    // At the end of the text, the boundary before length is used, with the crossed
                    // flags the other way round.
                    val pos = Strings.previousBoundary(length, text)
                    newSel = if (forward) newSel!!.copy(start = makeAnchor(newSel.start, block, pos), crossed = false)
                    else newSel!!.copy(end = makeAnchor(newSel.end, block, pos), crossed = true)
                }
                else -> {
                    val isCrossed = finalSelection.crossed
                    // Inside the text, forward xor the last crossed flag picks the previous
                    // boundary, otherwise the next, and the last selection's crossed flag is kept.
                    val pos = if (forward xor isCrossed) {
                        Strings.previousBoundary(block.startIndex, text)
                    } else {
                        Strings.nextBoundary(block.startIndex, text)
                    }
                    newSel = if (forward) {
                        newSel!!.copy(start = makeAnchor(newSel.start, block, pos), crossed = isCrossed)
                    } else {
                        newSel!!.copy(end = makeAnchor(newSel.end, block, pos), crossed = isCrossed)
                    }
                }
            }
        }
        return newSel
    }
}

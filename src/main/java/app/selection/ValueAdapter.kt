/*
 * Bundles selection, event, storage-listener and function interfaces into one class, with kind
 * choosing the branch in apply. computeSelection builds a fresh selection when the client has
 * none. Otherwise it moves only the end on the client's moving side through
 * SelectionUtils.adjustAnchor, then lets SelectionUtils.expandSelection widen the result.
 * setEnabledFlag turns AnalyticsTracker on under a CrashGuard check.
 */
package app.selection

import android.content.Context
import android.content.Intent
import android.database.Cursor
import app.analytics.AnalyticsTracker
import app.events.EventStore
import app.features.FeatureCheck
import app.guard.CrashGuard
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView
import com.dordavel.com.annimon.stream.function.Function
import com.dordavel.com.google.android.exoplayer2.extractor.Extractor
import com.dordavel.com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.dordavel.com.google.android.exoplayer2.extractor.ogg.OggExtractor

/** Implements several single-method interfaces; [kind] selects what [apply] does. */
class ValueAdapter(val kind: Int) : SelectionAdapter,
    FeatureCheck.Callback,
    EventStore.Mapper<Any?, Any?>,
    com.google.firebase.storage.u_2.a_2<Any?, com.google.firebase.storage.r_2.a_2>,
    Function<Any?, Any?>,
    ExtractorsFactory {

    /**
     * Casts the listener and calls its a(); the snapshot argument is not read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun a(listener: Any?, snapshot: com.google.firebase.storage.r_2.a_2) =
        (listener as com.google.firebase.storage.g_2).a()

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? = when (kind) {
        4 -> ChatActivity.y(value as Intent)
        5 -> (value as Context).contentResolver
        // Kind 2 reads column 0 of the next row as a Long, or returns null when the cursor has no
        // further row; the cursor is advanced but not closed here.
        2 -> {
            val cursor = value as Cursor
            if (cursor.moveToNext()) cursor.getLong(0) else null
        }
        else -> AbsVideoPlayerView.b(value as String)
    }

    override fun computeSelection(client: ZalriTor): Selection? {
        // Without a previous selection a new one is built; otherwise only the moving anchor is adjusted.
        val selection = client.lastSelection
        return if (selection == null) {
            SelectionUtils.createSelection(client, SelectionAdapter.Resolvers.Default)
        } else {
            val position = client.block
            val forward = client.forward
            val position2 = selection.end
            val position3 = selection.start
            val adjusted = if (forward) {
                SelectionUtils.adjustAnchor(client, position, position3)
            } else {
                SelectionUtils.adjustAnchor(client, position, position2)
            }
            val newStart = if (forward) adjusted else position3
            val newEnd = if (forward) position2 else adjusted
            // == calls equals, so when adjustAnchor hands back an equal anchor, the same selection
            // object is returned and expansion is skipped.
            if (adjusted == (if (forward) position3 else position2)) {
                selection
            } else {
                // For example, a collapsed client with a start offset of 8 and an end offset of 3
                // gives a crossed selection.
                val isBackward = client.crossing() == Crossing.CROSSED ||
                        (client.crossing() == Crossing.COLLAPSED && newStart.offset > newEnd.offset)
                SelectionUtils.expandSelection(Selection(newStart, newEnd, isBackward), client)
            }
        }
    }

    override fun createExtractors(): Array<Extractor> = OggExtractor.a()

    override fun setEnabledFlag(enabled: Boolean) {
        if (enabled) {
            if (!CrashGuard.isCrashing(AnalyticsTracker::class.java)) {
                // The flag is set before start(); if setting it throws, start() is not called and
                // the Throwable goes to CrashGuard.
                try {
                    AnalyticsTracker.enabled = true
                    AnalyticsTracker.start()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(AnalyticsTracker::class.java, e)
                }
            }
        }
    }
}

/*
 * Routes several callback and function interfaces into one class; the constructor's kind picks the
 * branch in apply and setEnabledFlag, and every other method ignores it. Selections are built by
 * SelectionUtils.createSelection with the Alternate resolver. JSON reading goes to
 * ReportJson.parse, JSON writing goes through JsonUtil.base, and extractor creation is handed to
 * Mp4Extractor. Each flag branch first asks CrashGuard whether the target class is marked as
 * crashing, and does no work if so.
 */
package app.selection

import android.content.Intent
import android.util.JsonReader
import android.util.Log
import app.adservices.CustomAudiences
import app.consent.Consent
import app.converter.ModelConverter
import app.events.EventStore
import app.features.FeatureCheck
import app.mireren.MirerenLog
import app.guard.CrashGuard
import app.json.JsonUtil
import app.report.ReportJson
import app.sdk.SdkContext
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView
import com.dordavel.channel.plugin.android.activity.chat.viewholder.BaseMessageHolder
import com.dordavel.com.annimon.stream.function.Consumer
import com.dordavel.com.annimon.stream.function.Function
import com.dordavel.com.google.android.exoplayer2.extractor.Extractor
import com.dordavel.com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.dordavel.com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.dordavel.okhttp3.MediaType

/** Implements several single-method interfaces; [kind] selects what [apply] and [setEnabledFlag] do. */
class FlagAdapter(val kind: Int) : SelectionAdapter,
    FeatureCheck.Callback,
    EventStore.Mapper<Any?, Any?>,
    ReportJson.Parser,
    ModelConverter<Any, String>,
    Function<Any?, Any?>,
    Consumer<Any?>,
    ExtractorsFactory {

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? = when (kind) {
        // Kind 6 expects an Intent and every other kind expects a String; a value of another type,
        // or null, makes the cast throw before any work is done.
        6 -> ChatActivity.A(value as Intent)
        else -> MediaType.parse(value as String)
    }

    override fun onDrawerSlide(reader: JsonReader): Any? = ReportJson.parse(reader)

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) = BaseMessageHolder.a(value as MessageContentView)

    /**
     * Uses the Alternate resolver, where FunctionAdapter and ValueAdapter pass Default; the
     * resolver supplies the packed line range that SelectionUtils.resolveOffset splits.
     */
    override fun computeSelection(client: ZalriTor): Selection? =
        SelectionUtils.createSelection(client, SelectionAdapter.Resolvers.Alternate)

    override fun convert(value: Any): String = JsonUtil.base.toJson(value)

    override fun createExtractors(): Array<Extractor> = Mp4Extractor.a()

    override fun setEnabledFlag(enabled: Boolean) {
        when (kind) {
            // Kind 1 acts only when enabled is true and ignores false, while every other kind
            // writes enabled into Consent.trackingEnabled, so both true and false take effect
            // there.
            1 -> if (enabled) {
                val tag = MirerenLog.TAG
                if (!CrashGuard.isCrashing(MirerenLog::class.java)) {
                    try {
                        SdkContext.get()
                        try {
                            // The manager's result is discarded. NoClassDefFoundError and
                            // NoSuchMethodError are Errors rather than Exceptions, so they need
                            // their own catch clauses to be logged as warnings instead of reaching
                            // the outer Throwable handler.
                            CustomAudiences.manager()
                        } catch (e: Exception) {
                            Log.w(tag, "Failed to get CustomAudienceManager: " + e.message)
                        } catch (e: NoClassDefFoundError) {
                            Log.w(tag, "Failed to get CustomAudienceManager: " + e.message)
                        } catch (e: NoSuchMethodError) {
                            Log.w(tag, "Failed to get CustomAudienceManager: " + e.message)
                        }
                    } catch (e: Throwable) {
                        // Any other Throwable, including one from SdkContext.get(), is handed to
                        // CrashGuard for MirerenLog.
                        CrashGuard.handleThrowable(MirerenLog::class.java, e)
                    }
                }
            }
            else -> if (enabled) {
                if (!CrashGuard.isCrashing(Consent::class.java)) {
                    try {
                        Consent.trackingEnabled.set(true)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(Consent::class.java, e)
                    }
                }
            } else {
                if (!CrashGuard.isCrashing(Consent::class.java)) {
                    try {
                        Consent.trackingEnabled.set(false)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(Consent::class.java, e)
                    }
                }
            }
        }
    }
}

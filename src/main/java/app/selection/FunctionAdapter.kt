/*
 * Bundles callback, predicate, converter and function interfaces into one class, and the
 * constructor kind only changes what apply returns. Selections come from
 * SelectionUtils.createSelection with the Default resolver. Maps are decoded by MapDecoder, JSON
 * reading goes to ReportJson.parse, and extractor creation is handed to FragmentedMp4Extractor.
 */
package app.selection

import android.util.JsonReader
import app.converter.ModelConverter
import app.features.FeatureCheck
import app.flags.Flags
import app.guard.CrashGuard
import app.json.MapDecoder
import app.report.ReportJson
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView
import com.dordavel.channel.plugin.android.activity.chat.viewholder.BaseMessageHolder
import com.dordavel.channel.plugin.android.network.ProgressRequestBody
import com.dordavel.channel.plugin.android.util.AssetUtils
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView
import com.dordavel.com.annimon.stream.function.Consumer
import com.dordavel.com.annimon.stream.function.Function
import com.dordavel.com.annimon.stream.function.Predicate
import com.dordavel.com.google.android.exoplayer2.extractor.Extractor
import com.dordavel.com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.dordavel.com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.dordavel.org.antlr.v4.runtime.tree.TerminalNode

/** Implements several single-method interfaces; [kind] selects what [apply] does. */
class FunctionAdapter(val kind: Int) : SelectionAdapter,
    FeatureCheck.Callback,
    TextInputLayout.e_2,
    ReportJson.Parser,
    Continuation<Any?, Any?>,
    ModelConverter<Map<String?, Any?>, Any?>,
    Consumer<Any?>,
    Function<Any?, Any?>,
    Predicate<Any?>,
    ExtractorsFactory {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) = BaseMessageHolder.b(value as MessageContentView)

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? = when (kind) {
        7 -> ProgressRequestBody.a(value as String)
        9 -> (value as TerminalNode).text
        else -> AbsVideoPlayerView.g(value as String)
    }

    override fun onDrawerSlide(reader: JsonReader): Any? = ReportJson.parse(reader)

    override fun computeSelection(client: ZalriTor): Selection? =
        SelectionUtils.createSelection(client, SelectionAdapter.Resolvers.Default)

    override fun convert(map: Map<String?, Any?>): Any? = MapDecoder.decode(map)

    override fun createExtractors(): Array<Extractor> = FragmentedMp4Extractor.a()

    /**
     * Only a true argument does anything: it sets Flags.enabled unless CrashGuard reports Flags as
     * crashing, and a false argument leaves the flag as it was.
     */
    override fun setEnabledFlag(enabled: Boolean) {
        if (enabled) {
            if (!CrashGuard.isCrashing(Flags::class.java)) {
                try {
                    Flags.enabled = true
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(Flags::class.java, e)
                }
            }
        }
    }

    /**
     * Casts to String, so a null or non-String value throws instead of returning false.
     */
    @Suppress("UNCHECKED_CAST")
    override fun test(value: Any?): Boolean = AssetUtils.b(value as String)

    /**
     * Returns -1 whatever the task holds, without reading its result or checking whether it
     * failed.
     */
    override fun then(task: Task<Any?>): Any? = -1
}

/*
 * One adapter implements many callback interfaces and forwards each call to a single target
 * object. The kind value picks the branch where one interface has several uses. The longest path,
 * loadRules, parses a weight file into named tensors and renames their keys through
 * WeightModel.keyMapping. It then builds a WeightModel and, for each task in the target list,
 * loads or downloads that task's rule file through a DbEventCallback of kind 0. The other
 * overrides are one-line forwards that cast the target and arguments to fixed types.
 */
package app.callbacks

import callback.Callback1
import crashguard.CrashGuard
import download.Downloader
import encoding.TextEncoding
import helpers.ComposerHelpers
import listener.ChannelListener
import request.ChannelRequest
import textwatch.ChannelTextWatcher

import android.graphics.drawable.Drawable

import com.dordavel.channel.plugin.android.ChannelActionHandler
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.selector.ChannelSelector
import com.dordavel.channel.plugin.android.view.handler.EditTextChangedListener
import com.dordavel.channel.plugin.android.view.media_thumbnail.MediaThumbnailView
import com.dordavel.channel.plugin.android.view.video_player.AttachmentVideoPlayerView
import com.dordavel.com.annimon.stream.function.Consumer
import com.dordavel.com.annimon.stream.function.Function
import com.dordavel.com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener
import com.dordavel.com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.dordavel.com.google.android.exoplayer2.util.EventDispatcher
import com.dordavel.com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dordavel.rx.functions.Action1
import com.dordavel.rx.functions.Action2
import com.dordavel.rx.functions.Func1

import io.channel.plugin.android.feature.chat.ChatPresenter
import io.channel.plugin.android.feature.chat.ChatTextInputView
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.color.ChatStartButtonColorSet
import io.channel.plugin.android.view.button.NewChatButton

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

import org.json.JSONObject

/**
 * Each override casts target without a check, so the target's type must match the override being
 * called; kind is read only by the two call overloads.
 */
class MixedCallbackAdapter(
    val target: Any,
    val kind: Int,
) : Downloader.DownloadListener,
    ChannelRequest.Callback,
    ChannelListener,
    Action2<Any?, Any?>,
    Function<Any?, Any?>,
    Action1<Any?>,
    Consumer<Any?>,
    EventDispatcher.Event<Any?>,
    Func1<Any?, Any?>,
    ApiCaller.ErrorFunction,
    EditTextChangedListener,
    ChannelTextWatcher.WatchedTextListener {

    /**
     * Rule files are handled only after the weights parse and build into a model; if any stage
     * yields null, no task is touched.
     */
    override fun loadRules(file: File) {
        @Suppress("UNCHECKED_CAST")
        val slaves = target as List<ModelManager.Task>
        // Weight file layout: 4-byte little-endian length of a JSON object mapping
        // tensor names to shapes, followed by the little-endian float data of each tensor.
        val weights: HashMap<String, Tensor>? = run parse@{
            // While CrashGuard reports ModelUtils as crashing, parsing is skipped and weights
            // stays null.
            if (!CrashGuard.isCrashing(ModelUtils::class.java)) {
                try {
                    val stream = FileInputStream(file)
                    // The buffer is sized from available() and filled with readFully, so every
                    // later offset indexes into this one array.
                    val available = stream.available()
                    val dataStream = DataInputStream(stream)
                    val bytes = ByteArray(available)
                    dataStream.readFully(bytes)
                    dataStream.close()
                    if (available >= 4) {
                        val header = ByteBuffer.wrap(bytes, 0, 4)
                        header.order(ByteOrder.LITTLE_ENDIAN)
                        // Example: header bytes 10 00 00 00 give jsonLength 16, so the JSON spans
                        // bytes 4 to 19 and tensor data starts at offset 20.
                        val jsonLength = header.getInt()
                        var offset = jsonLength + 4
                        // If the JSON does not fit inside the file, the block is left and weights
                        // is null.
                        if (available >= offset) {
                            val json = String(bytes, 4, jsonLength, TextEncoding.charset)
                            val shapes = JSONObject(json)
                            val names = shapes.names()
                            val count = names.length()
                            val keys = arrayOfNulls<String>(count)
                            for (index in 0 until count) {
                                keys[index] = names.getString(index)
                            }
                            // Tensors are read from the data area in sorted key order, so the data
                            // must be stored in that order; the key order of the JSON object is
                            // not used.
                            if (count > 1) {
                                Arrays.sort(keys)
                            }
                            val result = HashMap<String, Tensor>()
                            var index = 0
                            while (true) {
                                if (index >= count) {
                                    return@parse result
                                }
                                val key = keys[index]
                                index++
                                if (key == null) {
                                    continue
                                }
                                val shapeArray = shapes.getJSONArray(key)
                                val rank = shapeArray.length()
                                val shape = IntArray(rank)
                                // size is the product of the dimensions, and a rank-0 shape gives
                                // 1. Example: shape [2, 3] gives size 6, byteCount 24.
                                var size = 1
                                for (dim in 0 until rank) {
                                    shape[dim] = shapeArray.getInt(dim)
                                    size *= shape[dim]
                                }
                                val byteCount = size * 4
                                val end = offset + byteCount
                                // A tensor that runs past the end of the file stops the loop, and
                                // the break falls through to null, dropping the tensors already
                                // read.
                                if (end > available) {
                                    break
                                }
                                val buffer = ByteBuffer.wrap(bytes, offset, byteCount)
                                buffer.order(ByteOrder.LITTLE_ENDIAN)
                                val tensor = Tensor(shape)
                                // Copies size floats from the little-endian view into the tensor's
                                // data array.
                                buffer.asFloatBuffer().get(tensor.data, 0, size)
                                result[key] = tensor
                                // offset advances so the next sorted key reads the bytes that
                                // follow.
                                offset = end
                            }
                        }
                    }
                } catch (e: Exception) {
                } catch (e: Throwable) {
                    // Only throwables that are not Exceptions reach CrashGuard, because Exceptions
                    // are caught first and ignored; either way weights ends up null.
                    CrashGuard.handleThrowable(ModelUtils::class.java, e)
                }
            }
            null
        }
        val renamed: HashMap<String, Tensor>? = run rename@{
            if (weights != null) {
                val result = HashMap<String, Tensor>()
                // keyMapping is read under the same guard, so a guarded or failing read leaves
                // mapping null.
                val mapping: Map<String, String>? = if (!CrashGuard.isCrashing(WeightModel::class.java)) {
                    try {
                        WeightModel.keyMapping
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(WeightModel::class.java, e)
                        null
                    }
                } else {
                    null
                }
                for ((originalKey, tensor) in weights) {
                    var key = originalKey
                    // A null mapping, or a null mapped value, makes the whole rename yield null.
                    // Keys absent from the mapping keep their name. Example: mapping {a to b}
                    // turns tensor a into b and keeps c as c.
                    if ((mapping ?: return@rename null).containsKey(originalKey)) {
                        key = mapping[originalKey] ?: return@rename null
                    }
                    result[key] = tensor
                }
                return@rename result
            }
            null
        }
        val model: WeightModel? = if (renamed != null) {
            try {
                // An Exception from the constructor gives a null model, which skips all rule
                // loading.
                WeightModel(renamed)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (model != null) {
            for (task in slaves) {
                val name = ComposerHelpers.concat(StringBuilder().append(task.name).append('_'), task.version, "_rule")
                // Each task gets its own DbEventCallback that carries the shared model; its
                // loadRules sets the task's model and ruleFile, then runs onReady.
                val callback = DbEventCallback(0, task, model)
                val ruleFile = File(ModelUtils.modelDir(), name)
                val ruleUrl = task.ruleUrl
                // Only when the file is missing and a URL exists is it downloaded, with the
                // callback loading it later. Otherwise loadRules runs at once, even if the file is
                // absent and there is no URL.
                if (ruleUrl != null && !ruleFile.exists()) {
                    Downloader(ruleUrl, ruleFile, callback).execute()
                    continue
                }
                callback.loadRules(ruleFile)
            }
        }
    }

    /**
     * Kinds 6 and 12 go to the thumbnail view and the lounge activity; every other kind casts
     * target to NewChatButton.
     */
    override fun call(p0: Any?) {
        when (kind) {
            6 -> MediaThumbnailView.e(target as MediaThumbnailView, p0 as Drawable)
            12 -> LoungeActivity.u(target as LoungeActivity, p0 as User)
            else -> NewChatButton.a(target as NewChatButton, p0 as ChatStartButtonColorSet)
        }
    }

    /**
     * Kind 3 passes two Ints to ChannelActionHandler; any other kind casts target to an Action1
     * for ChannelSelector.
     */
    override fun call(p0: Any?, p1: Any?) {
        when (kind) {
            3 -> ChannelActionHandler.b(target as ChannelActionHandler, p0 as Int, p1 as Int)
            else -> ChannelSelector.c(target as Action1<*>, p0 as Channel, p1 as Language)
        }
    }

    /**
     * The Retrofit error, possibly null, is passed on unchanged with the presenter.
     */
    override fun call(p0: RetrofitException?) {
        ChatPresenter.D(target as ChatPresenter, p0)
    }

    override fun call_2(p0: Any?): Any? =
        ChatPresenter.d(p0, target as Callback1)

    /**
     * p0 must be a Long position; null or any other type fails the cast.
     */
    override fun accept(p0: Any?) {
        (target as AttachmentVideoPlayerView).changeVideoPosition(p0 as Long)
    }

    override fun sendTo(p0: Any?) {
        // Here the target is the missing-scheme exception, and it is delivered with the listener
        // passed in.
        DefaultDrmSessionManager.a(
            target as DefaultDrmSessionManager.MissingSchemeDataException,
            p0 as DefaultDrmSessionEventListener
        )
    }

    /**
     * The changed text, possibly null, goes to the chat input view.
     */
    override fun onWatchedTextChanged(p0: String?) {
        ChatTextInputView.g(target as ChatTextInputView, p0)
    }

    /**
     * Returns PhoneNumberUtil's country calling code for the region code given as p0.
     */
    override fun apply(p0: Any?): Any? =
        (target as PhoneNumberUtil).getCountryCodeForRegion(p0 as String)
}

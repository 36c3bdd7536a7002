/*
 * Defines a base for actions that take a Serializable input and report a Serializable result
 * through a callback. The subclass's isAvailable runs once, lazily, and its result is cached in
 * available; dispatch calls processAction only when that cached value is true. bridge takes the
 * input as a string and converts it to the action's type with parseInput. It then dispatches on
 * the main thread and suspends until the callback resumes it with a JSON result or an exception.
 * ProxyArg and ProxyResult are parcel envelopes: ProxyActivity reads its input from a ProxyArg in
 * its intent extras, and finishWith returns a ProxyResult through a ResultReceiver or through
 * setResult.
 */
package io.mimera.exlib.action

import actionstore.GsonHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import errors.ActionException
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber
import java.io.Serializable
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Subclasses supply isAvailable and processAction, while action supplies the name stamped on every
 * ExResult and the Java type that parseInput matches against.
 */
abstract class ExAction<I : Serializable, O : Serializable>(
    val action: ActionConfig<I, O>
) {
    data class ProxyArg(
        val data: Serializable? = null,
        val resultReceiver: ResultReceiver? = null
    ) : Parcelable {

        override fun describeContents(): Int = 0

        // Serializable data를 직렬화
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(data)
            // This is written after data because createFromParcel reads the fields in the same
            // order, and any change to the order on one side would misread the parcel.
            out.writeParcelable(resultReceiver, flags)
        }

        companion object CREATOR : Parcelable.Creator<ProxyArg> {
            override fun createFromParcel(parcel: Parcel): ProxyArg {
                return ProxyArg(
                    // data를 Serializable로 역직렬화
                    data = parcel.readSerializable(),
                    // resultReceiver는 Parcelable이므로 readParcelable 사용
                    resultReceiver = parcel.readParcelable(ProxyArg::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<ProxyArg?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ProxyResult(val data: Serializable? = null, val error: Throwable? = null) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(data)
            // The error goes in as Serializable, which every Throwable is, and createFromParcel
            // casts it back to Throwable? in the same order after data.
            out.writeSerializable(error)
        }

        companion object CREATOR : Parcelable.Creator<ProxyResult> {
            override fun createFromParcel(parcel: Parcel): ProxyResult {
                return ProxyResult(
                    data = parcel.readSerializable(),
                    error = parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<ProxyResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    abstract class ProxyActivity<I : Serializable, O : Serializable> : AppCompatActivity() {

        /**
         * The intent extras are read once on first access. The value is null when the activity was
         * launched without a ProxyArg, and then input is null and finishWith uses setResult.
         */
        private val arg by lazy {
            intent.extras?.getParcelable<ProxyArg>(ACTION_PROXY_ARG)
        }

        val input: I? by lazy {
            arg?.data as? I
        }

        fun finishWithError(error: Throwable) {
            // Reports the error with RESULT_CANCELED and no data.
            finishWith(Activity.RESULT_CANCELED, null, error)
        }

        fun finishWith(resultCode: Int, data: Serializable?, error: Throwable?) {
            // A receiver passed in ProxyArg gets the result directly. Otherwise the result is
            // attached to the activity result intent.
            val receiver = arg?.resultReceiver
            if (receiver != null) {
                val result = Bundle().apply {
                    putParcelable(ACTION_PROXY_RESULT, ProxyResult(data, error))
                }
                receiver.send(resultCode, result)
            } else {
                val result = Intent().apply {
                    putExtra(ACTION_PROXY_RESULT, ProxyResult(data, error))
                }
                setResult(resultCode, result)
            }
            // Both branches deliver the result before finish, so it is already set when the
            // activity closes.
            finish()
        }
    }

    companion object {
        /**
         * The launcher and ProxyActivity must use these same keys for the argument and result
         * extras.
         */
        private const val ACTION_PROXY_ARG = "io.mimera.ex/action/proxy/arg"
        private const val ACTION_PROXY_RESULT = "io.mimera.ex/action/proxy/result"
    }

    data class ExResult<out T : Serializable>(
        val action: String,
        val isSuccess: Boolean,
        val data: T?,
        val error: Throwable?,
    )

    /**
     * Wraps one value so that Gson writes it as an object with a single data field, for example
     * {"data":true}.
     */
    data class DummyWrapper<T>(val data: T)

    @JvmField
    val available = lazy {
        val active = isAvailable()
        Timber.i("Loading ExAction ${action.name} : %s", if(active) "YES" else "NO")
        DummyWrapper(active)
    }

    suspend fun bridge(context: Context, input: String?): String {
        // An unavailable action returns an empty string without parsing the input or posting to
        // the main thread.
        return if (!available.value.data) {
            return ""
        } else suspendCoroutine { continuation ->
            val i: I? = input?.let {
                parseInput(it)
            }

            // Posting to the main looper makes dispatch and processAction run on the main thread,
            // whatever thread bridge was called from.
            Handler(Looper.getMainLooper()).post {
                try {
                    if (!(dispatch(context, i) { result ->
                        if (result.isSuccess) {
                            // A null result becomes "", so success(null) resumes with {"data":""}.
                            continuation.resume(GsonHolder.GSON.toJson(DummyWrapper(result.data ?: "")))
                        } else {
                            continuation.resumeWithException(result.error ?: RuntimeException("Unknown error"))
                        }
                    })) {
                        // When dispatch returns false, nothing will call the callback, so bridge
                        // resumes with an empty string right away.
                        continuation.resume("")
                    }
                } catch (e: Exception) {
                    // Exceptions thrown synchronously by dispatch or processAction resume the
                    // coroutine with that exception.
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseInput(input: String): I? {
        val type = action.type
        // Boxed and primitive classes both match. Boolean parsing gives true only for "true" in
        // any case. For other types, Gson parses the JSON, and a null result, such as for empty
        // input, falls back to the raw string.
        return when (type) {
            String::class.java -> input
            Boolean::class.java, Boolean::class.javaPrimitiveType -> input.toBoolean()
            Byte::class.java, Byte::class.javaPrimitiveType -> input.toByte()
            Short::class.java, Short::class.javaPrimitiveType -> input.toShort()
            Int::class.java, Int::class.javaPrimitiveType -> input.toInt()
            Long::class.java, Long::class.javaPrimitiveType -> input.toLong()
            Float::class.java, Float::class.javaPrimitiveType -> input.toFloat()
            Double::class.java, Double::class.javaPrimitiveType -> input.toDouble()
            BigDecimal::class.java -> BigDecimal(input)
            BigInteger::class.java -> BigInteger(input)
            // A Void type always gives a null input.
            Void::class.java -> null
            else -> GsonHolder.GSON.fromJson(input, type) ?: input
        } as I
    }

    abstract fun isAvailable(): Boolean

    /**
     * Wraps the message in an ActionException that has no cause.
     */
    fun fail(msg: String): ExResult<O> {
        return ExResult(action.name, false, null, ActionException(msg, null))
    }

    fun success(data: O?): ExResult<O> {
        return ExResult(action.name, true, data, null)
    }

    fun dispatch(
        context: Context,
        data: I?,
        callback: (ExResult<O>) -> Unit
    ): Boolean {
        // Logs the cached availability on every call. It does not re-run isAvailable.
        Timber.i("Loading ExAction ${action.name} : %s", if(available.value.data) "YES" else "NO")
        return if (available.value.data) {
            processAction(context, data, callback)
        } else {
            false
        }
    }

    /**
     * Returns whether the action was started. bridge completes through the callback only when this
     * is true.
     */
    abstract fun processAction(context: Context, data: I?, callback: (ExResult<O>) -> Unit): Boolean

    /**
     * Dispatches with a null input.
     */
    fun start(context: Context, callback: (ExResult<O>) -> Unit) : Boolean {
        return dispatch(context, null, callback)
    }
}

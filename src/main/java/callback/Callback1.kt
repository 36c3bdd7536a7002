package callback

import androidx.lifecycle.Observer

/** A one-argument callback that observes LiveData as it is. */
interface Callback1<T> : (T) -> Unit, Observer<T> {
    override fun onChanged(value: T) = invoke(value)
}

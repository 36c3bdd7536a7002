/*
 * Stores one Callback in a final field after passing it to p_2.i; Callback itself declares no
 * methods.
 */
package app.measurement;

import com.google.android.gms.common.internal.p_2;

/**
 * Holds a non-null callback.
 */
public final class CallbackHolder
{
    public final Callback callback;

    public CallbackHolder(Callback callback)
    {
        p_2.i(callback);
        this.callback = callback;
    }

    public interface Callback
    {
    }

}

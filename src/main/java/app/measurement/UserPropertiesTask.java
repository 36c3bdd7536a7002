/*
 * Fetches user properties from the remote MeasurementService binding and publishes the list
 * through a shared AtomicReference, whose monitor it holds for the whole call. Failures leave an
 * empty list in the reference, and every exit notifies the monitor so a thread blocked in wait on
 * the same reference can read the value. Successful calls are reported to the owner through
 * onServiceCallSucceeded.
 */
package app.measurement;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Task that fetches user properties from the remote service, stores them in the
 * shared reference and wakes up any thread waiting on it.
 */
public final class UserPropertiesTask implements Runnable
{
    public final AtomicReference result;
    public final String appId;
    public final String origin;
    public final String name;
    public final boolean includeInternal;
    public final ClientParams requestParams;

    public final MeasurementService owner;

    public UserPropertiesTask(MeasurementService eventManager, AtomicReference atomicReference, String origin, String name, ClientParams rpcParams, boolean includeInternal)
    {
        this.result = atomicReference;
        // Always null with this constructor, so run takes the getUserProperties path with
        // requestParams.
        this.appId = null;
        this.origin = origin;
        this.name = name;
        this.requestParams = rpcParams;
        this.includeInternal = includeInternal;
        this.owner = eventManager;
    }

    @Override
    public final void run()
    {
        AtomicReference atomicReference;

        atomicReference = result;
        // Holding the reference's monitor is required for the notify in finally, which would
        // otherwise throw IllegalMonitorStateException.
        synchronized (atomicReference)
        {
            try
            {
                RemoteMeasurementService service = owner.remoteService;
                if (service == null)
                {
                    owner.getLogger().error.log("(legacy) Failed to get user properties; not connected to service", MeasurementLogger.formatAppId(appId), origin, name);
                    result.set(Collections.emptyList());
                }
                else
                {
                    // A null or empty appId selects the call that takes client params; otherwise
                    // the per-app variant is used.
                    if (TextUtils.isEmpty(appId))
                    {
                        p_2.i(requestParams);
                        result.set(service.getUserProperties(origin, name, includeInternal, requestParams));
                    }
                    else
                    {
                        result.set(service.getUserPropertiesForApp(appId, origin, name, includeInternal));
                    }
                    owner.onServiceCallSucceeded();
                }
            }
            catch (RemoteException exception)
            {
                owner.getLogger().error.log("(legacy) Failed to get user properties; remote exception", MeasurementLogger.formatAppId(appId), origin, exception);
                result.set(Collections.emptyList());
                return;
            }
            finally
            {
                // Also runs after the return in the catch block; notify wakes one waiting thread,
                // not all.
                result.notify();
            }
        }
    }
}

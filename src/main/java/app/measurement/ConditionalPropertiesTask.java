/*
 * Runs on a worker to ask the remote measurement service for the conditional properties matching
 * an app id and origin, converting the reply with EventManager.toBundleList. Whatever happens, the
 * list goes to EventManager.deliverBundles with the stored callback, so the caller always gets an
 * answer. Successful calls are reported back to the owning MeasurementService through
 * onServiceCallSucceeded.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.p_2;
import com.google.android.gms.internal.measurement.zzdg;

import java.util.ArrayList;

/**
 * Task that fetches conditional properties from the remote service and always
 * hands the resulting bundle list (empty on failure) to the callback.
 */
public final class ConditionalPropertiesTask implements Runnable
{
    public final ClientParams requestParams;
    public final String origin;
    public final String appId;
    public final zzdg callback;

    public final MeasurementService owner;

    public ConditionalPropertiesTask(MeasurementService eventManager, String appId, String origin, ClientParams rpcParams, zzdg callback)
    {
        this.appId = appId;
        this.origin = origin;
        this.requestParams = rpcParams;
        this.callback = callback;
        this.owner = eventManager;
    }

    @Override
    public final void run()
    {
        ClientParams clientParams = requestParams;
        String origin = this.origin;
        String appId = this.appId;
        zzdg callback = this.callback;
        MeasurementService owner = this.owner;

        // Starts empty so the finally block delivers an empty list when the service is missing or
        // throws RemoteException; the early return below still runs finally.
        ArrayList<Bundle> result = new ArrayList<>();
        try
        {
            RemoteMeasurementService service = owner.remoteService;
            if (service == null)
            {
                owner.getLogger().error.log("Failed to get conditional properties; not connected to service", appId, origin);
                return;
            }

            p_2.i(clientParams);
            result = EventManager.toBundleList(service.getConditionalProperties(appId, origin, clientParams));
            owner.onServiceCallSucceeded();
        }
        catch (RemoteException exception)
        {
            owner.getLogger().error.log("Failed to get conditional properties; remote exception", appId, origin, exception);
        }
        finally
        {
            // Runs on every exit path, including an unchecked exception, which still propagates
            // after delivery.
            owner.getEventManager().deliverBundles(callback, result);
        }
    }
}

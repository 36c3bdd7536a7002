/*
 * Packs four kinds of deferred work into one Runnable, chosen by the kind field, with target and
 * payload cast per kind. Kind 0 runs a ThrottleTimer off the main thread, kind 1 queues a bundle
 * request on the MeasurementService, kind 2 turns a conditional-property Bundle into a
 * ConditionalProperty and hands it to the service, and any other kind pushes the current screen to
 * the remote service. Callers must pair the kind with matching target and payload types, or run
 * throws ClassCastException.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.p_2;

import java.util.concurrent.atomic.AtomicReference;

import util.ThreadUtil;

/**
 * Runnable whose action depends on its kind: firing a pending timer (0),
 * requesting a bundle from the service (1), setting a conditional property (2)
 * or sending the current screen to the service (any other kind).
 */
public final class DispatchTask implements Runnable
{
    /**
     * Object receiving the work: a ThrottleTimer for kind 0, an AtomicReference for kind 1, an
     * AppEventHandler for kind 2, a MeasurementService otherwise.
     */
    public final Object target;
    public final Object payload;
    public final int kind;

    public DispatchTask(int kind, Object target, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Shortcut for kind 1, storing the handler as payload and the reference as target, the slots
     * that case 1 reads.
     */
    public DispatchTask(AppEventHandler appEventHandler, AtomicReference atomicReference)
    {
        this.kind = 1;
        this.payload = appEventHandler;
        this.target = atomicReference;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
            {
                ((BackgroundService)(payload)).ensureStarted();
                // On the main thread the task reposts itself to the service's scheduler and
                // returns, so the timer check below only happens when run on another thread.
                if (ThreadUtil.isMainThread())
                {
                    ((BackgroundService)(payload)).getScheduler().post(this);
                }
                else
                {
                    // Reads and clears scheduledAt before firing, so a timer whose scheduledAt is
                    // already 0 does nothing, and a second run does not fire it again unless
                    // scheduledAt was set in between.
                    boolean flag = ((ThrottleTimer)(target)).scheduledAt != 0L;
                    ((ThrottleTimer)(target)).scheduledAt = 0L;
                    if (flag)
                    {
                        ((ThrottleTimer)(target)).fire();
                    }
                }
                return;
            }
            case 1:
            {
                AppEventHandler handler = (AppEventHandler)payload;
                AtomicReference atomicReference = (AtomicReference)target;
                Bundle bundle = handler.getStorage().storedParams.get();
                final MeasurementService measurementManager = handler.getMeasurementService();
                // Missing stored params fall back to an empty Bundle so the request always carries
                // one.
                if (bundle == null)
                {
                    bundle = new Bundle();
                }
                measurementManager.checkThread();
                measurementManager.checkInitialized();
                ClientParams clientParams = measurementManager.buildClientParams(false);
                // The request itself runs later through the service queue; this task only enqueues
                // it.
                measurementManager.enqueue(new BundleRequestTask(measurementManager, atomicReference, clientParams, bundle));
                break;
            }
            case 2:
            {
                AppEventHandler handler = (AppEventHandler)target;
                Bundle bundle = (Bundle)payload;
                handler.checkThread();
                handler.checkInitialized();
                p_2.i(bundle);
                String name = bundle.getString("name");
                String origin = bundle.getString("origin");
                p_2.e(name);
                p_2.e(origin);
                p_2.i(bundle.get("value"));
                // When measurement is disabled nothing is built or sent; only a debug line is
                // logged.
                if (!((AppMeasurementContext) handler.appContext).isEnabled())
                {
                    handler.getLogger().debug.log("Conditional property not set since app measurement is disabled");
                    return;
                }
                UserAttribute attribute = new UserAttribute(name, origin, bundle.getLong("triggered_timestamp"), bundle.get("value"));

                EventParams triggeredParams;
                EventParams timedOutParams;
                EventParams expiredParams;
                // All three EventParams must build; if any call throws IllegalArgumentException
                // the whole property is dropped without logging.
                try
                {
                    EventManager eventManager = handler.getEventManager();
                    bundle.getString("app_id");
                    triggeredParams = eventManager.createEventParams(bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), origin, 0L, true);
                    EventManager eventManager2 = handler.getEventManager();
                    bundle.getString("app_id");
                    timedOutParams = eventManager2.createEventParams(bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), origin, 0L, true);
                    EventManager eventManager3 = handler.getEventManager();
                    bundle.getString("app_id");
                    expiredParams = eventManager3.createEventParams(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), origin, 0L, true);
                }
                catch (IllegalArgumentException ignored)
                {
                    break;
                }
                // Combines the attribute, the three event params and the bundle's timestamps,
                // trigger event name, timeout and time to live; missing long keys read as 0.
                ConditionalProperty property = new ConditionalProperty(bundle.getString("app_id"), origin, attribute, bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"), timedOutParams, bundle.getLong("trigger_timeout"), triggeredParams, bundle.getLong("time_to_live"), expiredParams);
                handler.getMeasurementService().setConditionalProperty(property);
                break;
            }
            default:
            {
                MeasurementService service = (MeasurementService)target;
                RemoteMeasurementService remote = service.remoteService;
                if (remote == null)
                {
                    service.getLogger().error.log("Failed to send current screen to service");
                    return;
                }
                else
                {
                    try
                    {
                        // A null ScreenInfo still reports to the service, with null name and class
                        // and screen id 0.
                        if (((ScreenInfo)payload) == null)
                        {
                            remote.setCurrentScreen(null, null, 0L, ((MeasurementService)target).getContext().getPackageName());
                        }
                        else
                        {
                            long screenId = ((ScreenInfo)payload).screenId;
                            String screenName = ((ScreenInfo)payload).screenName;
                            String screenClass = ((ScreenInfo)payload).screenClass;
                            remote.setCurrentScreen(screenName, screenClass, screenId, ((MeasurementService)target).getContext().getPackageName());
                        }
                        ((MeasurementService)target).onServiceCallSucceeded();
                        break;
                    }
                    catch (RemoteException remoteException)
                    {
                        ((MeasurementService)target).getLogger().error.log("Failed to send current screen to the service", remoteException);
                        break;
                    }
                }
            }
        }
    }
}

package app.measurement;

import android.os.Bundle;

/**
 * Interface for an event callback.
 */
public interface EventListener
{
    /**
     * Called once per event with its origin, name, parameters and timestamp.
     */
    void onEvent(String origin, String name, Bundle params, long timestamp);
}

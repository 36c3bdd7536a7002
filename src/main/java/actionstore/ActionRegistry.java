/*
 * Wraps a map of actions keyed by string; the constructor keeps the caller's map itself, not a
 * copy, and ignores the context.
 */
package actionstore;

import android.content.Context;

import io.mimera.exlib.action.ExAction;

import java.io.Serializable;
import java.util.Map;

public final class ActionRegistry {

    public final Map<String, ExAction<? extends Serializable, ? extends Serializable>> actions;

    public ActionRegistry(Context context, Map<String, ExAction<? extends Serializable, ? extends Serializable>> scope) {
        this.actions = scope;
    }
}

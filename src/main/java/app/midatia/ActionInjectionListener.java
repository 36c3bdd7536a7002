/*
 * Context-available callback bound to one ActionBaseActivity. Its first call sets the injected
 * flag and resolves the generated component, and later calls skip that work.
 */
package app.midatia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import io.mimera.fenlenix.ui.legacy.program.ActionActivity;

public final class ActionInjectionListener implements OnContextAvailableListener {
    public final ActionBaseActivity activity;
    public ActionInjectionListener(ActionBaseActivity activity) {
        this.activity = activity;
    }

    // Injects only once, on the first time a context becomes available.
    @Override
    public final void onContextAvailable(Context context) {
        ActionBaseActivity base = activity;
        if (!base.injected) {
            base.injected = true;
            // Both casts throw ClassCastException unless the component implements ActionEntryPoint
            // and the activity is an ActionActivity.
            ActionEntryPoint entryPoint = (ActionEntryPoint) base.generatedComponent();
            ActionActivity activity = (ActionActivity) base;
        }
    }
}

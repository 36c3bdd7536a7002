/*
 * Context-available callback bound to one SaveActionBaseActivity. Its first call sets the injected
 * flag and resolves the generated component, and any later call skips that work.
 */
package app.midatia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity;

public final class SaveActionInjectionListener implements OnContextAvailableListener {
    public final SaveActionBaseActivity activity;
    public SaveActionInjectionListener(SaveActionBaseActivity activity) {
        this.activity = activity;
    }

    // Injects only once, on the first time a context becomes available.
    @Override
    public final void onContextAvailable(Context context) {
        SaveActionBaseActivity base = activity;
        if (!base.injected) {
            base.injected = true;
            // Both casts throw ClassCastException unless the component implements
            // SaveActionEntryPoint and the activity is a SaveActionActivity.
            SaveActionEntryPoint entryPoint = (SaveActionEntryPoint) base.generatedComponent();
            SaveActionActivity activity = (SaveActionActivity) base;
        }
    }
}

/*
 * Context-available callback bound to one BreatheBaseActivity. Its first call sets the injected
 * flag and resolves the generated component, and later calls skip that work.
 */
package app.midatia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import io.mimera.fenlenix.ui.legacy.program.BreatheActivity;

public final class BreatheInjectionListener implements OnContextAvailableListener {
    public final BreatheBaseActivity activity;
    public BreatheInjectionListener(BreatheBaseActivity activity) {
        this.activity = activity;
    }

    // Injects only once, on the first time a context becomes available.
    @Override
    public final void onContextAvailable(Context context) {
        BreatheBaseActivity base = activity;
        if (!base.injected) {
            base.injected = true;
            // Both casts throw ClassCastException unless the component implements
            // BreatheEntryPoint and the activity is a BreatheActivity.
            BreatheEntryPoint entryPoint = (BreatheEntryPoint) base.generatedComponent();
            BreatheActivity activity = (BreatheActivity) base;
        }
    }
}

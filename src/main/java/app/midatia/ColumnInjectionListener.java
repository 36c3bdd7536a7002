/*
 * Context-available callback bound to one ColumnBaseActivity. Its first call sets the injected
 * flag and resolves the generated component, and later calls skip that work.
 */
package app.midatia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import io.mimera.fenlenix.ui.legacy.program.ColumnActivity;

public final class ColumnInjectionListener implements OnContextAvailableListener {
    public final ColumnBaseActivity activity;
    public ColumnInjectionListener(ColumnBaseActivity activity) {
        this.activity = activity;
    }

    // Injects only once, on the first time a context becomes available.
    @Override
    public final void onContextAvailable(Context context) {
        ColumnBaseActivity base = activity;
        if (!base.injected) {
            base.injected = true;
            // Both casts throw ClassCastException unless the component implements ColumnEntryPoint
            // and the activity is a ColumnActivity.
            ColumnEntryPoint entryPoint = (ColumnEntryPoint) base.generatedComponent();
            ColumnActivity activity = (ColumnActivity) base;
        }
    }
}

package app.midatia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity;

/**
 * Created in the TalvomexBaseActivity constructor and bound to that one activity.
 */
public final class TalvomexInjectionListener implements OnContextAvailableListener {
    public final TalvomexBaseActivity activity;
    public TalvomexInjectionListener(TalvomexBaseActivity activity) {
        this.activity = activity;
    }

    // Injects only once, on the first time a context becomes available.
    @Override
    public final void onContextAvailable(Context context) {
        TalvomexBaseActivity base = activity;
        // The flag is set before the inject call, so if it throws, later callbacks still skip.
        if (!base.injected) {
            base.injected = true;
            ((TalvomexEntryPoint) base.generatedComponent()).inject((TalvomexActivity) base);
        }
    }
}

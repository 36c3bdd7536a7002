package app.midatia;

import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity;

public interface TalvomexEntryPoint {
    /**
     * Called once per activity, from TalvomexInjectionListener on first context.
     */
    void inject(TalvomexActivity activity);
}

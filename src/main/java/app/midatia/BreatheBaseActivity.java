/*
 * Base activity that lazily builds one ActivityComponents and serves its generated component
 * through dagger.hilt's GeneratedComponentManager. The constructor registers
 * BreatheInjectionListener, which reads that component once a context exists. onCreate keeps the
 * SavedStateHolder from the same manager, and onDestroy clears that holder's extras.
 */
package app.midatia;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import hilt.ActivityComponents;
import hilt.SavedStateHolder;
import app.subscription.BaseActivity;
import factories.ViewModelFactories;

public abstract class BreatheBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed object
     * rather than a partly built one.
     */
    public volatile ActivityComponents componentManager;
    public final Object componentLock = new Object();
    public SavedStateHolder componentBuilder;
    public boolean injected;

    public BreatheBaseActivity() {
        injected = false;
        addOnContextAvailableListener(new BreatheInjectionListener(this));
    }

    // Lazily created with double-checked locking.
    public final ActivityComponents getComponentManager() {
        if (componentManager == null) {
            Object lock = componentLock;

            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponents(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Because && short-circuits, componentBuilder is assigned only when the application is a
        // GeneratedComponentManager; otherwise it stays null, and the null check in onDestroy
        // relies on that. The default creation extras are stored only when isInvalid() reports
        // true.
        if (getApplication() instanceof GeneratedComponentManager
                && (componentBuilder = getComponentManager().savedStateHolder()).isInvalid()) {
            componentBuilder.extras = getDefaultViewModelCreationExtras();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        SavedStateHolder holder = componentBuilder;
        if (holder != null) {
            holder.extras = null;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models come from the app component.
        return ViewModelFactories.fromActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}

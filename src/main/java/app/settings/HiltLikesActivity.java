/*
 * Ties an activity to Hilt. The constructor registers a listener that performs the one-time step
 * when a context becomes available. The ActivityComponents manager is built lazily under
 * double-checked locking. onCreate takes a SavedStateHolder from that manager and fills its extras
 * when invalid, and onDestroy clears them.
 */
package app.settings;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.subscription.BaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import factories.ViewModelFactories;
import hilt.ActivityComponents;
import hilt.SavedStateHolder;

// Hilt 액티비티 추상 클래스
public abstract class HiltLikesActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  /**
   * Stays null when the application does not implement GeneratedComponentManager; onDestroy relies
   * on that null check.
   */
  public SavedStateHolder viewModelComponentHolder;
  /**
   * Volatile for the unlocked first read in getComponentManager.
   */
  public volatile ActivityComponents componentManager;
  public final Object componentLock = new Object();
  /**
   * Read and set by LikesContextListener so its step runs once.
   */
  public boolean injected = false;

  public HiltLikesActivity() {
    // Registered in the constructor so the listener is in place before the context becomes
    // available.
    addOnContextAvailableListener(new LikesContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponents getComponentManager() {
    // Outer check avoids locking once built; the inner check prevents two managers when threads
    // race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponents(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Application application = getApplication();
    if (application instanceof GeneratedComponentManager) {
      viewModelComponentHolder = getComponentManager().savedStateHolder();
      if (viewModelComponentHolder.isInvalid()) {
        // Extras are filled from the default creation extras only when the holder reports itself
        // invalid; otherwise the existing extras are kept.
        viewModelComponentHolder.extras = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (viewModelComponentHolder != null) {
      // Dropping the extras stops the holder from keeping this destroyed activity's values.
      viewModelComponentHolder.extras = null;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.fromActivity(this, super.getDefaultViewModelProviderFactory());
  }
}

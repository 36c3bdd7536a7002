/*
 * Connects a fragment to a Hilt component. On attach, the host context is wrapped once in a
 * component-aware ContextWrapper, and getContext and the cloned layout inflater hand that wrapper
 * out. The component manager is built lazily under double-checked locking. Both onAttach overloads
 * share the injected flag, so the one-time step runs once, even though Fragment.onAttach(Context)
 * calls onAttach(Activity) when the host is an activity.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import contexts.ComponentUtils;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

// Hilt 프래그먼트 추상 클래스
public abstract class HiltFragmentFive extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Null until the first attach; once set it is never cleared here, so it keeps wrapping the first
   * host's context.
   */
  public ContextWrapper componentContext;
  /**
   * True when the base context was already a Hilt context, which lets getContext keep returning
   * the wrapper after the fragment loses its host.
   */
  public boolean inheritsContext;
  /**
   * Volatile so that a thread which skips the lock still sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // The first check avoids locking once the manager exists; the second, inside the lock, stops
    // two racing threads from each building one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void initComponentContext() {
    if (componentContext == null) {
      // Uses super.getContext, since this class's getContext calls back into this method and would
      // otherwise loop.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inheritsContext = ComponentUtils.isHiltContext(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Returns null only with no host and no Hilt base; before the first attach inheritsContext is
    // still false, so this returns null.
    if (super.getContext() == null && !inheritsContext) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public final void onAttach(Context context) {
    // The base attach runs first so that super.getContext is non-null when the wrapper is built;
    // for an activity host it also enters the Activity overload, which sets injected first.
    super.onAttach(context);
    initComponentContext();
    if (!injected) {
      injected = true;
      // 주입 대상의 타입을 확인한다
      TermsFragment fragment = (TermsFragment) this;
    }
  }

  @Override
  @SuppressWarnings("deprecation")
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The first attach sees a null wrapper and passes; a later attach must come from the same
    // activity instance or the check fails with this message.
    Preconditions.checkState(wrapper == null
            || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initComponentContext();
    if (!injected) {
      injected = true;
      // 주입 대상의 타입을 확인한다
      TermsFragment fragment = (TermsFragment) this;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // requireActivity throws if the fragment is not attached; the default factory from super is
    // passed in for ViewModelFactories to combine.
    return ViewModelFactories.fromActivity(requireActivity(), super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones rather than changes the parent inflater, so only views inflated by this fragment get
    // the component-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

}

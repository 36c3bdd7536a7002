package app.di.viewmodel

import android.content.Context
import io.mimera.fenlenix.FenleNixApplication
import javax.inject.Provider

/** The app-wide component: it builds the singletons and injects the application. */
abstract class BaseComponent {
    abstract fun getDefaultPolicy(): Set<Boolean>
    abstract fun injectApplication(application: FenleNixApplication)
    abstract fun createFeatureModule(): FeatureModule
    abstract fun createActionModule(): ActionModule
}

/** Holds the application context that every binding is built from. */
class ApplicationContextModule(val context: Context)

/** The scope of the activities' retained state (view models). */
class FeatureModule(val component: AppComponent)

/** The scope of the services. */
class ActionModule(val component: AppComponent)

/** What an activity's view models are built from; it holds nothing of its own. */
class ActivityRetainedCImpl(val component: AppComponent)

/** The view models by class name. */
abstract class ViewModelComponent {
    abstract fun viewModelProviderMap(): Map<String, Provider<*>>
}

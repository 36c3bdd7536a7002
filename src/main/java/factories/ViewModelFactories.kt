package factories

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.viewmodel.ActivityRetainedCImpl
import app.di.viewmodel.ViewModelProviderFactory
import io.mimera.fenlenix.FenleNixApplication

/**
 * The view-model factory of every base activity and fragment: a view model in the app's map
 * (ViewModelProviderFactory, keyed by class name) is built from the app component, any other by
 * the default factory.
 */
object ViewModelFactories {
    @JvmStatic
    fun fromActivity(activity: Activity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory {
        val component = (activity.application as FenleNixApplication).component
        val providers = ViewModelProviderFactory(component, ActivityRetainedCImpl(component)).viewModelProviderMap()
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                providers[modelClass.name]?.get() as T? ?: delegate.create(modelClass)
        }
    }
}

package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import factories.ViewModelFactories

/** The base of the app's fragments: their own view models come from the app component too. */
open class BaseFragment : Fragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.fromActivity(requireActivity(), super.defaultViewModelProviderFactory)
}

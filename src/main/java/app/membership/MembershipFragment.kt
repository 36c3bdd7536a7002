/*
 * Shows the membership screen and binds it to the activity-scoped MembershipViewModel, so it
 * shares state with the activity's own observers. The view binding lives from onCreateView to
 * onDestroyView. Both observers are registered on viewLifecycleOwner, so they run only while b is
 * usable. License data fills the end date text, and request results either close the activity or
 * show an error.
 */
package app.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import io.mimera.fenlenix.databinding.FragmentMembershipBinding
import kotlinx.coroutines.flow.asStateFlow
import io.mimera.fenlenix.R
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipViewModel

class MembershipFragment: base.BaseFragment() {

    val viewModel: MembershipViewModel by activityViewModels()
    private var binding: FragmentMembershipBinding? = null

    /**
     * Throws if read outside the view's lifetime.
     */
    val b get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMembershipBinding.bind(inflater.inflate(R.layout.fragment_membership, container, false))

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b.actionButton.setOnClickListener { requireActivity().finish() }

        viewModel.licenseInfo.data.observe(viewLifecycleOwner, LicenseEndDateBinder(this@MembershipFragment))

        viewModel.loadingFlow.asStateFlow().asLiveData().observe(viewLifecycleOwner, MembershipResultObserver(this@MembershipFragment))
    }

}

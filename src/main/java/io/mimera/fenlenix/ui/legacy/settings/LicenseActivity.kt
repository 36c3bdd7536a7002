/*
 * Hosts LicenseFragment in a container and closes in one of two ways: from its own button, or when
 * the fragment reports a registration result, which it passes on as the activity result.
 */
package io.mimera.fenlenix.ui.legacy.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import io.mimera.fenlenix.databinding.LicenseBinding
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.LicenseViewModel
import app.subscription.BaseActivity

class LicenseActivity : BaseActivity(), LicenseFragment.OnRegisterResultListener {
    private val viewModel: LicenseViewModel by viewModels()
    
    override fun onRegisterResult(resultCode: Int) {
        // A newLicense is pushed into licenseInfo only when it is non-null, before the result code
        // is set and the activity finishes.
        viewModel.newLicense?.let(viewModel.licenseInfo::update)
        
        setResult(resultCode)
        finish()
    }
    
    private lateinit var binding: LicenseBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = LicenseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        binding.button.setOnClickListener {
            finish()
        }
        
        supportFragmentManager.commit {
            replace(R.id.fragment_container, LicenseFragment())
        }
    }
}

/*
 * Shows a card for one action and saves it after asking for storage permission. onCreate sets up
 * an edge-to-edge window, copies the action and result text from the intent into the view model,
 * and observes its action, loading and save states. Save taps go through permissionLauncher, whose
 * callback either runs saveCard on the main thread or shows a dialog. The launcher is registered
 * in a property initializer, because registration has to happen before the activity is started.
 */
package io.mimera.fenlenix.ui.legacy.program

import base.ActionContentHandler
import app.midatia.SaveActionBaseActivity
import base.SaveLoadingObserver
import base.SaveResultHandler
import io.mimera.fenlenix.databinding.SaveActionBinding
import app.dialog3.MessageDialogFragment
import app.dialog3.TwoButtonDialogFragment
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.viewmodels.SaveActionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import io.mimera.fenlenix.R

class SaveActionActivity : SaveActionBaseActivity() {

    lateinit var binding: SaveActionBinding

    var dialogHelper: MessageDialogFragment? = null

    val viewModel: SaveActionViewModel by viewModels()

    companion object {
        const val RESULT_NONE = 0
    }

    // On refusal a two-button dialog is shown instead of saving.
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The main dispatcher lets saveCard work with the layoutCard view it is given.
                CoroutineScope(Dispatchers.Main).launch {
                    viewModel.saveCard(this@SaveActionActivity, binding.layoutCard)
                }
            } else {
                val msgRes: String = getString(R.string.save_action_permission_denied)
                val btnNo = getString(R.string.save_action_no)
                val btnYes: String = getString(R.string.save_action_yes)
                val dialog = TwoButtonDialogFragment.newInstance(
                    msgRes,
                    btnYes,
                    btnNo
                )
                // The callback receives both the activity and the dialog it is attached to.
                dialog.listener = OpenSettingsCallback(this, dialog)
                dialog.show(supportFragmentManager, null)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-limits layout flag, plus not fitting system windows from API 30, lets content
        // draw under the status and navigation bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        binding = SaveActionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent?.apply {
            // Both extras are optional; a missing one leaves the matching view-model value unset.
            getSerializableExtra(
                "argAction"
            )?.run {
                viewModel.action.value = this as ContentData.Action
            }
            getStringExtra(
                "argActionText"
            )?.run {
                viewModel.resultPath.value = this
            }
        }
        binding.btnClose.setOnClickListener { finish() }
        binding.btnSave.setOnClickListener {
            // Permission is requested on every tap, and the outcome arrives in the launcher
            // callback above.
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // The action value is set above before observing, so LiveData delivers it to the handler
        // once the activity becomes active.
        viewModel.action.observe(this, ActionContentHandler(this))
        viewModel.loadingState.observe(this, SaveLoadingObserver(this))
        viewModel.saveState.observe(this, SaveResultHandler(this))
    }

}

package app.subscription

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.dialog3.TwoButtonDialogFragment
import factories.ViewModelFactories
import io.mimera.fenlenix.R

/**
 * The base of the app's activities: view models come from the app component, and a progress
 * indicator, short messages and the finish dialog are shown the same way everywhere.
 */
open class BaseActivity : AppCompatActivity() {
    private var progress: Dialog? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.fromActivity(this, super.defaultViewModelProviderFactory)

    fun showProgress() {
        if (progress == null) {
            progress = Dialog(this).apply {
                setContentView(ProgressBar(context))
                setCancelable(false)
                show()
            }
        }
    }

    fun dismissProgress() {
        progress?.dismiss()
        progress = null
    }

    fun showMessage(message: String?) {
        Toast.makeText(this, message ?: "", Toast.LENGTH_SHORT).show()
    }

    /** A message whose only button closes the app. */
    fun showFinishDialog(message: String) {
        TwoButtonDialogFragment.newInstance(message, getString(R.string.ok)).apply {
            listener = object : TwoButtonDialogFragment.ButtonClickListener {
                override fun onRightClick() = finishAffinity()
                override fun onLeftClick() {}
            }
        }.show(supportFragmentManager, null)
    }
}

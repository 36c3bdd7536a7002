package app.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.mimera.fenlenix.R

/**
 * Shown when the server requires a newer version: the only way on is the store page; the app
 * closes behind it.
 */
class ForceUpdateDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.force_update_message)
            .setPositiveButton(R.string.update) { _, _ ->
                val activity = requireActivity()
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                activity.finishAffinity()
            }
            .create()
    }
}

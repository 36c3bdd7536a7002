/*
 * Forwards a dialog cancel event to the held LoginDialog's cancel method.
 */
package app.login

import android.content.DialogInterface

class CancelDialogListener(val dialog: LoginDialog): DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        dialog.cancel()
    }
}

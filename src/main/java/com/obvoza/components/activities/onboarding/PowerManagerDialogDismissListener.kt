/*
 * Negative-button handler for the power-manager dialog; it only dismisses the dialog and ignores a
 * null one.
 */
package com.obvoza.components.activities.onboarding

import android.content.DialogInterface

internal object PowerManagerDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

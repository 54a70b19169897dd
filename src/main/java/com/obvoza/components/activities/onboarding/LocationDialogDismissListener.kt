/*
 * Negative-button handler for the location-services dialog; it only dismisses the dialog and
 * ignores a null one.
 */
package com.obvoza.components.activities.onboarding

import android.content.DialogInterface

internal object LocationDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

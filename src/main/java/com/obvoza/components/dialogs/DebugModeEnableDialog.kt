/*
 * Shows a dialog that asks for a code and, when the typed text matches a fixed string, stores a
 * flag that enables the debug screen. The inflateContent and inflateFooter overrides fill two view
 * stubs and register this dialog as the click listener for their buttons. Every tap therefore
 * lands in onClick, which routes by view id to checking the code, dismissing, or toggling whether
 * the code is shown. The view fields are assigned only during inflation, so the click handlers
 * depend on inflation having run first.
 */
package com.obvoza.components.dialogs

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.obvoza.components.ObvozaApplication
import com.obvoza.security.fox.R
import com.gallarix.core.common.logging.Logger2
import mobile.security.core.persistence.SbmPersistenceManager
import javax.inject.Inject

class DebugModeEnableDialog : BaseDialog() {

    /**
     * Injected in onCreate; the three view fields below are assigned later, in inflateContent.
     */
    @Inject
    lateinit var persistenceManager : SbmPersistenceManager
    lateinit var passwordInput : EditText
    lateinit var showPassword : AppCompatImageView
    lateinit var wrongPasswordMsg : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug("Created DebugModeEnableDialog")
        // The non-null assertion throws if the dialog has no context yet; injection has to
        // complete before checkPassword writes through persistenceManager.
        val application = context!!.applicationContext as ObvozaApplication
        application.component.inject(this)
    }

    // check password
    private fun checkPassword() {
        Logger2.debug("Pressed ok, checking password")
        val enteredPassword = passwordInput.text.toString()
        // Exact, case-sensitive match with no trimming. On a match the flag is stored, a toast is
        // shown and the dialog closes.
        if (enteredPassword == "SBMappLOG") {
            persistenceManager.putBoolean(SbmPersistenceManager.DebugFlag.DEBUG_SCREEN_ENABLED, true)
            Toast.makeText(this.context, "Debug Menu Enabled", Toast.LENGTH_LONG).show()
            dismiss()
        }
        else {
            // Nothing in this class hides the message again, so it stays visible after a later
            // correct entry until the dialog is dismissed.
            wrongPasswordMsg.visibility = View.VISIBLE
        }
    }

    private fun togglePasswordVisibility() {
        Logger2.debug("Toggling between showing password")
        // The revealed state uses the visible-password variation, so it never equals the hidden value.
        // Any input type other than the hidden one therefore switches back to hidden.
        if (passwordInput.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            passwordInput.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            showPassword.setImageResource(R.drawable.ic_hide_eye)
        }
        else {
            passwordInput.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            showPassword.setImageResource(R.drawable.ic_view_eye_show)
        }
    }

    override fun inflateContent(contentRootView: ViewStub) {
        Logger2.debug("Creating dialog edittext")
        // The layout must be set before inflate(), because a ViewStub can be inflated only once
        // and is replaced by the inflated view.
        contentRootView.layoutResource = R.layout.dialog_content_enter_debug_code
        val contentView = contentRootView.inflate()

        wrongPasswordMsg = contentView.findViewById<TextView>(R.id.dialog_content_key_message)
        passwordInput = contentView.findViewById<EditText>(R.id.dialog_content_key_input)

        // reveal password button
        val showPasswordButton = contentView.findViewById<AppCompatImageView>(R.id.show_password)
        showPasswordButton.setOnClickListener(this)
        // Kept so togglePasswordVisibility can swap the eye icon to match the current input type.
        showPassword = showPasswordButton
    }

    override fun inflateFooter(footerRootView: ViewStub) {
        Logger2.debug("Creating dialog ok and cancel buttons")
        footerRootView.layoutResource = R.layout.dialog_two_buttons
        val footerView = footerRootView.inflate()
        val cancelButton = footerView.findViewById<Button>(R.id.btnDialogLeft)
        cancelButton.setOnClickListener(this)
        val okButton = footerView.findViewById<Button>(R.id.btnDialogRight)
        // Both buttons share this dialog as their listener; onClick tells them apart by id.
        okButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any id not listed matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.btnDialogRight ->  {
                Logger2.debug("Created ok listener")
                checkPassword()
            }
            R.id.btnDialogLeft -> {
                Logger2.debug("Created cancel listener")
                dismiss()
            }
            R.id.show_password -> {
                Logger2.debug("Created show password listener")
                togglePasswordVisibility()
            }
        }
    }
}

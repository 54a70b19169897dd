/*
 * Shows a dialog telling the user the app is background restricted and offers to launch the
 * whitelist intent from batteryOptimizerUtils. Content and footer are inflated from ViewStubs, and
 * both footer buttons send clicks to this dialog's onClick. The disable button starts that intent
 * with a fixed request code. onActivityResult matches the code, records an approval and closes the
 * dialog, and leaves it open on refusal. Dependencies are injected in onCreate, so they are ready
 * before any click or result arrives.
 */
package com.obvoza.components.dialogs

import logging.Logger
import tracking.SbmTrackerUtils
import battery.BatteryOptimizerUtils
import analytics.SbmEvents
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import com.obvoza.security.fox.R
import com.obvoza.components.ObvozaApplication
import javax.inject.Inject

/**
 * A dialog to show user the application is background restricted
 * Also lets the user request that the app be exempted from battery optimization.
 */
class BackgroundRestrictedDialog : BaseDialog() {

    override fun inflateContent(contentRootView: ViewStub) {
        contentRootView.layoutResource = R.layout.content_background_restriction_dialog
        val root = contentRootView.inflate()
        val titleTextView = root.findViewById<TextView>(R.id.title_disable_description)
        // The description format string takes two other string resources as its arguments, in the
        // order given.
        titleTextView.text = titleTextView.context.getString(
            R.string.background_restriction_dialog_description_format,
            titleTextView.context.getString(R.string.background_restriction_dialog_battery_setting),
            titleTextView.context.getString(R.string.device_administrator_disabled_action)
        )

        val itemsTextView = root.findViewById<TextView>(R.id.text_steps)
        // context is nullable here, so without an attached context the steps text becomes null
        // instead of throwing.
        itemsTextView.text = context?.getString(R.string.mtd_dialog_remove_support_description)
    }

    override fun inflateFooter(footerRootView: ViewStub) {
        footerRootView.layoutResource = R.layout.footer_background_restriction_dialog
        val footerView = footerRootView.inflate()

        val notNowButton = footerView.findViewById<Button>(R.id.btn_mdm_not_now_action)
        // Both buttons are stored in the inherited remainButton and disableButton fields and send
        // their clicks to this dialog's onClick.
        remainButton = notNowButton
        notNowButton.setOnClickListener(this)

        val disableActionButton = footerView.findViewById<Button>(R.id.btn_mdm_disable_action)
        disableButton = disableActionButton
        disableActionButton.setOnClickListener(this)
        disableActionButton.text = getString(R.string.disable_battery_optimization_button_text)
    }

    @Inject
    lateinit var sbmTrackerUtils: SbmTrackerUtils

    @Inject
    lateinit var batteryOptimizerUtils: BatteryOptimizerUtils

    override fun onClick(view: View?) {

        // Only the disable button starts the whitelist flow; any other view, including a null one,
        // counts as not now and dismisses.
        if (view?.id == R.id.btn_mdm_disable_action) {
            Logger.debug("User selected to disable background restriction")
            // The dialog stays open while the launched screen runs; its result comes back to
            // onActivityResult under whitelistRequestCode.
            startActivityForResult(batteryOptimizerUtils.getWhitelistIntent(), whitelistRequestCode)
        } else {
            Logger.debug("User selected to remain with background restriction")
            dialog?.dismiss()
        }

        // The base handler runs after either branch.
        super.onClick(view)
    }

    /**
     * Injection has to happen here, before onClick or onActivityResult read the lateinit fields,
     * which would otherwise throw UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as ObvozaApplication).appComponent().inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("got result from whitelisting activity")
        // Results carrying other request codes are only passed on to super.
        if (whitelistRequestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug("User approved whitelisting the app")
                sbmTrackerUtils.track(SbmEvents.Event.ADDED_TO_BATTERY_OPTIMIZER_WHITELIST)
                this.dialog?.dismiss()
            } else {
                // The dialog is left open, so the user can try again or pick not now.
                Logger.debug("User declined whitelist the app")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Links the launched whitelist screen to its result in onActivityResult.
         */
        const val whitelistRequestCode = 14000
    }
}

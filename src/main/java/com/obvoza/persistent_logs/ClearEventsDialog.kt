/*
 * Confirmation dialog for deleting persisted events, driven by the optional eventKey navigation
 * argument. With a blank key, the message names all events and the right button passes "%" to
 * deleteEvents. With a key, the message shows key*, the right button passes the key followed by
 * "%", and a third button passes the exact key. Every click dismisses the dialog before the base
 * class handles it.
 */
package com.obvoza.persistent_logs

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.dialogs.BaseDialog
import com.obvoza.security.fox.R
import com.gallarix.core.common.logging.Logger2
import javax.inject.Inject

class ClearEventsDialog : BaseDialog() {

    @Inject
    lateinit var persistentEventsApi: PersistentEventsApi

    val args: PersistentEventsArgs by navArgs()

    /**
     * Injection happens here, before any view exists, so persistentEventsApi is set before onClick
     * can run; the !! calls throw if the dialog has no context.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.log("Created")

        (context!!.applicationContext!! as ObvozaApplication).appComponent.inject(this)
    }

    override fun inflateContent(contentRootView: ViewStub) {
        contentRootView.layoutResource = R.layout.dialog_clear_events
        val inflated = contentRootView.inflate()

        val description = inflated.findViewById<TextView>(R.id.dialogMessage)

        // Example: key "net" shows "net*", while a null or blank key shows "All Events".
        val eventKey = if (args.eventKey.isNullOrBlank()) "All Events" else "${args.eventKey}*"

        description.text = context?.getString(R.string.clear_events_are_you_sure, eventKey)
    }

    override fun inflateFooter(footerRootView: ViewStub) {
        footerRootView.layoutResource = R.layout.dialog_three_buttons
        val inflated = footerRootView.inflate()

        btnLeft = inflated.findViewById(R.id.btnDialogLeft)
        btnLeft.setOnClickListener(this)

        btnRight =  inflated.findViewById(R.id.btnDialogRight)
        btnRight.setOnClickListener(this)

        // The third button is shown only for a non-blank key, which is why the !! on eventKey in
        // onClick cannot fail.
        if (!args.eventKey.isNullOrBlank()) {
            inflated.findViewById<Button>(R.id.btnDialogThird).apply {
                visibility = View.VISIBLE
                this.text = context?.getString(R.string.clear_just_event, args.eventKey)

                setOnClickListener(this@ClearEventsDialog)
            }
        }
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btnDialogRight -> persistentEventsApi.deleteEvents(
                if (args.eventKey.isNullOrBlank()) "%" else "${args.eventKey}%")
            v?.id == R.id.btnDialogThird -> persistentEventsApi.deleteEvents(args.eventKey!!)
        }

        // Dismissal runs for every click, including the left button, which deletes nothing.
        dialog?.dismiss()
        super.onClick(v)
    }
}

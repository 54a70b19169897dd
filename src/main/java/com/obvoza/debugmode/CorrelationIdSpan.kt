/*
 * Makes a stretch of text clickable: tapping it logs the correlation id, shows it in a long toast
 * and copies it to the clipboard as plain text, while the text is drawn in a fixed color.
 */
package com.obvoza.debugmode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import com.gallarix.core.common.logging.Logger2

class CorrelationIdSpan(
    private val correlationId: CharSequence,
    private val fragment: DebugModeFragment,
    spannables: List<Spannable>,
    private val spanColor: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        Logger2.debug("X-sbm-correlation-id has been clicked. Value = $correlationId")
        Toast.makeText(
            fragment.activity,
            "correlation-id is stored to clipboard\n($correlationId)",
            Toast.LENGTH_LONG
        )
            .show()

        // Throws if the fragment is not attached to an activity when the span is tapped.
        val clipboardManager = fragment.activity!!
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipboardData = ClipData
            .newPlainText(
                "X-sbm-correlation-id",
                correlationId
            )

        clipboardManager.setPrimaryClip(clipboardData)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call keeps the default link styling, such as the underline; only the color is
        // replaced afterwards.
        super.updateDrawState(ds)
        ds.color = spanColor
    }
}

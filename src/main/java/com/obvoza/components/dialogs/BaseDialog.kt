package com.obvoza.components.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment

/**
 * A dialog of two parts, its content above its footer: each subclass inflates its own layouts into
 * the two stubs and listens to their buttons' clicks.
 */
abstract class BaseDialog : DialogFragment(), View.OnClickListener {

    lateinit var btnLeft: Button
    lateinit var btnRight: Button
    lateinit var remainButton: Button
    lateinit var disableButton: Button

    protected abstract fun inflateContent(contentRootView: ViewStub)

    protected open fun inflateFooter(footerRootView: ViewStub) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        val content = ViewStub(inflater.context)
        val footer = ViewStub(inflater.context)
        root.addView(content)
        root.addView(footer)
        inflateContent(content)
        inflateFooter(footer)
        return root
    }

    override fun onClick(v: View?) {}
}

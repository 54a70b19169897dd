/*
 * Shows a confirmation dialog with a title, a message, an icon, a positive button and two ways to
 * close. The caller's texts, icon and callback come in through the constructor. setUpViews copies
 * them onto the inflated layout, and the positive button runs the callback before closing. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.ui.dialog

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import ui.binding.LogoutConfirmBinding
import app.res.ColorIds
import app.util3.UiUtils
import app.util3.WindowUtils

class ConfirmationDialogFragment(
    private val title: String,
    private val message: String,
    private val positiveButtonText: String,
    private val iconResId: Int,
    private val positiveClickListener: () -> Unit
) : DialogFragment() {

    /**
     * The fragment manager recreates a shown dialog (rotation, process restore) through this
     * constructor; the texts and the listener lived only in the old instance, so it closes at once.
     */
    constructor() : this("", "", "", 0, {})

    private var binding: LogoutConfirmBinding? = null
    /**
     * Throws if used before the view is inflated or after it is destroyed.
     */
    private val mBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LogoutConfirmBinding.inflate(inflater, container, false)
        return mBinding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a fresh show fills the views; a restored instance holds the empty defaults, so
        // filling them would display blank texts and a zero icon id.
        if (savedInstanceState != null) dismiss() else setUpViews()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A transparent window background lets the rounded shape drawn in setUpViews and the
            // window corner radius show instead of the default rectangle.
            setBackgroundDrawable(ColorDrawable(0))
            WindowUtils.applyCornerRadius(this, 24)
        }
    }

    private fun setUpViews() {
        mBinding.rootView.background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder()
                .setAllCornerSizes(UiUtils.dp(8).toFloat())
                .build()
        ).apply { fillColor = ColorStateList.valueOf(UiUtils.color(requireContext(), ColorIds.white)) }
        mBinding.titleText.text = title
        mBinding.messageText.text = message
        // The layout's logout button serves as the generic positive button.
        mBinding.logoutButton.text = positiveButtonText

        mBinding.closeIcon.setOnClickListener(::onDismissClick)
        mBinding.logoutButton.setOnClickListener(::onPositiveClick)
        mBinding.cancelButton.setOnClickListener(::onCancelClick)
        mBinding.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconResId))
    }

    private fun onDismissClick(view: View) = dismiss()

    private fun onPositiveClick(view: View) {
        // The callback runs first, while the fragment is still attached.
        positiveClickListener()
        dismiss()
    }
    private fun onCancelClick(view: View) = dismiss()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

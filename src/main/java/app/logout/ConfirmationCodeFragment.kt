package app.logout

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import di.AppContainer
import kotlinx.coroutines.launch
import ui.binding.LogoutConfirmCodeBinding

/**
 * Asks for the confirmation code before a protected action (sign-out while sign-out is disabled,
 * or while the VPN is always on). The action runs only after the correct code is entered.
 */
class ConfirmationCodeFragment(
    private val featureType: ConfirmFeatureType,
    private val userActionReason: UserActionReason,
    private val onCorrectCodeEntered: () -> Unit,
) : DialogFragment() {

    /**
     * The fragment manager recreates a shown dialog (rotation, process restore) through this
     * constructor; the feature type and the action lived only in the old instance, so it closes
     * at once.
     */
    constructor() : this(ConfirmFeatureType.ALWAYS_ON, UserActionReason.LOGOUT, {})

    enum class ConfirmFeatureType { ALWAYS_ON, DISABLE_SIGN_OUT }

    enum class UserActionReason { QUIT, LOGOUT }

    internal lateinit var viewModel: LogoutConfirmCodeViewModel
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    internal lateinit var binding: LogoutConfirmCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.component().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LogoutConfirmCodeBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) return dismiss()
        viewModel.setFeatureType(featureType)
        viewModel.setUserActionReason(userActionReason)
        binding.codeInput.doAfterTextChanged { viewModel.onCodeChanged(it?.toString().orEmpty()) }
        binding.actionButton.setOnClickListener {
            viewModel.verifyConfirmationCode(binding.codeInput.text?.toString().orEmpty())
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.closeIcon.setOnClickListener { dismiss() }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.uiState.collect(UiStateCollector(this@ConfirmationCodeFragment)) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationEvents.collect(ConfirmationEventCollector(this@ConfirmationCodeFragment))
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    internal fun onFinished() = onCorrectCodeEntered()

    companion object {
        const val TAG = "ConfirmationCodeFragment"
    }
}

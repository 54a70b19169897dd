/*
 * Shows the settings screen: a list of toggle items in a RecyclerView and a sign-out button whose
 * visibility follows the view model. The view model is injected in onCreate, and the view binding
 * exists only between onCreateView and onDestroyView. Item clicks and sign-out clicks go to the
 * view model. Three observers run on the view lifecycle: LiveData for the list, one flow for
 * logout dialogs, and one flow for button state. Confirming a logout, either by code or by a
 * simple dialog, logs out and pops back to the navigation graph's start destination.
 */
package injection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import di.AppContainer
import app.logout.ConfirmationCodeFragment
import app.logout.ConfirmationCodeFragment.ConfirmFeatureType
import app.logout.ConfirmationCodeFragment.UserActionReason
import app.res.DrawableIds
import app.res.StringIds
import app.settings.state.SettingsItems
import app.settings.state.ToggleState
import app.ui.dialog.ConfirmationDialogFragment

import com.google.android.material.tabs.TabLayoutMediator

import injection.SettingsViewModel.SettingsEffect
import injection.SettingsViewModel.SettingsUiState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import ru.surfstudio.android.easyadapter.EasyAdapter
import ru.surfstudio.android.easyadapter.ItemList

import ui.binding.FragmentSettingsBinding
import ui.settings.SettingsItemController

class SettingsFragment : Fragment() {

    /**
     * Set by the injector in onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SettingsViewModel
    private var _binding: FragmentSettingsBinding? = null
    private var tabMediator: TabLayoutMediator? = null
    /**
     * Non-null view only from onCreateView until onDestroyView; any access outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!


    /**
     * Created once per fragment instance, so it outlives view recreation and is reattached to each
     * new RecyclerView in setupRecyclerView.
     */
    private val adapter = EasyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        // Drops the view reference so the destroyed view hierarchy is not held by the fragment.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // LiveData delivers only once the view lifecycle is started, so the RecyclerView is set up
        // before any items arrive, even though the observer is registered first.
        observeItems()
        setupRecyclerView()
        binding.btnSignout.setOnClickListener { onSignOutClick(it) }
        observeUiEvents()
        observeUiStateChanges()
    }

    private fun observeItems() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            submitItems(it)
        }
    }

    private fun submitItems(items: SettingsItems) {
        // Replaces the whole list on every emission, and the one shared click handler serves every
        // item.
        adapter.setItems(ItemList.create().addAll(items.items, itemClickHandler))
    }

    private fun observeUiEvents() {
        // Collection is cancelled when the view drops below STARTED and relaunched when it
        // returns, so no dialog is shown while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.effects.collect(
                object : FlowCollector<SettingsEffect> {
                    override suspend fun emit(uiEvent: SettingsEffect) = when (uiEvent) {
                        is SettingsEffect.ShowLogoutDialog -> {
                            // DISABLE_SIGN_OUT and ALWAYS_ON require a confirmation code; any
                            // other type gets a plain confirm dialog. Both paths end in
                            // navigateToStart.
                            val dialog = if (uiEvent.dialogFeatureType == ConfirmFeatureType.DISABLE_SIGN_OUT
                                || uiEvent.dialogFeatureType == ConfirmFeatureType.ALWAYS_ON){

                                ConfirmationCodeFragment(
                                    featureType = uiEvent.dialogFeatureType,
                                    userActionReason = UserActionReason.LOGOUT,
                                    onCorrectCodeEntered = { navigateToStart() },
                                )

                            } else{

                                // Here logout and navigation run when the sign-out button is pressed.
                                ConfirmationDialogFragment(
                                    title = getString(StringIds.logout_simple_title),
                                    message = getString(StringIds.logout_simple_message, getString(StringIds.app)),
                                    positiveButtonText = getString(StringIds.sign_out),
                                    iconResId = DrawableIds.ic_logout,
                                    positiveClickListener = { navigateToStart() },
                                )
                            }
                            // Back press and outside taps cannot dismiss it, so it closes only
                            // through its own controls.
                            dialog.isCancelable = false
                            dialog.show(
                                childFragmentManager,
                                "LogoutDialog"
                            )
                        }
                    }
                }
            )
        } }
    }

    private fun observeUiStateChanges() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.uiState.collect(
                object : FlowCollector<SettingsUiState> {
                    override suspend fun emit(state: SettingsUiState) {
                        with(binding.btnSignout) {
                            // GONE also removes the button's space from the layout.
                            visibility = if (state.isLogOutBtnVisible) View.VISIBLE else View.GONE
                        }
                    }
                }
            )
        }
    }

    private fun onSignOutClick(it: View) {
        viewModel.onLogoutClicked()
    }

    private fun onItemClick(it: ToggleState) {
        viewModel.onSettingsChangeEvent(it)
    }

    /**
     * Built at construction, before injection, which works because the lambda reaches viewModel
     * only when an item is clicked.
     */
    val itemClickHandler = SettingsItemController{onItemClick(it)}

    fun navigateToStart() {
        // Logs out before navigating. popBackStack with inclusive false pops every destination
        // above the start destination; if the start destination is not on the back stack, nothing
        // is popped.
        viewModel.logout()
        val navController = findNavController()
        // Return to the graph's start destination, keeping it on the back stack.
        navController.popBackStack(
            navController.graph.startDestinationId,
            false,
        )
    }

    private fun setupRecyclerView() {
        adapter.setFirstInvisibleItemEnabled(false)
        binding.rvSettings.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Disabled so replacing the full list does not animate each change.
            itemAnimator = null
            // The qualifier is needed because inside apply, a bare adapter refers to the
            // RecyclerView's own property.
            adapter = this@SettingsFragment.adapter
        }
    }
}

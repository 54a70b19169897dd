/*
 * Shows a connection status screen whose swipeable MotionLayout switch and Compose details card
 * are driven by a view model's state. onCreateView first sends unregistered users to registration;
 * otherwise it builds the view model, registers the permission launcher, inflates the binding and
 * observes state. Each state goes through applyState, which draws the risk overlay and details
 * card and jumps the switch to the matching constraint set. When a user swipe completes, the
 * listener passes it to handleConstraintChanged, which calls onConnecting or onDisconnecting on
 * the view model. programmaticTargetId is shared between applyState and the listener, so the
 * listener can tell the two kinds of completion apart.
 */
package com.obvoza.cgc

import com.obvoza.security.fox.R
import bindings.CgcStatusBinding

import app.log.LogCategory

import ui.CgcInjector
import ui.CgcScaffold

import status.CgcDetailsCard
import status.CgcStatusArgs
import status.CgcStatusViewModel
import status.CgcUiState

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.obvoza.cgc.registration.CgcRegistrationManager
import com.gallarix.core.policy.enums.RiskLevel

import javax.inject.Inject

import navigation.safeNavigate

import vpn.VpnConnectionState

import logging.Logger

class CgcStatusFragment : Fragment() {

    /**
     * Filled by CgcInjector at the start of onCreateView, before its first read there.
     */
    @Inject
    internal lateinit var cgcRegistrationManager: CgcRegistrationManager

    private lateinit var timeFormat: java.text.DateFormat
    private lateinit var longDateFormat: java.text.DateFormat

    private lateinit var binding: CgcStatusBinding
    private lateinit var viewModel: CgcStatusViewModel
    /**
     * Assigned in onCreateView, which runs before the fragment reaches STARTED, the latest point
     * at which registerForActivityResult may be called.
     */
    private lateinit var vpnProfileInstallationLauncher: ActivityResultLauncher<Intent>

    // Target of the jump started by applyState, whose completion is not handled as a swipe.
    private var programmaticTargetId: Int? = null

    /**
     * Read lazily from the fragment arguments on first access, which is in onCreateView.
     */
    private val args by navArgs<CgcStatusArgs>()

    @ColorRes
    private fun getRiskBackgroundRes(riskLevel: RiskLevel): Int = when (riskLevel) {
        RiskLevel.HI -> R.color.risk_background_hi
        RiskLevel.MD -> R.color.risk_background_md
        RiskLevel.LW -> R.color.risk_background_lw
        RiskLevel.NN, RiskLevel.UN -> R.color.risk_background_nn
    }

    @IdRes
    private fun getStateViewId(state: VpnConnectionState?): Int = when (state) {
        VpnConnectionState.STARTED -> {
            R.id.connected
        }
        VpnConnectionState.ERROR,
        VpnConnectionState.NOT_STARTED_LA,
        VpnConnectionState.NOT_CONFIGURED,
        VpnConnectionState.NOT_STARTED,
        null -> R.id.disconnected
        VpnConnectionState.CONNECTING,
        VpnConnectionState.RECONNECTING -> R.id.connecting
    }

    /**
     * Only onTransitionCompleted does anything. It swallows exactly one completion that matches
     * the recorded target and clears it, and sends every other completion to
     * handleConstraintChanged.
     */
    private fun setTransitionListener(transitionsLayout: MotionLayout) {
        val listener = object : MotionLayout.TransitionListener {
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // Example: applyState with STARTED records R.id.connected, and that jump's
                // completion is dropped here. A later swipe that ends at R.id.connected finds null
                // and is handled.
                if (currentId == programmaticTargetId) {
                    programmaticTargetId = null
                    return
                }
                handleConstraintChanged(currentId)
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float,
            ) {
            }

            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
            ) {
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float,
            ) {
            }
        }
        transitionsLayout.setTransitionListener(listener)
    }

    private fun clearTransitionListener(transitionsLayout: MotionLayout) {
        transitionsLayout.setTransitionListener(null)
    }

    /**
     * Runs only for transitions the user drives, because the listener skips the completion of
     * applyState's own jumps.
     */
    private fun handleConstraintChanged(constraintId: Int) {
        // Reaching connecting disables start_stop so the switch cannot be swiped again
        // mid-connection, and disconnecting does the same for start_stop_disconnecting. Reaching a
        // settled end re-enables the transition out of it.
        when (constraintId) {
            R.id.connected -> {
                Logger.debug(LogCategory.CONNECT, "Constraint changed: R.id.connected")
                binding.switchLayout.setTransitionEnabled(
                    R.id.start_stop_disconnecting,
                    true,
                )
            }
            R.id.disconnected -> {
                Logger.debug(LogCategory.CONNECT, "Constraint changed: R.id.disconnected")
                binding.switchLayout.setTransitionEnabled(R.id.start_stop, true)
            }
            R.id.connecting -> {
                Logger.debug(LogCategory.CONNECT, "Constraint changed: R.id.connecting")
                binding.switchLayout.setTransitionEnabled(R.id.start_stop, false)
                viewModel.onConnecting()
            }
            R.id.disconnecting -> {
                Logger.debug(LogCategory.CONNECT, "Constraint changed: R.id.disconnecting")
                binding.switchLayout.setTransitionEnabled(
                    R.id.start_stop_disconnecting,
                    false,
                )
                viewModel.onDisconnecting()
            }
            else -> Logger.warn(LogCategory.CONNECT, "Unknown constraint id")
        }
    }

    private fun applyState(state: CgcUiState) {
        Logger.debug(LogCategory.CONNECT, "Rendering: $state")
        renderRiskLevel(state)
        renderDetails(state)
        // The target of this jump is recorded so a state pushed by the view model does not
        // reach handleConstraintChanged. That would call onConnecting or onDisconnecting again, as
        // if the user had swiped.
        state.connectionState?.let {
            // The listener is null for the duration of transitionToState, so no completion
            // reported inside that call reaches handleConstraintChanged. An animated completion
            // arrives later on the new listener and is filtered by programmaticTargetId.
            clearTransitionListener(binding.switchLayout)
            val targetId = getStateViewId(it)
            // takeIf stores null when the switch already sits at the target, because then no
            // completion is expected. A stored id would otherwise swallow the next user swipe
            // ending there, e.g. currentState connected with state STARTED.
            programmaticTargetId = targetId.takeIf { id -> id != binding.switchLayout.currentState }
            binding.switchLayout.transitionToState(getStateViewId(it))
            setTransitionListener(binding.switchLayout)
        }
        // Launched on every applied state that carries an intent.
        state.vpnIntent?.let {
            vpnProfileInstallationLauncher.launch(it)
        }
    }

    private fun renderRiskLevel(state: CgcUiState) {
        val riskLevel = state.riskLevel
        if (riskLevel != null) {
            // While a risk level is present, the switch cannot be swiped. Because onCreateView
            // also starts with interaction off, swiping stays locked until a state with a null
            // risk level arrives.
            binding.switchLayout.setInteractionEnabled(false)
            binding.riskIcon.visibility = View.VISIBLE
            binding.riskBackground.visibility = View.VISIBLE
            binding.riskBackground.setBackgroundResource(
                getRiskBackgroundRes(riskLevel),
            )
        } else {
            binding.riskIcon.visibility = View.GONE
            binding.riskBackground.visibility = View.GONE
            binding.switchLayout.setInteractionEnabled(true)
        }
    }

    private fun renderDetails(state: CgcUiState) {
        // Each state replaces the whole composition, so every card field comes from the same
        // state.
        binding.detailsView.setContent {
            CgcScaffold {
                CgcDetailsCard(
                    modifier = Modifier
                        .padding(10.dp)
                        .fillMaxWidth(),
                    connectionState = state.connectionState,
                    subtitle = state.subtitle,
                    status = state.status,
                    serverAddress = state.serverAddress,
                    serverName = state.serverName,
                    dnsServers = state.dnsServers,
                    protocol = state.protocol,
                    lastConnected = state.lastConnected,
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Must come first, since cgcRegistrationManager is read on the next line.
        CgcInjector.from(this).inject(this)

        // The early return hands back an empty View and skips the view model, launcher, binding
        // and observer. Those lateinit fields stay unset and applyState never runs.
        if (!cgcRegistrationManager.isRegistered()) {
            findNavController().safeNavigate(CgcDirections.actionToRegistration())
            return View(requireContext())
        }

        val fragmentApplication = requireContext().applicationContext as Application
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory(fragmentApplication)

        // Scoped to this fragment. setConfig runs on every onCreateView with the current
        // navigation arguments.
        viewModel = ViewModelProvider(this, viewModelFactory).get(CgcStatusViewModel::class.java)
        viewModel.setConfig(args.config())

        vpnProfileInstallationLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // Runs for any activity result, whatever the result code.
            viewModel.onVpnPermissionResult()
        }

        // Follows the user's 12/24-hour setting for the context's locale.
        timeFormat = android.text.format.DateFormat.getTimeFormat(requireContext())
        longDateFormat = android.text.format.DateFormat.getLongDateFormat(requireContext())

        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.cgc_status_fragment,
            container,
            false,
        )

        val transitionsLayout = binding.switchLayout
        setTransitionListener(transitionsLayout)
        // The switch starts locked, and only renderRiskLevel turns interaction back on.
        transitionsLayout.setInteractionEnabled(false)
        // Tied to viewLifecycleOwner, so the observer goes away with the view and a recreated view
        // gets its own.
        viewModel.state.observe(viewLifecycleOwner) { applyState(it) }

        return binding.root
    }
}

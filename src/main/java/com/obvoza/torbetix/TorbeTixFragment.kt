/*
 * Shows the result of scanning one link, passed in as a navigation argument, and lets the user
 * open or report it. onCreateView builds the view model and subscribes render to its view state
 * and handleEvent to its one-off events. It then dispatches the scan request and wires the
 * buttons, so each user action is sent to the model as a TorbeTixEvent instead of being acted on
 * here. render draws every state in full by handing each field to a small setter, and fills the
 * reputation details when they are present. Browser launches go through a default-browser dialog
 * whose result comes back on the back stack's saved state handle.
 */
package com.obvoza.torbetix

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.main.common.view.details.toggle
import app.main.ui.linkscanning.databinding.LinkScanningBinding

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.fragments.BaseFragment
import com.obvoza.torbetix.model.ReputationInfo
import com.obvoza.security.fox.R

import com.gallarix.core.common.logging.Logger2

class TorbeTixFragment : BaseFragment() {
    private val navArgs by navArgs<TorbeTixArgs>()
    private lateinit var model: TorbeTixViewModel
    private lateinit var binding: LinkScanningBinding
    private lateinit var appContext: Context

    // Blends from the safe colour to the threat colour according to the risk percentage
    private fun riskColor(risk: Int): Int {
        // For example, risk 50 gives a fraction of 0.5 and a colour halfway between the two; risk
        // 0 gives the safe colour and risk 100 the threat colour.
        val evaluator = ArgbEvaluatorCompat()
        val fraction = (risk.toFloat() / 100)
        val safeColor = ContextCompat.getColor(appContext, R.color.safe)
        val threatColor = ContextCompat.getColor(appContext, R.color.threat)
        return evaluator.evaluate(fraction, safeColor, threatColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Logger2.debug("Link scanning fragment created")
        setupActionBar()

        // binding and appContext must both be set before any state is rendered, because render
        // writes into binding and resolves every colour through appContext.
        binding = DataBindingUtil.inflate(inflater, R.layout.link_scanning_fragment, container, false)
        appContext = requireContext().applicationContext

        // The application must be a ObvozaApplication, or this cast throws.
        val component = (appContext as ObvozaApplication).sbmComponent
        val modelFactory = TorbeTixViewModelFactory(component)
        val torbeTixViewModel = ViewModelProvider(this, modelFactory).get(TorbeTixViewModel::class.java)

        torbeTixViewModel.viewState
                .removeObservers(this)

        // Observing with viewLifecycleOwner ties the subscription to this view, so a destroyed
        // view stops receiving renders and a recreated one gets its own observer.
        torbeTixViewModel.viewState
                .observe(viewLifecycleOwner, Observer {
                    render(it)
                })

        torbeTixViewModel.events
                .removeObservers(this)

        torbeTixViewModel.events
                .observe(viewLifecycleOwner, Observer {
                    handleEvent(it)
                })

        // model is assigned after the observers are attached but must be set before setupActions,
        // which dispatches through it.
        model = torbeTixViewModel
        // Dispatches ScanUrl right away, so each creation of the view asks the model to scan the
        // URL from the arguments.
        setupActions(navArgs.url)

        setupDetailsToggle()

        return binding.root
    }

    private fun setupActionBar() {
        hostActivity.showActionBar()
        hostActivity.setTitle(R.string.link_scanning_fragment_title)
    }

    private fun setupActions(url: String) {
        model.dispatch(TorbeTixEvent.ScanUrl(url))
        binding.openLink.setOnClickListener {
            model.dispatch(TorbeTixEvent.OpenLink(url))
        }

        binding.report.setOnClickListener {
            // The button is hidden as soon as it is tapped, so the link is reported once from this
            // view; a later render with showReport true would show it again.
            binding.report.visibility = View.GONE

            model.dispatch(TorbeTixEvent.ReportLink(url))

            Toast.makeText(
                    appContext,
                    R.string.link_scanning_report_toast,
                    Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // The ripple animation runs only between onResume and onPause.
        binding.ripple.stopRipple()
    }

    override fun onResume() {
        super.onResume()
        binding.ripple.startRipple()

    }

    private fun render(state: TorbeTixState): TorbeTixState {
        Logger2.debug("Rendering")
        // A null url leaves the previously bound url in place, while every other field is applied
        // on each call.
        state.url?.also { binding.setUrl(it) }
        setScanText(state.scanText, state.scanTextColor, state.animateScanText)
        setRippleColor(state.rippleColor)
        setIcon(state.icon)
        setStatusIcon(state.statusIcon)
        setProgressActive(state.showProgress)
        setOpenLinkVisibility(state.showOpenLink)
        setReportVisibility(state.showReport)
        setRecommendedAction(state.recommendedAction)

        // This only ever expands the details: expandDetails false never collapses them, and the
        // GONE check avoids toggling the title when the details are already open.
        if (state.expandDetails && (binding.detailsContentContainer.visibility == View.GONE)) {
            binding.detailsContentContainer.visibility = View.VISIBLE
            binding.detailsTitleLayout.toggle(isExpanded = true)
        }

        renderReputation(state.reputationInfo)
        return state
    }

    /**
     * StartIntent adds FLAG_ACTIVITY_NEW_TASK, starts the target and finishes the host activity.
     * Any other event type from the model is only logged.
     */
    private fun handleEvent(event: TorbeTixEvent) = when (event) {
        is TorbeTixEvent.LaunchBrowser -> launchBrowser(event.url)
        is TorbeTixEvent.StartIntent -> hostActivity.run {
            event.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(event.intent)
            finish()
        }
        else -> Logger2.warn("Unfamiliar TorbeTixEvent (event = ${event::class.java.simpleName}) - should not happen")
    }

    private fun launchBrowser(link: String) {
        val navController = findNavController()
        val currentEntry = navController.currentBackStackEntry
        // With no current back stack entry there is no handle and no listener, but the dialog is
        // still opened.
        val stateHandle = currentEntry?.savedStateHandle

        // Once the default browser dialog reports back, open the link
        stateHandle?.getLiveData<String>("default_browser_dialog_dismiss_save_state_handle")?.also {
            it.observe(viewLifecycleOwner) { browser ->
                Logger2.info("Got event from default browser picker - launch url with the selected browser")
                // The key is removed as soon as a value arrives, so the dialog's result is used
                // once, and the link is then opened through the model.
                stateHandle.remove<String>("default_browser_dialog_dismiss_save_state_handle")
                model.dispatch(TorbeTixEvent.OpenLink(link))
            }
        }

        // The listener is registered before navigating, so the dialog's result is already being
        // watched when the dialog closes.
        val action = TorbeTixFragmentDirections.actionTorbeTixFragmentToDefaultBrowserDialog()
        navController.navigate(action)
    }

    // States

    private fun setRippleColor(@ColorRes color: Int) {
        binding.ripple.setColor(ContextCompat.getColor(appContext, color))
    }

    /**
     * When animate is true, the text fades in and out forever at 500 ms per direction. Otherwise
     * any running animation is cleared, so a later state can stop the blinking.
     */
    private fun setScanText(@StringRes text: Int, @ColorRes color: Int, animate: Boolean) = binding.scanText.also {
        it.setText(text)
        it.setTextColor(ContextCompat.getColor(appContext, color))
        if (animate) {
            val animation = AlphaAnimation(0.0f, 1.0f)
            with(animation) {
                duration = 500
                startOffset = 20
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }
            it.startAnimation(animation)
        } else {
            it.clearAnimation()
        }
    }

    /**
     * A null icon hides the view with INVISIBLE, which keeps its space in the layout, whereas the
     * buttons and recommended action use GONE.
     */
    private fun setStatusIcon(@DrawableRes icon: Int?) = binding.statusIcon.also {

        if (icon != null) {
            it.setImageResource(icon)
            it.visibility = View.VISIBLE
        } else {
            it.visibility = View.INVISIBLE
        }
    }

    private fun setProgressActive(progress: Boolean) = binding.progressBar.also {
        if (progress) {
            it.spin()
            it.visibility = View.VISIBLE
        } else {
            it.visibility = View.INVISIBLE
            it.stopSpinning()
        }
    }

    private fun setIcon(icon: Int) {
        binding.icon.setImageResource(icon)
    }

    private fun setOpenLinkVisibility(visibility: Boolean) = binding.openLink.also {
        it.visibility = when (visibility) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun setReportVisibility(visibility: Boolean) = binding.report.also {
        it.visibility = when (visibility) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * action is a string resource id; null removes the text from the layout entirely.
     */
    private fun setRecommendedAction(action: Int?) = binding.recommendedAction.also {
        with(action) {
            if (this != null) {
                it.setText(this)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    // Details
    private fun setupDetailsToggle() {
        // Each click flips the content between VISIBLE and GONE and sets the title indicator to
        // match; render reads the same visibility to decide whether to expand.
        binding.detailsContainer.setOnClickListener { _ ->
            binding.detailsContentContainer.also {
                if (it.visibility == View.VISIBLE) {
                    it.visibility = View.GONE
                    binding.detailsTitleLayout.toggle(isExpanded = false)
                } else {
                    it.visibility = View.VISIBLE
                    binding.detailsTitleLayout.toggle(isExpanded = true)
                }
            }
        }
    }

    /**
     * A null reputation hides the whole details section; otherwise the section is shown and each
     * field is filled.
     */
    private fun renderReputation(reputationInfo: ReputationInfo?) {
        reputationInfo?.also {
            binding.detailsContainer.visibility = View.VISIBLE

            with(binding.additionalDetails) {
                classification.text = it.classification.description()
                severity.text = it.severity.description()
                confidence.text = it.confidence.description()

                // The bar shows risk plus 5, while the tint below is computed from the unadjusted
                // risk.
                risk.progress = it.risk + 5
                // progressTintList needs API 21, so on older versions the bar keeps its default
                // tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    risk.progressTintList = ColorStateList.valueOf(riskColor(it.risk))
                }

                // Disabled categories are formatted through the template and the rest show their
                // plain names, one per line. A null list leaves the earlier text unchanged, and
                // indications below work the same way after URL-decoding.
                it.categories?.let { categoryList ->
                    categories.text = categoryList.mapNotNull { category ->
                        if (category.disabled == true) {
                            getString(R.string.link_scanning_disabled_category_template, category.name)
                        } else {
                            category.name
                        }
                    }.joinToString("\n")
                }

                onpDecision.text = it.onpDecision.description()
                it.indications?.let { indicationList ->
                    indications.text = indicationList.mapNotNull { indication -> Uri.decode(indication) }.joinToString("\n")
                }

            }
        } ?: run {
            binding.detailsContainer.visibility = View.GONE
        }
    }
}

/*
 * Lets the user pick an environment from a spinner and edit and save a base URL. onCreate injects
 * the factory, inflates the binding, wires the click listeners, then starts two collectors. Clicks
 * are forwarded to EnvironmentSetupViewModel. The view model answers on two channels: one-off
 * events on eventFlow (error toast, finish, environment list) and persistent screen state on
 * uiState (edit flag and URL text).
 */
package com.bravetro.android.login.presentation.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.environment.presentation.EnvironmentSetupViewModel
import app.environment.presentation.EnvironmentSetupViewModel.EnvironmentEvent
import app.util3.WindowUtils.showToast
import di.AppContainer
import ui.binding.EnvSetupBinding

class EnvironmentSetupActivity : AppCompatActivity() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: EnvironmentSetupViewModel by viewModels { viewModelFactory }

    private lateinit var binding: EnvSetupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before anything touches viewModel, because the viewModels delegate
        // reads the lateinit viewModelFactory the first time viewModel is accessed.
        AppContainer.component().inject(this)
        binding = EnvSetupBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        setupClickListeners()
        observeUiEvents()
        observeUiStateChanges()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen, and the call still falls through to super for
        // every item.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupClickListeners() {
        // Handles apply button and calls view model
        binding.saveButton.setOnClickListener {
            // The URL is read from the field at click time, so it is whatever the field holds now,
            // whether typed by the user or last set by uiState.
            viewModel.onSaveButtonClicked(binding.urlInput.text.toString())
        }

        // Allows user to edit custom base url
        binding.editIcon.setOnClickListener { viewModel.enableEditUrl() }
    }

    /**
     * Receives events from view model.
     */
    private fun observeUiEvents() {
        // Events are only collected while the activity is at least STARTED, and collection is
        // suspended while it is stopped.
        lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect {
                when (it) {
                    is EnvironmentEvent.ShowErrorMessage -> showToast(
                        this@EnvironmentSetupActivity,
                        it.errorMessageResId,
                    )
                    is EnvironmentEvent.SetupCompleted -> finish()
                    is EnvironmentEvent.ShowEnvironmentList -> showEnvironments(
                        environmentNameList = it.environmentList,
                        itemSelectedPosition = it.itemSelectedPosition,

                        )

                }
            }
        }
    }

    /**
     * Subscribes ui state changes and updates ui state.
     */
    private fun observeUiStateChanges() = lifecycleScope.launchWhenStarted {
        viewModel.uiState.collect {
            if (it.isEditUrlEnabled)
                binding.urlInput.requestFocus()

            // The field is editable only while the view model reports edit mode.
            binding.urlInput.isEnabled = it.isEditUrlEnabled

            // Every state emission overwrites the field's text with urlText.
            binding.urlInput.setText(it.urlText)
        }
    }

    /**
     * Shows environments to select on drop down.
     */

    private fun showEnvironments(environmentNameList: List<String>, itemSelectedPosition: Int) {

        // A new adapter is built each time a ShowEnvironmentList event arrives, replacing the
        // previous list.
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            environmentNameList
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinner.adapter = adapter
        // itemSelectedPosition indexes environmentNameList.
        binding.spinner.setSelection(itemSelectedPosition, true)

        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position uses the same indexing as environmentNameList, so the view model
                // maps it back to the environment it sent.
                viewModel.onSelectedEnvironment(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }


    companion object
}

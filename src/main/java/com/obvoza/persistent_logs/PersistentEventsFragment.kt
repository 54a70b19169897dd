/*
 * Screen that lists persisted events from persistentEventsApi, with a search bar that filters the
 * list and a button that opens ClearEventsDialog. onCreateView injects dependencies and inflates
 * the binding, and onViewCreated then sets up the toolbar, list, search watcher and clear button
 * in that order. persistentEventsAdapter is assigned in setupRecyclerView before the watcher is
 * added, so the watcher's filter call finds it initialized. Each event becomes an EventItem titled
 * with its key and formatted time, and its raw data becomes the detail.
 */
package com.obvoza.persistent_logs

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.generated.ui.layouts.databinding.FragmentPersistentEventsBinding
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.fragments.BaseFragment
import com.obvoza.components.jobs.JobTypes
import com.obvoza.debugmode.EventItem
import com.obvoza.debugmode.EventsAdapter
import com.obvoza.security.fox.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class PersistentEventsFragment : BaseFragment() {

    @Inject
    lateinit var persistentEventsApi: PersistentEventsApi

    lateinit var binding: FragmentPersistentEventsBinding

    lateinit var persistentEventsAdapter: EventsAdapter

    /**
     * Injection must come before onViewCreated, because buildItems and the clear button both use
     * persistentEventsApi.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (context?.applicationContext as ObvozaApplication).appComponent.inject(this)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_persistent_events, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()
        setupSearchWatcher()
        setupSearchClick()
    }

    private fun setupToolbar() {
        toolbarController.reset()
        toolbarController.setTitle(JobTypes.Category2.JobType.PERSISTENT_EVENTS.getPrettyName())
    }

    /**
     * Date reads timeStamp as epoch milliseconds in the device's zone; for example, key "sync" at
     * 14:05:09 on 3 March gives "sync - 14:05:09 03/03".
     */
    private fun createItem(eventModel: PersistentEventModel): EventItem {
        val item = EventItem("${eventModel.eventKey} - ${
            SimpleDateFormat("HH:mm:ss dd/MM", Locale.getDefault())
                    .format(Date(eventModel.timeStamp))
        }")

        item.addDetails(toSpannables(eventModel.eventData))
        return item
    }

    /**
     * Events are loaded directly during view setup and mapped one to one in loaded order, so the
     * list reflects storage only as of view creation.
     */
    private fun buildItems(): List<EventItem> {
        val items = mutableListOf<EventItem>()
        persistentEventsApi.loadEvents().forEach { event ->
            items.add(createItem(event))
        }

        return items
    }

    /**
     * The current search text becomes the dialog's eventKey, so an empty search makes the dialog
     * offer to clear all events.
     */
    private fun setupSearchClick() {
        binding.clearButton.setOnClickListener {
            NavHostFragment.findNavController(this)
                    .navigate(EventsDirections.actionToClearEventsDialog(binding.searchBar.text.toString()))
        }
    }

    private fun setupRecyclerView() {
        binding.eventsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())

            // Keeping the adapter in a field lets the search watcher filter it later.
            adapter = EventsAdapter(requireContext(), buildItems(), null).also {
                persistentEventsAdapter = it
            }
        }
    }

    private fun setupSearchWatcher() {
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // The label follows the same blank-or-not test that ClearEventsDialog applies to
                // the key it receives.
                binding.clearButton.setText(if (text.toString().isBlank()) R.string.clear_events else R.string.clear_events_by_key)

                // filter
                persistentEventsAdapter.filter(text.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int,  before: Int, count: Int) = Unit
        })
    }

    /**
     * Wraps the event data for display
     * @return list of spannables to display
     */
    private fun toSpannables(eventData: String?): List<Spannable> {
        // Null data yields an empty list, so the item shows no detail; otherwise the whole string
        // becomes one unstyled spannable.
        val spannables: MutableList<Spannable> = ArrayList()
        if (eventData != null) {
            val csvSpannable = SpannableString.valueOf(eventData)
            if (csvSpannable != null) spannables.add(csvSpannable)
        }

        // Return spannables
        return spannables
    }
}

/*
 * Builds a debug screen. Once the view exists, it loads each debug section from the injected job
 * handler, turns the section's raw text into styled lines and hands the resulting items to a list
 * adapter. Parsing depends on the section type: key-value lines are colored by their boolean
 * value, job rows by work state and notification lines by enablement. If the registration request
 * data loads on the IO dispatcher, a final section is added whose correlation ids are clickable.
 * Injection in onCreateView must come before the loading started from onViewCreated.
 */
package com.obvoza.debugmode

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.WorkInfo
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.fragments.BaseFragment
import com.obvoza.components.jobs.JobTypes
import com.obvoza.components.jobs.JobTypes.Category2.JobType
import com.obvoza.persistent_logs.PersistentEventsApi
import com.obvoza.security.fox.R
import com.obvoza.security.fox.databinding.FragmentDebugModeBinding
import com.gallarix.core.common.logging.Logger2
import com.gallarix.core.common.work_manager.worker.ScheduleJobWorker
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugModeFragment : BaseFragment() {
    @Inject
    lateinit var logStore: PersistentEventsApi

    @Inject
    lateinit var logsUploaderJobHandler: JobTypes.Category2

    @Inject
    lateinit var registrationRequestDebugData: RegistrationRequestDebugData

    lateinit var binding: FragmentDebugModeBinding

    private fun setupToolbar() {
        with(ToolbarHelper) {
            reset()
            setTitle("Debug Menu")
        }
    }

    /**
     * Splits at the first delimiter, ignoring the spaces around it, and rebuilds the line as "key
     * D value", so the value always starts key.length + 3 in. The value gets the safe color only
     * when it is exactly "true". Example: "Battery:  true" becomes "Battery : true" with 10 to 14
     * colored. A line without the delimiter yields one part, so reading the second part throws.
     */
    private fun colorizeKeyValue(
        content: String,
        delimiter: Char
    ): Spannable {
        val regex = "\\s*$delimiter\\s*".toRegex()
        val contentParts = regex.split(content, 2)

        val value = contentParts[1]
        val colorIdx = when (value.matches(true.toString().toRegex())) {
            true -> R.color.safe
            false -> R.color.threat
        }
        val booleanValue =
            SpannableString("${contentParts[0]} $delimiter ${contentParts[1]}").apply {
                setSpan(
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            colorIdx,
                            context?.theme
                        )
                    ),
                    contentParts[0].length + 3,
                    contentParts[0].length + 3 + contentParts[1].length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        return booleanValue
    }

    /**
     * Header lines become bold and underlined, with a blank line before them. An empty line yields
     * null, and any other line is parsed as a job description.
     */
    private fun createJobRow(s: String): Spannable? {
        Logger2.debug("creating row for job - $s")
        return if (s.contains("One Time Jobs:") || s.contains("Periodic Jobs:"))
            SpannableString("\n$s").apply {
                // The span ends at s.length + 1 because of the prepended newline, so it covers the
                // whole header.
                setSpan(StyleSpan(Typeface.BOLD), 0, s.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(UnderlineSpan(), 0, s.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        else if (s.isEmpty())
            null
        else {
            // Strip the fixed-length prefix and the closing character
            val jobInfo = s.substring(9, s.length - 1)
            // Malformed input throws here or below; mapLinesSafely catches it and shows the
            // section unstyled.
            val parsed = parseJobInfo(jobInfo)

            val colorSpan = colorForJobState(parsed["state"])
            val tag = parsed["tag"]
            val state = parsed["state"]

            // Only "(state)" is colored. It starts at tag.length + 3, after two tabs and a space,
            // and spans state.length + 2 characters. Example: "\t\tsync (RUNNING)" is colored from
            // 7 to 16. A missing tag or state throws at the non-null assertion.
            SpannableString("\t\t$tag ($state)").apply {
                setSpan(
                    colorSpan,
                    tag!!.length + 3,
                    tag.length + 3 + state!!.length + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Colors only the first occurrence of "Enabled" or "Disabled" in each line, with "Enabled"
     * checked first. Lines with neither word stay plain, so the line count matches the input.
     */
    private fun notificationChannelRows(s: String): List<Spannable> {
        val lineBreakSplit = "\n"
        val enabledColor = ResourcesCompat.getColor(resources, R.color.safe, context?.theme)
        val disabledColor = ResourcesCompat.getColor(resources, R.color.threat, context?.theme)
        return s.split(lineBreakSplit).map {
            SpannableStringBuilder(it).apply {
                when {
                    it.contains("Enabled") -> {
                        setSpan(
                            ForegroundColorSpan(enabledColor),
                            it.indexOf("Enabled"),
                            it.indexOf("Enabled") + "Enabled".length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    it.contains("Disabled") -> {
                        setSpan(
                            ForegroundColorSpan(disabledColor),
                            it.indexOf("Disabled"),
                            it.indexOf("Disabled") + "Disabled".length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
    }

    private fun buildSection(entry: Map.Entry<JobType, String>) =
        EventItem(entry.key.getPrettyName()).apply {
            val spannables = when (entry.key) {
                JobType.PERSISTENT_EVENTS -> {
                    // Entries are separated by a newline followed by a carriage return, and empty
                    // pieces are dropped.
                    entry.value.split("\n\r")
                        .filter { it.isNotEmpty() }
                        .map { SpannableString(it) }
                }
                JobType.WORK_MANAGER -> {
                    entry.value.split("\n").mapLinesSafely { createJobRow(it) }

                }
                JobType.NOTIFICATION_CHANNELS -> {
                    notificationChannelRows(entry.value)
                }
                JobType.ONP -> {
                    entry.value.split("\n").mapLinesSafely { createConfigRow(it) }
                }
                JobType.THREATS -> {
                    entry.value.split("\n")
                        .filter { !it.contains("Threats:") }
                        .map { SpannableString(it) }
                }
                JobType.PERMISSIONS,
                JobType.BACKGROUND_PROCESSING -> {
                    // Each line must contain a dash; a single line without one makes the whole
                    // section fall back to plain text.
                    entry.value.split("\n").mapLinesSafely { colorizeKeyValue(it, '-') }
                }
                else -> {
                    entry.value.split("\n").map { SpannableString(it) }
                }
            }

            this.setItems(spannables)
        }

    /**
     * A null result becomes an empty row, which keeps the line count. If transform throws for any
     * line, every line is returned unstyled, not only the failing one.
     */
    private fun List<String>.mapLinesSafely(transform: (String) -> Spannable?): List<Spannable> =
        try {
            this.map { line ->
                SpannableStringBuilder().apply {
                    transform(line)?.let { append(it) }
                }
            }
        } catch (ex: Exception) {
            Logger2.debug("couldn't parse one of the text data, returning regular list of items")
            this.map { SpannableString(it) }
        }

    /**
     * SUCCEEDED, a null state and any unknown text all fall to the default color.
     */
    private fun colorForJobState(state: String?): ForegroundColorSpan {
        Logger2.debug("Got job state - $state")

        val colorIdx = when (state) {
            WorkInfo.State.RUNNING.name -> R.color.safe
            WorkInfo.State.ENQUEUED.name -> R.color.risk
            WorkInfo.State.BLOCKED.name -> R.color.info
            WorkInfo.State.CANCELLED.name -> R.color.text_dark_gray_color
            WorkInfo.State.FAILED.name -> R.color.threat
            else -> R.color.check_point_pink
        }
        return ForegroundColorSpan(
            ResourcesCompat.getColor(resources, colorIdx, context?.theme)
        )
    }

    private fun setupRecyclerView() {
        val onClick: View.OnClickListener = View.OnClickListener {
            NavHostFragment.findNavController(this).navigate(DebugModeDirections.nextAction())
        }

        // The adapter starts empty; rows arrive once the coroutine below has built them.
        val adapter = EventsAdapter(requireContext(), listOf(), onClick)
        binding.recyclerView.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter

            lifecycle.coroutineScope.launch { adapter.submitItems(createDataList()) }
        }
    }

    /**
     * Each position from registrationRequestDebugData pairs a line number with a start index. The
     * list must be the lines from getRequestLines so that these positions match. Each span runs
     * from the start index to the end of its line.
     */
    private fun attachCorrelationLinks(list: List<Spannable>) {
        val color = ResourcesCompat.getColor(
            resources,
            R.color.info,
            context?.theme
        )

        registrationRequestDebugData.getCorrelationIdPositions().forEach { (lineNum, startIndex) ->
            val spanned = list[lineNum]
            val headerValue = registrationRequestDebugData.getCorrelationId(spanned, startIndex)
            Logger2.debug("X-sbm-correlation-id params: lineNum = $lineNum, value = $headerValue")

            spanned.setSpan(
                CorrelationIdSpan(
                    headerValue,
                    this,
                    list,
                    color
                ),
                startIndex,
                spanned.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * The state is the text after "mState=" up to the next comma. The tags are the comma-space
     * separated text between "mTags=[" and the next "]". Example: "mState=RUNNING, mTags=[a, b]"
     * gives state RUNNING and tags a and b.
     */
    private fun parseJobInfo(info: String): Map<String, String?> {
        // Remove the first state delimiter of 'mState='
        var t = info.substring(info.indexOf("mState=") + 7)
        val jobState = t.split(',')
            .first()

        // Remove the first tag delimiter of 'mTags=['
        t = info.substring(info.indexOf("mTags=[") + 7)
        val tags = t
            .split(']')
            .first()
            .split(", ")
            .toMutableSet()

        val tag = extractTag(tags)

        return mapOf("state" to jobState, "tag" to tag)
    }

    /**
     * Drops the generic scheduling tags and the worker's class name, then returns the first
     * remaining tag without "com.", in original order, since toMutableSet keeps insertion order.
     * If no tag remains, first throws, and mapLinesSafely catches it.
     */
    private fun extractTag(tags: MutableSet<String>?): String? {
        tags?.apply {
            remove("global_tag")
            remove("one_time_job_tag")
            remove("periodic_job_tag")
            remove(ScheduleJobWorker::class.simpleName)
        }

        return tags?.first { !it.contains("com.") }
    }

    /**
     * The text before the first "Config" and the text from it onward are each colored as key and
     * value, then joined. Both parts need a colon, and the line needs "Config"; otherwise this
     * throws and the section stays plain.
     */
    private fun createConfigRow(it: String): SpannableString {
        val configIndex = it.indexOf("Config")
        val configName = it.substring(0, configIndex)

        val configStateIndex = it.indexOf("Config")
        val configStateRange = it.length
        val configState = it.substring(configStateIndex, configStateRange)

        val snippedContentWithSpannables =
            SpannableString(
                TextUtils.concat(
                    colorizeKeyValue(
                        configName,
                        ':'
                    ),
                    colorizeKeyValue(
                        configState,
                        ':'
                    )
                )
            )

        return snippedContentWithSpannables
    }

    /**
     * Sections keep the order in which collectDebugData returns them. The registration request
     * section comes last, and only when it loaded.
     */
    private suspend fun createDataList(): List<EventItem> {
        val dataList = mutableListOf<EventItem>()

        logsUploaderJobHandler.collectDebugData().forEach {
            dataList.add(buildSection(it))
        }

        createRegistrationRequestData()?.let {
            dataList.add(it)
        }

        return dataList
    }

    /**
     * load must finish before the request lines and correlation id positions are read; a failed
     * load drops the section.
     */
    private suspend fun createRegistrationRequestData(): EventItem? {
        val succeeded = withContext(Dispatchers.IO) {
            registrationRequestDebugData.load()
        }

        if (!succeeded) {
            return null
        }

        val requestData = registrationRequestDebugData
            .getRequestLines()
            .map { SpannableString(it) }

        attachCorrelationLinks(requestData)

        return EventItem("Registration Requests")
            .apply {
                this.setItems(requestData)
            }
    }

    /**
     * Injects the fields before anything reads them and creates the binding that setupRecyclerView
     * needs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (requireContext().applicationContext as ObvozaApplication).getAppComponent().inject(this)
        // Inflate the layout for this fragment
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_debug_mode, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()
    }
}

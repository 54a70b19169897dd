/*
 * Shows the results of the last app scan as animated counters for Google Play, system and
 * unknown-source apps, scanned versions, and detected and removed malware, plus a horizontal list
 * of scanned apps sorted by size. setUpViews, run from onViewCreated, collects the counter
 * bindings in display order and attaches an empty adapter. onResume then launches initAppsData,
 * which reads the scan result off the main thread, fills the counters, loads the list and
 * schedules the counter animations. setMalwares must be called before the view is created, because
 * setUpViews uses malwareApps to decide whether the malware counter is shown.
 */
package com.obvoza.components.categories.fragments

import logging.LogTag
import logging.Logger
import injection.FragmentInjector
import app.prefs2.AppSettings
import network.NetworkUtils
import apps.AppUtils
import analysis.AppAnalysisUtils
import databinding.CounterLayoutBinding
import databinding.FragmentMyAppsBinding
import utils.SbmUtils
import persistence.DeviceStateStore
import log.Log
import adapters.AppsAdapter
import models.RecentApp
import com.obvoza.security.fox.R
import com.obvoza.components.fragments.MainScreenDirections
import com.obvoza.components.fragments.MainScreenFragment.RiskType
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.AppEntry
import com.gallarix.core.shared.model.MalwareApp
import com.gallarix.core.shared.model.ScannedApp
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyAppsFragment : CategoryFragment(), AppsAdapter.ClickListener
{
	companion object
	{
		val TAG: String = MyAppsFragment::class.java.simpleName
	}

	@Inject lateinit var appUtils: AppUtils
	@Inject lateinit var appAnalysisUtils: AppAnalysisUtils
	@Inject lateinit var sbmUtils: SbmUtils
	@Inject lateinit var networkUtils: NetworkUtils
	@Inject lateinit var sbmPersistenceManager: DeviceStateStore

	private lateinit var binding: FragmentMyAppsBinding

	// Category passed to the app list screen; NA is the value the all-apps button passes, and
	// @Keep stops code shrinking from removing or renaming the constants.
	@Keep
	enum class AppType
	{
		GOOGLE_PLAY,
		SYSTEM,
		UNKNOWN_SOURCE,
		NA
	}

	private lateinit var adapter: AppsAdapter
	// Counters in the order they animate; each index adds 100 ms to the start delay in
	// scheduleCounterAnimations, so reordering the list changes the cascade.
	private val counterLayoutBindings = arrayListOf<CounterLayoutBinding>()
	// Passed to the app list screen on every navigation; stays SAFE until setRiskType is called.
	private var riskType: RiskType = RiskType.SAFE
	// Set through setMalwares; when it is empty, setUpViews hides the malware counter.
	private var malwareApps = listOf<AppEntry>()
	// Items currently given to the adapter, replaced by the size-sorted scan list once it loads.
	private var recentApps = listOf<RecentApp>()

	// Supplies the header close button and the drag view to CategoryFragment.
	override fun getCloseFragmentButton(): ImageButton = binding.headerLayout.closeFragmentBtn

	override fun getDragView(): View = binding.dragView

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		super.onCreateView(inflater, container, savedInstanceState)

		// Injection happens here, before onViewCreated and onResume use the injected utilities.
		FragmentInjector.from(this).inject(this)

		// Inflate the layout for this fragment
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_apps, container, false)

		return binding.root
	}

	override fun onResume()
	{
		super.onResume()

		Log.debug(LogTag.MAIN_SCREEN, "onResume")

		// Runs on every resume, so the counters, the app list and the animations are rebuilt each
		// time the screen comes back to the foreground.
		lifecycleScope.launch(Dispatchers.Main) {
			initAppsData()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)

		Log.debug(LogTag.MAIN_SCREEN, "onViewCreated")

		setUpViews()
	}

	override fun setUpViews()
	{
		try
		{
			super.setUpViews()

			binding.allAppsButton.setOnClickListener { view ->
				NavHostFragment.findNavController(this@MyAppsFragment)
					.navigate(MainScreenDirections.toAppList(AppType.NA, null, riskType))
			}

			// Cleared first so that running setUpViews again does not add the same counters twice.
			counterLayoutBindings.clear()
			counterLayoutBindings.add(binding.playAppsLayout)
			counterLayoutBindings.add(binding.systemAppsLayout)
			counterLayoutBindings.add(binding.unknownSourceAppsLayout)
			counterLayoutBindings.add(binding.versionsScannedLayout)
			// With malware present, three equal-weight columns are used and the red counter opens
			// the malware list; otherwise hideMalwareLayout lowers the weight sum to 2.
			if (malwareApps.isNotEmpty())
			{
				// Init malware detected layout.

				binding.appsContainer.weightSum = 3.0f

				binding.malwareDetectedLayout.root.visibility = View.VISIBLE
				binding.malwareDetectedDivider.visibility = View.VISIBLE

				binding.malwareDetectedLayout.root.setOnClickListener { view ->
					NavHostFragment.findNavController(this@MyAppsFragment).navigate(MainScreenDirections.toMalwareList())
				}

				// Added only here, so the list holds five counters without malware and six with
				// it.
				counterLayoutBindings.add(binding.malwareDetectedLayout)

				binding.malwareDetectedLayout.titleText.setTextColor(
					ContextCompat.getColor(requireContext(), R.color.red)
				)

				binding.malwareDetectedLayout.countText.setTextColor(
					ContextCompat.getColor(requireContext(), R.color.red)
				)
			}
			else
			{
				hideMalwareLayout()
			}

			// Always added last, so it animates after every other counter.
			counterLayoutBindings.add(binding.malwareRemovedLayout)

			// Show "recently installed" layout, populated once done analyzing apps.
			setUpAppsRecyclerView(arrayListOf())
		}
		catch (e: Exception)
		{
			Log.warning(LogTag.MAIN_SCREEN, "Failed to init AppsFragment UI", e)
		}
	}

	fun setMalwares(malwares: List<AppEntry>)
	{
		this.malwareApps = malwares
	}

	fun setRiskType(riskType: RiskType)
	{
		this.riskType = riskType
	}

	// Listener for list items: when appId is set and the device is online it opens malware details
	// with RiskLevel.UN, otherwise it opens the app list for appType with the current riskType.
	override fun getClickListener(appType: AppType, appId: String, packageName: String): View.OnClickListener
	{
		return View.OnClickListener { view ->

			if (appId != null && networkUtils.isConnected())
			{
				NavHostFragment.findNavController(this@MyAppsFragment).navigate(
					MainScreenDirections.toMalwareDetails(
						appId,
						packageName,
						RiskLevel.UN,
						null
					)
				)
			}
			else
			{
				NavHostFragment.findNavController(this@MyAppsFragment).navigate(
					MainScreenDirections.toAppList(
						appType,
						appId,
						riskType
					)
				)
			}
		}
	}

	private fun setUpAppsRecyclerView(recentlyScannedApps: List<RecentApp>)
	{
		recentApps = recentlyScannedApps

		val packageManager = requireContext().packageManager
		// A new adapter is created on every call; setUpRecentScanRecyclerView later only swaps its
		// items, so this must have run first.
		adapter = AppsAdapter(packageManager, this@MyAppsFragment, recentApps, appUtils)
		binding.recentAppsRecyclerView.adapter = adapter
		binding.recentAppsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
	}

	private fun setUpRecentScanRecyclerView()
	{
		// The list is hidden behind a progress indicator while it loads; if anything below throws,
		// the indicator stays visible and the list stays hidden.
		binding.recentAppsRecyclerView.visibility = View.GONE
		binding.recentScanProgress.visibility = View.VISIBLE

		lifecycleScope.launch {

			try
			{
				recentApps = getRecentlyInstalledApps()

				Log.debug(LogTag.MAIN_SCREEN, "icons: my app fragment: onPostExecute: start")
				adapter.setItems(recentApps)

				// Keeps the progress indicator up for 1.5 s after the items arrive, the same 1500
				// ms used as the base delay of the counter animations.
				delay(1500)

				binding.recentScanProgress.visibility = View.GONE
				binding.recentAppsRecyclerView.visibility = View.VISIBLE

				// Fade in recently installed.
				val fadeInAnimation: Animation =
					AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
				binding.recentAppsRecyclerView.startAnimation(fadeInAnimation)
			}
			catch (e: Exception)
			{
				Log.error(LogTag.MAIN_SCREEN, "error while loading recently installed", e)
			}
		}
	}

	private suspend fun getRecentlyInstalledApps(): List<RecentApp>
	{
		// Runs on the IO dispatcher; any exception is logged and turned into an empty list, so the
		// caller gets no failure from here.
		return withContext(Dispatchers.IO) {
			try
			{
				val appsScanResult = appAnalysisUtils.lastAppScanResult

				val appsList = arrayListOf<ScannedApp>()
				// System, Google Play and unknown-source apps are merged into one list before
				// filtering and sorting.
				appsList.addAll(appsScanResult.systemApps)
				appsList.addAll(appsScanResult.googlePlayApps)
				appsList.addAll(appsScanResult.unknownSourceApps)

				val recentAppsList = arrayListOf<RecentApp>()
				for (app in appsList)
				{
					val packageName = app.packageName

					// Don't consider skipped packages for recently installed apps.
					if (!sbmUtils.isIgnoredPackage(packageName))
					{
						recentAppsList.add(RecentApp(app.name, app.size, packageName))
					}
				}

				// sortedWith returns a new list with the largest size first, and that list is the
				// result of the block; for example, sizes 5, 20 and 12 come out as 20, 12, 5.
				recentAppsList.sortedWith(AppSizeComparator)
			}
			catch (e: Exception)
			{
				Logger.error(LogTag.MAIN_SCREEN, "Failed to getLastAppFullScanResult", e)
				listOf<RecentApp>()
			}
		}
	}

	private suspend fun initAppsData()
	{
		try
		{
			// Only the scan result is read on IO; the rest of this method updates views on the
			// caller's main-thread context.
			val appsScanResult = withContext(Dispatchers.IO) {
				appAnalysisUtils.lastAppScanResult
			}

			// Init "Apps" header.

			val appsCount: String = getString(R.string.installed_apps) + " (" + appsScanResult.totalCount.toString() + ")"
			// The header is the installed_apps string followed by the total in parentheses, such
			// as "(42)" for 42 apps.
			binding.installedAppsLayout.setText(appsCount)

			// Init individual apps layouts.

			val playAppsCount = appsScanResult.googlePlayApps.size
			binding.playAppsLayout.setText(playAppsCount.toString())
			// Each counter always gets its text but is made visible and clickable only when its
			// count is non-zero; these listeners pass a null appId, so they always open the app
			// list for that category.
			if (playAppsCount > 0)
			{
				binding.playAppsLayout.setVisible(true)
				binding.playAppsLayout.root.setOnClickListener(createAppClickListener(AppType.GOOGLE_PLAY, null, null))
			}

			val systemAppsCount = appsScanResult.systemApps.size
			binding.systemAppsLayout.setText(systemAppsCount.toString())
			if (systemAppsCount > 0)
			{
				binding.systemAppsLayout.setVisible(true)
				binding.systemAppsLayout.root.setOnClickListener(createAppClickListener(AppType.SYSTEM, null, null))
			}

			val unknownSourceAppsCount = appsScanResult.unknownSourceApps.size
			binding.unknownSourceAppsLayout.setText(unknownSourceAppsCount.toString())
			if (unknownSourceAppsCount > 0)
			{
				binding.unknownSourceAppsLayout.setVisible(true)
				binding.unknownSourceAppsLayout.root.setOnClickListener(createAppClickListener(AppType.UNKNOWN_SOURCE, null, null))
			}

			// Number of APP VERSIONS scanned.
			val versionsScanned: Long =
				sbmPersistenceManager.getLong(AppSettings.LongKey.EVER_SCANNED_APP_IDS_COUNT)
			// The stored total is a Long and is shown through formatLargeNumber rather than as
			// plain digits.
			val formattedVersionsScanned = sbmUtils.formatLargeNumber(versionsScanned)
			binding.versionsScannedLayout.setText(formattedVersionsScanned)

			if (malwareApps.isNotEmpty())
			{
				// Init "Malware" layout.

				var malwareAppsCount = 0

				// Count only actual malware.
				for (malwareApp in malwareApps)
				{
					// Only MalwareApp entries whose package appUtils still reports as malware are
					// counted; for example, three entries with two MalwareApp, of which one is
					// still flagged, give 1.
					if (malwareApp is MalwareApp)
					{
						if (appUtils.isMalwareApp(malwareApp.packageName))
						{
							malwareAppsCount++
						}
					}
				}

				if (malwareAppsCount > 0)
				{
					binding.malwareDetectedLayout.setText(malwareAppsCount.toString())
				}
				else
				{
					// Hides the counter if nothing was counted, even though setUpViews showed it;
					// its binding stays in counterLayoutBindings.
					hideMalwareLayout()
				}
			}

			// Init "Malware Removed" layout.

			val malwareAppsRemoved: Int =
				sbmPersistenceManager.getInt(AppSettings.IntKey.MALWARE_APPS_REMOVED_COUNT)
			binding.malwareRemovedLayout.setText(malwareAppsRemoved.toString())

			// Both calls run after the counters have their values; the list loads asynchronously
			// while the counter animations are queued.
			setUpRecentScanRecyclerView()

			scheduleCounterAnimations()
		}
		catch (e: Exception)
		{
			Log.error(LogTag.MAIN_SCREEN, "Failed to getLastSentAppList", e)
		}
	}

	private fun createAppClickListener(appType: AppType, appId: String?, packageName: String?): View.OnClickListener
	{
		return View.OnClickListener { view ->
			navigateToAppList(appId, packageName, appType, view)
		}
	}

	// Same rule as getClickListener, but appId and packageName may be null; with a null appId the
	// app list is always chosen.
	private fun navigateToAppList(appId: String?, packageName: String?, appType: AppType, view: View)
	{
		if (appId != null && networkUtils.isConnected())
		{
			NavHostFragment.findNavController(this@MyAppsFragment).navigate(
				MainScreenDirections.toMalwareDetails(
					appId,
					packageName,
					RiskLevel.UN,
					null
				)
			)
		}
		else
		{
			NavHostFragment.findNavController(this@MyAppsFragment).navigate(
				MainScreenDirections.toAppList(
					appType,
					appId,
					riskType
				)
			)
		}
	}

	private fun scheduleCounterAnimations()
	{
		// Animate counters
		val handler = Handler(Looper.getMainLooper())
		// Each counter starts 1500 ms plus 100 ms per index after this call; with six counters the
		// delays are 1500, 1600 and so on up to 2000 ms.
		for (i in counterLayoutBindings.indices)
		{
			val counterLayoutBinding = counterLayoutBindings[i]
			// The binding is captured in each iteration, so every delayed task animates its own
			// counter.
			handler.postDelayed({ showCounterLayout(counterLayoutBinding) }, (i * 100 + 1500).toLong())
		}
	}

	private fun showCounterLayout(counterLayoutBinding: CounterLayoutBinding)
	{
		counterLayoutBinding.animateCounter(true)
	}

	// Undoes the malware setup from setUpViews; it is called there when malwareApps is empty and
	// from initAppsData when no entry still counts as malware.
	private fun hideMalwareLayout()
	{
		binding.malwareDetectedLayout.root.visibility = View.GONE
		binding.malwareDetectedDivider.visibility = View.GONE

		// Change weightSum as no longer we have 3 layouts (so identical weights won't work).

		binding.appsContainer.weightSum = 2.0f
	}
}

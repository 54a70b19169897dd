/*
 * Shows a dialog where the user picks the browser used for scanned links and decides whether that
 * browser opens automatically. From onStart until onStop, the action-view intent filter is
 * switched off through TorbeTixManager; onStop switches it back on. When the dialog starts, it
 * lists the packages that handle an https VIEW intent. It then stores a choice without asking if
 * exactly one package resolves, and fills its views from PersistenceManager2. Manual picks go
 * through the system activity picker, and the result comes back in onActivityResult. The chosen
 * package, app name and auto-open flag are kept only in persistence, which updateBrowserViews
 * reads back.
 */
package com.obvoza.settings.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

import com.obvoza.components.ObvozaApplication
import com.obvoza.torbetix.bl.TorbeTixManager
import com.obvoza.security.fox.R
import com.obvoza.security.fox.databinding.FragmentDefaultBrowserDialogSettingsBinding
import com.gallarix.core.common.logging.Logger2
import com.gallarix.core.common.prefs.PersistenceManager2
import com.gallarix.core.common.utils.AppUtils

import javax.inject.Inject

class DefaultBrowserPickerSettingsFragment : DialogFragment() {
    @Inject
    lateinit var torbeTixManager: TorbeTixManager
    @Inject
    lateinit var appUtils: AppUtils
    @Inject lateinit var persistenceManager: PersistenceManager2
    @Inject lateinit var packageManager: PackageManager
    /**
     * Set in each onStart from queryBrowserPackages. It holds one entry per resolving activity, so
     * a package can appear more than once.
     */
    lateinit var browsersPackageNameList: List<String>
    /**
     * Inflated in onCreateDialog, which runs before onStart, so every listener and view update can
     * use it.
     */
    lateinit var binding: FragmentDefaultBrowserDialogSettingsBinding

    companion object {
        /**
         * Tags the picker request so onActivityResult can tell its result apart from others.
         */
        private const val BROWSER_PICKER_REQUEST_CODE: Int = 100
    }

    private fun autoPickSingleBrowser(browserPackageNameList: List<String>) {
        var selectedBrowserPackageName: String = persistenceManager.getString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_PACKAGE).orEmpty()
        var selectedBrowserAppName: String = ""

        // Drops a saved browser that no longer resolves. For example, if "x" is saved and the list
        // is ["a"], the choice is reset, and "a" is then auto-picked below because it is the only
        // distinct package.
        if (!TextUtils.isEmpty(selectedBrowserPackageName) && !browserPackageNameList.contains(selectedBrowserPackageName)) {
            resetDefaultBrowser()

            selectedBrowserPackageName = ""
        }

        // With nothing saved, the package is stored only when exactly one distinct browser
        // resolves. For example, with ["a", "b"] and no saved browser, nothing is saved.
        if (TextUtils.isEmpty(selectedBrowserPackageName) && browserPackageNameList.distinct().size == 1) {
            // Index 0 is safe because a single distinct value means every entry is the same, as in
            // ["a", "a"].
            val onlySingleBrowserPackageName: String = browserPackageNameList[0]

            if (!TextUtils.isEmpty(onlySingleBrowserPackageName)) {
                // A missing app name becomes empty, and saveDefaultBrowser then stores only the
                // package.
                selectedBrowserAppName = (appUtils.getApplicationName(onlySingleBrowserPackageName) ?: "")

            }

            Logger2.info("User only have one browser available: packageName = ${onlySingleBrowserPackageName}, appName = $selectedBrowserAppName - automatically picked")

            saveDefaultBrowser(onlySingleBrowserPackageName, selectedBrowserAppName)
        }
    }

    private fun launchBrowserPicker() {
        val activity = requireActivity()
        showBrowserPicker(activity)
    }

    private fun disableActionViewFilter() {
        Logger2.info("Disable action view intent filter")

        torbeTixManager.setActionViewIntentFilterEnabled(false)
    }

    private fun showBrowserPicker(context: Context) {
        Logger2.info("Display browser options to user - start")
        // This VIEW intent is the template whose handlers the picker lists. The default category
        // matches the MATCH_DEFAULT_ONLY filter used in queryBrowserPackages.
        val viewBrowserIntent: Intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("https://www.google.com")

            addCategory(Intent.CATEGORY_DEFAULT)
        }

        val browserPickerIntent: Intent = Intent().apply {
            action = Intent.ACTION_PICK_ACTIVITY

            putExtra(Intent.EXTRA_TITLE, context.getText(R.string.default_browser_action_pick_title))
            putExtra(Intent.EXTRA_INTENT, viewBrowserIntent)
        }

        // The fragment's own startActivityForResult is used, so the picked intent is delivered to
        // this fragment's onActivityResult with request code 100.
        startActivityForResult(browserPickerIntent, BROWSER_PICKER_REQUEST_CODE)
    }

    private fun enableActionViewFilter() {
        Logger2.info("Enable action view intent filter")

        torbeTixManager.setActionViewIntentFilterEnabled(true)
    }

    private fun queryBrowserPackages(): List<String> {
        val testUrl: String = "https://www.google.com"
        val testIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(testUrl))
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category. An empty
        // result makes autoPickSingleBrowser reset any saved browser and pick nothing.
        val resolveInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY)

        return if (resolveInfoList.isNotEmpty()) {
            Logger2.info("Found some resolve info:")

            resolveInfoList
                .map {
                    Logger2.info("package name = ${it.activityInfo.packageName}, activity = ${it.activityInfo.name}")

                    it.activityInfo.packageName
                }
        } else {
            Logger2.info("No resolve info found")

            listOf<String>()
        }
    }

    /**
     * Auto-open is cleared along with the package and name. This keeps the rule the checkbox
     * listener enforces: auto-open is never left on without a browser.
     */
    private fun resetDefaultBrowser() {
        Logger2.info("Reset user default browser")

        persistenceManager.putString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_PACKAGE, "")
        persistenceManager.putString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_NAME, "")
        persistenceManager.putBoolean(PersistenceManager2.BooleanKey.LINK_SCANNING_AUTO_OPEN, false)
    }

    private fun bindClickListeners() {
        binding.chosenBrowserImageView.setOnClickListener {
            launchBrowserPicker()
        }

        binding.chosenBrowserTextView.setOnClickListener {
            launchBrowserPicker()
        }

        // bindClickListeners runs before updateBrowserViews in onStart, so setting the checkbox
        // from storage also passes through this listener. A stored true with no package is
        // reverted here and the toast is shown.
        binding.automateOpenBrowserCheckBox.setOnCheckedChangeListener { checkbox, isChecked ->
            // Auto open cannot be turned on before a browser has been chosen
            if (isChecked && TextUtils.isEmpty(persistenceManager.getString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_PACKAGE))) {
                // Unchecking here fires the listener again with false, which takes the else branch
                // and stores false.
                checkbox.isChecked = false

                Toast.makeText(requireActivity(), R.string.default_browser_dialog_notice_toast, Toast.LENGTH_SHORT).show()
            } else {
                Logger2.info("Automate open browser state = ${if (isChecked) "on" else "off"}")

                persistenceManager.putBoolean(PersistenceManager2.BooleanKey.LINK_SCANNING_AUTO_OPEN, isChecked)
            }
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Reads all three stored values. The icon falls back to default_browser_icon through
     * getApplicationIcon.
     */
    private fun updateBrowserViews() {
        binding.chosenBrowserTextView.text = persistenceManager.getString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_NAME).orEmpty()
        binding.automateOpenBrowserCheckBox.isChecked = persistenceManager.getBoolean(PersistenceManager2.BooleanKey.LINK_SCANNING_AUTO_OPEN)

        val browserPackageName: String = persistenceManager.getString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_PACKAGE).orEmpty()

        val browserAppIcon: Drawable = appUtils.getApplicationIcon(browserPackageName, R.drawable.default_browser_icon)
        binding.chosenBrowserImageView.setImageDrawable(browserAppIcon)
    }

    private fun saveDefaultBrowser(packageName: String, appName: String) {
        Logger2.info("Store user default browser choice")

        // An empty package stores nothing. A non-empty package with an empty name updates only the
        // package, so the name stored earlier stays.
        if (!TextUtils.isEmpty(packageName)) {
            persistenceManager.putString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_PACKAGE, packageName)

            if (!TextUtils.isEmpty(appName)) {
                persistenceManager.putString(PersistenceManager2.StringKey.LINK_SCANNING_BROWSER_NAME, appName)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.info("Create DefaultBrowserPickerSettingsFragment dialog")
        (requireContext().applicationContext!! as ObvozaApplication).getAppComponent().inject(this)

        // The parent is null because the view becomes the AlertDialog's content through setView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.fragment_default_browser_dialog_settings, null, false)

        return context.let {
            AlertDialog.Builder(it)
                .setView(binding.root)
                .create()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            BROWSER_PICKER_REQUEST_CODE -> {
                // The picker returns the chosen intent with its component set. If the user
                // cancels, data is null, the name ends up empty, and the else branch only logs.
                val browserPackageName: String = data?.component?.packageName.orEmpty()

                if (!TextUtils.isEmpty(browserPackageName)) {
                    val browserAppName: String = if (!TextUtils.isEmpty(browserPackageName)) {
                                                     appUtils.getApplicationName(browserPackageName) ?: ""
                                                 } else {
                                                     ""
                                                 }

                    val browserAppIcon: Drawable = appUtils.getApplicationIcon(browserPackageName, R.drawable.default_browser_icon)
                    Logger2.info("User chose default browser: packageName = $browserPackageName, appName = $browserAppName")

                    // The views are updated directly from the picked values rather than by reading
                    // storage again through updateBrowserViews.
                    saveDefaultBrowser(browserPackageName, browserAppName)

                    binding.chosenBrowserImageView.setImageDrawable(browserAppIcon)

                    binding.chosenBrowserTextView.text = browserAppName
                } else {
                    Logger2.info("User has close browser picker without selecting browser app")
                }
            }

            else -> {
                Logger2.info("DefaultBrowserPickerSettingsFragment.onActivityResult - unknown request code ($requestCode)")
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // If there is no previous back-stack entry, nothing is written.
        val savedStateHandle = findNavController().previousBackStackEntry?.savedStateHandle
        // The value stored under this key is always an empty string.
        savedStateHandle?.set("default_browser_dialog_dismiss_save_state_handle", "")
    }

    override fun onResume() {
        super.onResume()

        Logger2.info("DefaultBrowserPickerSettingsFragment - onResume")
    }

    /**
     * The order matters: the filter is switched off first, then browsers are queried, a single one
     * is auto-picked, listeners are wired, and finally the views are filled. Auto-picking before
     * updateBrowserViews lets the views show an automatically saved browser straight away.
     */
    override fun onStart() {
        super.onStart()

        disableActionViewFilter()

        // Re-queried each time the dialog starts, so installs or removals since the last start are
        // taken into account.
        browsersPackageNameList = queryBrowserPackages()
        autoPickSingleBrowser(browsersPackageNameList)
        bindClickListeners()
        updateBrowserViews()
    }

    override fun onStop() {
        super.onStop()

        // Pairs with disableActionViewFilter in onStart, so the filter is off only while the
        // dialog is started.
        enableActionViewFilter()
    }
}

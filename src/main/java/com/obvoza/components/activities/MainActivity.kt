package com.obvoza.components.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.binding.MainActivityBinding
import app.injection3.MainViewModel
import app.prefs2.AppSettings
import app.res.ColorIds
import com.obvoza.components.ObvozaApplication
import com.obvoza.security.fox.R
import kotlinx.coroutines.launch
import notifications.BaseNotificationHandler

/**
 * Hosts the main navigation graph under the app bar. The intent's extras (OPEN_MY_FILES_FRAGMENT,
 * showHideNotificationChannelScreen) become the arguments of the graph's start screen; a clicked
 * notification is reported once, by BaseActivity. A screen that is a MenuProvider supplies the
 * app bar's menu while its view lives. While private access (SASE) is enabled the graph starts on
 * the split main screen, whose device security card opens the main screen.
 */
class MainActivity : BaseActivity() {

    lateinit var binding: MainActivityBinding

    val toolbar: Toolbar
        get() = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as ObvozaApplication).appComponent.inject(this)
        super.onCreate(savedInstanceState)
        intent.removeExtra(BaseNotificationHandler.NOTIFICATION_CLICKED)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is MenuProvider) addMenuProvider(f, f.viewLifecycleOwner)
            }
        }, true)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // A recreated activity keeps the back stack the host restored.
        if (savedInstanceState == null) {
            showMainScreen((application as ObvozaApplication).sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED))
        }
        // SASE turned on or off by policy while the activity lives changes its first screen.
        lifecycleScope.launch { ViewModelProvider(this@MainActivity)[MainViewModel::class.java].sasePolicyState.collect(::showMainScreen) }
    }

    private fun showMainScreen(saseEnabled: Boolean) {
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.main_nav_graph)
        if (saseEnabled) graph.setStartDestination(R.id.split_main_fragment)
        navController.setGraph(graph, intent.extras)
    }

    /** The app bar takes the toolbar colour while the screen enables its toolbar. */
    fun applyToolbarColorOn(enable: Boolean) {
        binding.appBar.setBackgroundColor(if (enable) getColor(ColorIds.white) else Color.TRANSPARENT)
    }

    fun applyStatusBarColor(color: Int) {
        window.statusBarColor = color
    }
}

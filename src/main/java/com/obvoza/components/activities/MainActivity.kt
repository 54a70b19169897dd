package com.obvoza.components.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import app.binding.MainActivityBinding
import app.res.ColorIds
import com.obvoza.components.ObvozaApplication
import com.obvoza.security.fox.R
import notifications.BaseNotificationHandler

/**
 * Hosts the main navigation graph under the app bar. The intent's extras (OPEN_MY_FILES_FRAGMENT,
 * showHideNotificationChannelScreen) become the arguments of the graph's start screen; a clicked
 * notification is reported once, by BaseActivity. A screen that is a MenuProvider supplies the
 * app bar's menu while its view lives.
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
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // A recreated activity keeps the back stack the host restored.
        if (savedInstanceState == null) {
            navHost.navController.setGraph(R.navigation.main_nav_graph, intent.extras)
        }
    }

    /** The app bar takes the toolbar colour while the screen enables its toolbar. */
    fun applyToolbarColorOn(enable: Boolean) {
        binding.appBar.setBackgroundColor(if (enable) getColor(ColorIds.white) else Color.TRANSPARENT)
    }

    fun applyStatusBarColor(color: Int) {
        window.statusBarColor = color
    }
}

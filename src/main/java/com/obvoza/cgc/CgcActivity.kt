/*
 * Hosts the CGC screen: after injection and a registration check it inflates the data-bound
 * layout, wires the toolbar, and routes later deep-link intents into the navigation graph. The
 * toolbar menu sends logs with feedback on an IO thread. A back arrow that finishes the activity
 * appears only when the activity is not the root of its task.
 */
package com.obvoza.cgc

import com.obvoza.security.fox.R
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.obvoza.components.ObvozaApplication
import databinding.CgcActivityBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.LogCategory
import logs.Logs
import logs.LogsManager
import registration.RegistrationManager

class CgcActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {
    private lateinit var binding: CgcActivityBinding
    @Inject
    lateinit var logsManager: LogsManager
    @Inject
    lateinit var registrationManager: RegistrationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ((applicationContext as ObvozaApplication).appComponent()).inject(this)

        registrationManager.checkRegistration()

        binding = DataBindingUtil.setContentView(this, R.layout.cgc_activity)
        val isTaskRoot = isTaskRoot()
        Logs.log(LogCategory.ACTIVITY, "Creating CGC activity [isTaskRoot=$isTaskRoot]")
        binding.toolbar.setOnMenuItemClickListener(this)
        // As the first activity of its task there is nothing beneath to return to, so no
        // navigation icon is shown.
        if (!isTaskRoot) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_back)
            binding.toolbar.setNavigationOnClickListener {
                Logs.log(LogCategory.ACTIVITY, "Finishing CGC activity")
                finish()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.action_cgc_logs_send) {
            Logs.log(LogCategory.CONNECT, "Sending CGC logs")

            // Sending the logs runs off the main thread; the menu item is disabled meanwhile
            lifecycleScope.launch {
                // Disabling the item stops repeated taps from starting overlapping sends; the
                // coroutine belongs to lifecycleScope, so it is cancelled with the activity.
                item.isEnabled = false
                withContext(Dispatchers.IO) { logsManager.sendLogs(feedback = true) }
                item.isEnabled = true
            }
            return true
        }
        // Returning false leaves any other menu item to default handling.
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logs.log(LogCategory.CONNECT, "New Connect deep link intent: ${intent?.data}")
        // A deep link that arrives while the activity is already running is passed to the
        // cgcNavFrag host's controller, which navigates within it.
        Navigation.findNavController(this, R.id.cgcNavFrag).handleDeepLink(intent)
    }

}

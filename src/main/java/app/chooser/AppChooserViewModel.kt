/*
 * Loads the installed non-system apps in the background, turns each into an AppChooserApp with its
 * label and an icon bitmap, and appends them one at a time to Compose state. The first init block
 * injects the dependencies. The apps field is set up next. The second init then starts the load.
 * Kotlin runs initializers in textual order, so this order matters: the loading coroutine needs
 * both the injected fields and an already built apps state.
 */
package app.chooser

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.scan2.AppListRepository
import app.theme2.getComponentFromViewModel
import com.obvoza.vpn.VpnUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppChooserViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var appListRepository: AppListRepository

    @Inject
    lateinit var packageManager: PackageManager

    @Inject
    lateinit var vpnUtils: VpnUtils


    init {
        // Fills the lateinit fields; the loading block below reads appListRepository and
        // packageManager, so this must run first.
        getComponentFromViewModel().inject(this)
    }

    /**
     * Starts empty and gains one entry per loaded app, so observers see partial lists while
     * loading runs. Each update assigns a new list, which lets Compose detect the change.
     */
    val apps: MutableState<List<AppChooserApp>> = mutableStateOf(listOf())

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val allApps = appListRepository.getInstalledNonSystemApps()
            for (app in allApps) {
                // One fixed package is left out of the chooser.
                if (app.packageName == "com.obvoza.security.fox") {
                    continue
                }
                // A null icon means loading or converting it threw; the app is still listed.
                val appIcon: ImageBitmap? = loadAppIcon(app)
                val appName: String = app.loadLabel(packageManager).toString()
                val packageName = app.packageName
                val appToAdd = AppChooserApp(appIcon = appIcon, appName = appName, appPackageName = packageName)
                // state is updated on the main thread, one app at a time
                withContext(Dispatchers.Main) {
                    // This read-then-append happens only on the main dispatcher, so successive
                    // appends don't overwrite each other.
                    apps.value = apps.value + appToAdd
                }
            }
        }
    }

    private fun loadAppIcon(app: ApplicationInfo): ImageBitmap? {
        // Any exception from loading or rasterizing the drawable gives null instead of failing the
        // whole load.
        return try {
            val appIcon: Drawable = app.loadIcon(packageManager)
            val bitmap = appIcon.toBitmap()
            bitmap.asImageBitmap()
        } catch (e: Exception) {
            null
        }
    }
}

/*
 * Gives view models the application context and its string resources, so they can resolve text
 * through the Application.
 */
package ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {

    val appContext: Context
        get() = getApplication<Application>()

    fun getString(@StringRes resId: Int): String {
        return appContext.getString(resId)
    }

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
        // Spreads the varargs into Context.getString, so each argument fills a format placeholder
        // in order.
        return appContext.getString(resId, *formatArgs)
    }
}

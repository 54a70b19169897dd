/*
 * Connects the home-screen widget to the system's widget broadcasts through one TorbeTixWidget
 * instance per receiver, and logs when the provider is enabled, when instances are removed and
 * when the provider is disabled.
 */
package com.obvoza.torbetix.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.log.LogCategory
import app.logging.logInfo
import torbetix.widget.TorbeTixWidget

/**
 * Manifest receiver for the link-scanning home-screen widget; logs the widget's lifecycle events.
 */
class TorbeTixWidgetReceiver : GlanceAppWidgetReceiver() {

    /**
     * This is created once per receiver object, so the glanceAppWidget getter returns the same
     * instance on every access.
     */
    private val widgetDelegate: TorbeTixWidget = TorbeTixWidget()

    override val glanceAppWidget: TorbeTixWidget
        get() = widgetDelegate

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        logInfo(LogCategory.LINK_SCANNING, "widget: first instance placed (provider enabled)")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Logs how many widget ids were removed before the base class handles the deletion.
        logInfo(LogCategory.LINK_SCANNING, "widget: instance(s) removed [${appWidgetIds.size}]")
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        logInfo(LogCategory.LINK_SCANNING, "widget: last instance removed (provider disabled)")
        super.onDisabled(context)
    }
}

/*
 * Renders a single-size Glance home-screen widget: one full-size image with a content description,
 * drawn over the widget background colour, whose whole area is a tap target. provideGlance hands
 * widgetContent to provideContent, and widgetContent gets its label text through
 * getStringResource, which needs the composition's LocalContext. The boolean action parameter key
 * sits on the companion so other code can read the value under the same key.
 */
package torbetix.widget

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.res.ColorIds
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import com.obvoza.torbetix.bl.TorbeTixReceiverActivity

/**
 * Home-screen widget that shows the link scanning icon and label and launches
 * TorbeTixReceiverActivity when tapped.
 */
class TorbeTixWidget : GlanceAppWidget() {
    /**
     * SizeMode.Single composes the content once, at the widget's minimum size, rather than once
     * per reported size.
     */
    override val sizeMode: SizeMode = SizeMode.Single
    companion object {
        @JvmField
        val PARAM_SCAN_QR_KEY = ActionParameters.Key<Boolean>("param_scan_qr")
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            widgetContent()
        }
    }

    @Composable
    fun widgetContent() {
        val modifier =
            GlanceModifier.fillMaxSize().appWidgetBackground().background(ColorIds.widget_bg)
        // The click action starts TorbeTixReceiverActivity with PARAM_SCAN_QR_KEY set to true.
        val localModifier = modifier.clickable(
            actionStartActivity(
                TorbeTixReceiverActivity::class.java,
                actionParametersOf(
                    PARAM_SCAN_QR_KEY to true
                )
            )
        )
        Box(localModifier, Alignment.Center
        ) {
            // The arguments are the icon, the localized label used as content description, 5 dp
            // padding inside the box, and Fit scaling, which keeps the icon's aspect ratio.
            Image(
                ImageProvider(DeviceIcons.link_scanning_widget_icon),
                getStringResource(StringResourceIds.link_scanning_label),
                GlanceModifier.fillMaxSize().padding(5.dp),
                ContentScale.Fit
            )
        }
    }

    @Composable
    fun getStringResource(@StringRes resourceID : Int):String {
        return LocalContext.current.getString(resourceID)
    }
}

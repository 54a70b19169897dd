package torbetix.widget

import a6.j_2
import a6.s_2
import a6.t_2
import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import app.resources2.ColorIds
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import b6.d_2
import b6.i_2
import app.layout.h0_2
import app.layout.i0_2
import app.layout.j1_2
import com.obvoza.torbetix.bl.TorbeTixReceiverActivity
import i6.c_2
import i6.k_2
import s3.h_2

/**
 * Home-screen widget that shows the link scanning icon and label and launches
 * TorbeTixReceiverActivity when tapped.
 */
class TorbeTixWidget : h0_2() {
    override val d: j1_2.c_2 = j1_2.c_2.a
    companion object {
        /**
         * Launch parameter key, always set to true by this widget's click action.
         */
        @JvmField
        val PARAM_SCAN_QR_KEY = d_2.a_2<Boolean>("param_scan_qr")
    }

    override suspend fun i(context: Context, id: s_2) {
        i0_2.a(this) {
            widgetContent()
        }
    }

    @Composable
    fun widgetContent() {
        val modifier =
            a6.c_2.a(c6.c_2.a(i6.m_2.b(t_2.a_5)), ColorIds.widget_bg)
        // The click action starts TorbeTixReceiverActivity with PARAM_SCAN_QR_KEY set to true.
        val localModifier = b6.b_2.a(
            modifier, i_2.a(
                TorbeTixReceiverActivity::class.java,
                b6.e_2.a(
                    PARAM_SCAN_QR_KEY.b(true)
                )
            )
        )
        i6.b_2.a(localModifier, i6.a_2.c.a()
        ) {
            a6.w_2.a(
                a6.w_2.b(DeviceIcons.link_scanning_widget_icon),
                getStringResource(StringResourceIds.link_scanning_label),
                k_2.b(
                    i6.m_2.b(t_2.a_5),
                    h_2.q(5)
                ),
                c_2.b.c()
            )
        }
    }

    /**
     * Must be called from composition, since it reads a composition-local value.
     */
    @Composable
    fun getStringResource(@StringRes resourceID : Int):String {
        return j_2.a().current.getString(resourceID)
    }
}

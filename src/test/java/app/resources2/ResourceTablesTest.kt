package app.resources2

import android.app.Application
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import androidx.navigation.NavInflater
import androidx.navigation.NavGraph
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.test.core.app.ApplicationProvider
import app.res.LayoutIds
import app.res.ViewIds
import com.obvoza.security.fox.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceTablesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun tableStringIdsResolveToTheirStrings() {
        assertEquals("Ireland", app.getString(StringResourceIds.server_address_eu_gw))
        assertEquals("NA", app.resources.getResourceEntryName(StringResourceIds.NA))
    }

    @Test
    fun tableLayoutIdInflatesWithTheViewsItsBindingLooksUp() {
        val context = ContextThemeWrapper(app, R.style.Theme_Fox)
        val root = LayoutInflater.from(context).inflate(LayoutIds.dialog_logout_confirm_simple, null, false)
        for (id in listOf(ViewIds.btn_cancel, ViewIds.btn_logout, ViewIds.iv_close, ViewIds.iv_icon, ViewIds.tv_message, ViewIds.tv_title)) {
            assertNotNull(app.resources.getResourceEntryName(id), root.findViewById(id))
        }
    }

    @Test
    fun navigationGraphIdHoldsItsDestinationsAndActions() {
        val provider = NavigatorProvider().apply {
            addNavigator(androidx.navigation.NavGraphNavigator(this))
            addNavigator(FragmentNavigator(app, androidx.fragment.app.FragmentActivity().supportFragmentManager, 0))
        }
        val graph = NavInflater(app, provider).inflate(NavGraphRes.main_nav_graph)
        assertEquals(ViewIdRes.main_screen_fragment, graph.startDestinationId)
        assertEquals(ViewIdRes.history_nav_graph, graph.getAction(ViewIdRes.action_go_to_history)!!.destinationId)
        assertNotNull((graph.findNode(ViewIdRes.history_nav_graph) as NavGraph).findNode(ViewIdRes.history_list_fragment))
    }
}

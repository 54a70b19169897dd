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
import ui.binding.LogoutConfirmBinding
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
    fun bindingInflatesItsTableLayoutAndFindsEveryView() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_Fox))
        val binding = LogoutConfirmBinding.inflate(inflater, null, false)
        assertEquals(ViewIds.btn_logout, binding.logoutButton.id)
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

/*
 * Builds the "my apps" screen with Compose. MyAppsScreen gets a MyAppsViewModel, collects its
 * uiState, asks it to refresh once when the screen enters composition, and places MyAppsContent
 * inside a header whose close button sends AppAction.Close. MyAppsContent only reads the state it
 * is given: an app-analysis link, two rows of counters, and the RecentApps strip. All user
 * interaction leaves through the one onAction callback, so nothing here changes state directly.
 */
package myapps

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvoza.components.ui.main.bottom.apps.AppType
import components.CounterVerticalDivider
import components.HmCategoryCounter
import components.InnerScreenHeader
import components.SeparatorWithText
import app.composables.AVLoadingIndicator
import app.icons.AsyncAppIcon
import app.resources2.StringResourceIds

/**
 * Holds no state of its own, so the same state value always draws the same layout, and every tap
 * is passed to onAction.
 */
@Composable
fun MyAppsContent(state: MyAppsUiState, onAction: (AppAction) -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is read from resources and then uppercased. Tapping it asks for app analysis
        // with AppType.NA.
        val na_text = stringResource(StringResourceIds.app_analysis).uppercase()
        Text(
            text = na_text,
            modifier = Modifier.padding(vertical = 10.dp)
                .clickable { onAction.invoke(AppAction.OpenAppAnalysis(appType = AppType.NA)) },
            fontSize = 16.sp,
        )
        Spacer(Modifier.height(10.dp))

        SeparatorWithText(state.installedAppsTitle)
        // Each counter gets weight 1F, so the three split the row width equally. Every counter
        // also gets the same showLoader flag.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            /** Counter_1 */
            HmCategoryCounter(
                state.playAppsCounter,
                state.showLoader,
                Modifier.weight(1F),
                onAction
            )
            CounterVerticalDivider()

            /** Counter_2 */
            HmCategoryCounter(
                state.systemAppsCounter,
                state.showLoader,
                Modifier.weight(1F),
                onAction
            )
            CounterVerticalDivider()

            /** Counter_3 */
            HmCategoryCounter(
                state.unknownSourceCounter,
                state.showLoader,
                Modifier.weight(1F),
                onAction
            )
        }

        SeparatorWithText(stringResource(StringResourceIds.security_history))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            /** Counter_1 */
            HmCategoryCounter(
                state.versionScannedCounter,
                state.showLoader,
                Modifier.weight(1F),
                onAction
            )
            /** Counter_2 */
            state.malwareDetectedCounter?.let {
                // The divider sits inside the let, so a null malwareDetectedCounter removes both
                // the divider and the counter. The two remaining counters then take half the width
                // each.
                CounterVerticalDivider()
                HmCategoryCounter(
                    it,
                    state.showLoader,
                    Modifier.weight(1F),
                    onAction
                )
            }

            // This divider always shows, so it still separates the scanned and removed counters
            // when the middle counter is absent.
            CounterVerticalDivider()
            /** Counter_3 */

            HmCategoryCounter(
                state.malwareRemovedCounter,
                state.showLoader,
                Modifier.weight(1F),
                onAction
            )
        }

        SeparatorWithText(stringResource(StringResourceIds.recently_scanned))
        /** Recents Section */
        RecentApps(state.recent, onAction)
    }
}

@Composable
fun MyAppsScreen(onAction: (AppAction) -> Unit) {
    val context = LocalContext.current
    // The factory needs an Application, so the application context is cast to one. viewModel()
    // returns the same instance for the current ViewModelStoreOwner on every recomposition.
    val viewModel: MyAppsViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(context.applicationContext as Application)
    )
    // Emissions from uiState trigger recomposition. The value is read below, not here, so each
    // recomposition reads the latest value.
    val state = viewModel.uiState.collectAsState()

    /**
     *  Whenever user open screen to refresh, refresh data in view model to update state
     */
    LaunchedEffect(key1 = null) {
        // The effect key is a constant null, so recomposition does not restart this effect. It
        // runs again only if the screen leaves composition and comes back.
        viewModel.refreshData()
    }
    InnerScreenHeader(
        text = stringResource(StringResourceIds.my_apps),
        onClose = { onAction.invoke(AppAction.Close) }
    ) {
        // state.value is read inside the header lambda, so it is the current snapshot when the
        // content composes.
        MyAppsContent(state.value, onAction)
    }
}

@Composable
fun RecentApps(list: List<RecentApp>, onAction: (AppAction) -> Unit) {
    // An empty list shows the loading indicator, so a list with no recent apps looks the same as
    // one still loading.
    if (list.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) { AVLoadingIndicator() }
    } else {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keys are built from packageName and installTime, for example "pkg:1000". A
            // reinstalled package therefore gets a new key. Compose requires each key to be
            // unique, so two entries with the same pair would fail.
            items(
                count = list.size,
                key = { index -> with(list[index]) { packageName + ":" + installTime } },
                contentType = { "appIcon" }
            ) {
                // The item lambda gets an index into list, and this lookup turns it into the entry
                // for both the icon and the click action.
                val recentApp = list[it]
                Box(
                    modifier = Modifier.wrapContentSize()
                        .clickable { onAction.invoke(AppAction.OpenAppReport(recentApp)) },
                    contentAlignment = Alignment.TopStart
                ) {
                    AsyncAppIcon(app = recentApp, size = 55)
                }
            }
        }
    }
}

/*
 * Builds the searchable list for choosing an app. AppChooserScreen gets an AppChooserViewModel
 * through an Application-based factory and reads its apps state. It passes the list to
 * AppChooserContent with a callback that logs and forwards the chosen package name.
 * AppChooserContent keeps the search text as local state, refilters the list on each recomposition
 * and shows the matches as AppChooserItem cards.
 */
package app.chooser

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.log.LogCategory
import app.logging.logEvent

@Composable
fun AppChooserContent(appList: List<AppChooserApp>, onAppChosen: (String) -> Unit) {
    Column(modifier = Modifier
        .padding(8.dp)
        .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Plain remember keeps the query only across recompositions, so it is lost when the screen
        // leaves composition or the activity is recreated.
        var query by remember { mutableStateOf("") }
        // Case-insensitive prefix match on either text of the entry
        val filteredList = appList.filter {
            // For example, query "no" keeps an app named "Notes" whatever its package. Query
            // "notes" does not match the package "com.example.notes" because only prefixes count.
            // An empty query keeps every entry.
            query.isEmpty() || it.appName.startsWith(query, true) || it.appPackageName.startsWith(query, true)
        }
        TextField(value = query, onValueChange = { query = it }, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
        LazyColumn(modifier = Modifier.weight(1.0F), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Package names must be unique in the list because LazyColumn rejects duplicate keys.
            // Stable keys also let animateItem animate entries as the filter adds and removes
            // them.
            items(items = filteredList, key = { app -> app.appPackageName }) { app ->
                AppChooserItem(Modifier.animateItem(), app, onClick = onAppChosen)
            }
        }
    }
}

@Composable
fun AppChooserScreen(appChosenCallback: (String) -> Unit) {
    val appChooserViewModel = viewModel<AppChooserViewModel>(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(LocalContext.current.applicationContext as Application)
    )
    // remember reads the apps state once while this screen stays in composition, not on every
    // recomposition.
    val apps by remember { appChooserViewModel.apps }
    // The value forwarded is the chosen entry's package name. It is logged before the callback runs.
    AppChooserContent(apps) { packageName -> logEvent(LogCategory.ONP_SUSPENSION, "User chose app " + packageName); appChosenCallback.invoke(packageName) }
}

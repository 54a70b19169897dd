/*
 * Shows an app analysis list driven by a view model's state. AppAnalysisScreen gets an
 * AppAnalysisViewModel through the Android application factory, asks it to refresh once, and
 * collects its uiState. LoadingScreen wraps AppAnalysisContent, which draws header and item rows
 * in a LazyColumn and makes a single animated jump to uiState.scrollIndex once loading ends. Row
 * taps go unchanged to the caller's onClick.
 */
package app.analysis2

import android.app.Application
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.icons.AsyncAppIcon
import app.logging.log
import app.composables.LoadingScreen
import app.res.ColorIds
import app.log.LogCategory
import components.SeparatorWithText
import com.obvoza.components.ui.main.bottom.apps.AppType

@Composable
fun AppAnalysisContent(uiState: AppAnalysisUiState, onClick: (AppAnalysisItem) -> Unit) {
    val listState = rememberLazyListState()
    // Kept in rememberSaveable so the one-time scroll survives recomposition and configuration
    // change and is not replayed.
    val scrolled = rememberSaveable { mutableStateOf(false) }

    // Scroll once to the requested item after loading has finished
    LaunchedEffect(uiState.scrollIndex, scrolled.isScrolled) {
        val index = uiState.scrollIndex
        // Index 0 is skipped because the list already starts there; for scrollIndex 5 with
        // isLoading false, the list animates to item 5 once, and later scrollIndex changes are
        // ignored because the flag is then true.
        if (!scrolled.isScrolled && !uiState.isLoading && index > 0) {
            log(LogCategory.MAIN_SCREEN, "scrolling to $index")
            listState.animateScrollToItem(index)
            // Set only after animateScrollToItem returns, so if the effect is cancelled mid-scroll
            // by a key change, the flag stays false and the scroll is tried again.
            scrolled.updateScrolled(true)
        }
    }

    LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(horizontal = 10.dp, vertical = 10.dp)) {
        val list = uiState.items
        // Keys must be unique across the whole list, since Compose rejects duplicate keys; stable
        // keys let rows keep their state when items move, and contentType lets headers and items
        // reuse compositions of their own kind.
        items(
            list.size,
            key = { index -> list[index].itemKey() },
            contentType = { index -> list[index].itemContentType() }
        ) { index ->
            when (val row = list[index]) {
                is AppAnalysisHeader -> SeparatorWithText(row.title)
                is AppAnalysisItem -> AppAnalysisListItem(row, onClick)
            }
        }
    }
}

@Composable
fun AppAnalysisScreen(version: String?, appType: AppType, onClick: (AppAnalysisItem) -> Unit) {
    val context = LocalContext.current.applicationContext as Application
    val viewModel: AppAnalysisViewModel =
        viewModel(factory = ViewModelProvider.AndroidViewModelFactory.getInstance(context))
    val screenState by viewModel.uiState.collectAsState()
    // The constant key means refreshData runs only when the screen enters composition, not when
    // version or appType later change; version is passed through as appId.
    LaunchedEffect(null) {
        viewModel.refreshData(appId = version, appType = appType)
    }
    LoadingScreen(screenState.isLoading) {
        AppAnalysisContent(uiState = screenState, onClick = onClick)
    }
}

/**
 * Thin accessors that give the saved Boolean state readable names in the scroll effect.
 */
private val MutableState<Boolean>.isScrolled: Boolean
    get() = value

private fun MutableState<Boolean>.updateScrolled(isScrolled: Boolean) {
    value = isScrolled
}

@Composable
private fun AppAnalysisListItem(item: AppAnalysisItem, onClick: (AppAnalysisItem) -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable { onClick.invoke(item) }) {
        Spacer(modifier = Modifier.height(15.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically){
            // Loads the app's icon asynchronously at size 60.
            AsyncAppIcon(item, 60)
            Spacer(modifier = Modifier.width(10.dp))
            // Weight 1 gives the text column all leftover width, which pins the status icon and
            // chevron to the row's end.
            Column(Modifier.weight(1f)) {
                Text(text = item.appName, fontSize = 18.sp, lineHeight = 21.sp, fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(4.dp))
                SubText(item.packageName)
                // The installer line and its spacing appear only when an installer is known.
                item.installer?.let { installer ->
                    Spacer(modifier = Modifier.height(4.dp))
                    SubText(installer)
                }
            }
            Spacer(modifier = Modifier.width(2.dp))
            // The status icon is a drawable resource id and is optional; when it is null, the
            // chevron sits directly after the text.
            item.analysisStatusIcon?.let { statusIcon ->
                Image(
                    modifier = Modifier.size(25.dp),
                    painter = painterResource(id = statusIcon),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(2.dp))
            }

            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(25.dp),
                tint = Color(0xFF656567)
            )
        }
        // Each item decides whether to show a divider, so callers control separation, for example
        // before a section header.
        if (item.showDivider) {
            Spacer(modifier = Modifier.height(15.dp))
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(ColorIds.inner_row_divider_color)
            )
        }
    }
}

@Composable
private fun SubText(text: String) {
    Text(
        text = text,
        fontSize = 13.sp,
        lineHeight = 15.sp,
        style = TextStyle(colorResource(ColorIds.threat_list_row_sub_text_color))
    )
}

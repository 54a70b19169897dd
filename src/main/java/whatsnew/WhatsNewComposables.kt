/*
 * Supplies the composable pieces of a release-notes screen: a card body listing every Release
 * entry with its version heading and feature rows, the button text, and a preview that calls
 * showContent with a no-op continue action. In the card, one LazyListState drives both the list
 * and an index that picks which version name the label shows.
 */
package whatsnew

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvoza.security.fox.R
import theme.appTextStyle

internal object WhatsNewComposables {

    val cardLambda: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.padding(24.dp).fillMaxWidth()) {
            // Shared by the LazyColumn and the derived index, so the label follows the list's
            // scroll position.
            val scrollState = rememberLazyListState()
            // derivedStateOf recomputes only when firstVisibleItemIndex changes, so scrolling
            // within one release, such as index 0 partly scrolled off, does not recompose the
            // label.
            val currentIndex by remember { derivedStateOf { currentPage(scrollState) } }
            // Remembered so the array is built once; the list items come from this same array in
            // order, so a list index is also an index into it.
            val features = remember { Release.values() }
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = scrollState,
                verticalArrangement = Arrangement.spacedBy(36.dp)
            ) {
                addFeatures(features, this)
            }

            // Version label of the release currently at the top of the list
            Text(
                text = features[currentIndex].versionName,
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Black,
                style = appTextStyle(MaterialTheme.typography.titleLarge)
            )
        }
    }

    private fun currentPage(state: LazyListState): Int {
        return state.firstVisibleItemIndex
    }

    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.continue_privacy)
        )
    }

    val previewLambda: @Composable () -> Unit = {
        showContent(onContinue = {})
    }

    /**
     * Adds one lazy item per release, in array order, each holding its version name followed by
     * its features spaced 16dp apart.
     */
    private fun addFeatures(releases: Array<Release>, lazyColumn: LazyListScope) {
        lazyColumn.items(releases, key = { keyOf(it) }) { item ->
            Text(
                text = item.versionName,
                fontWeight = FontWeight.Black,
                style = appTextStyle(MaterialTheme.typography.titleLarge)
            )
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                item.features.forEach { showFeature(it) }
            }
        }
    }

    /**
     * Each enum constant has a distinct ordinal, so the list keys never collide.
     */
    private fun keyOf(it: Release): Any = it.ordinal
}

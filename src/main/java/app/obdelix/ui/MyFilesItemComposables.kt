/*
 * Holds ready-made composable lambdas: three text labels for the open, save and remove actions,
 * and a preview that renders MyFilesItem. The labels read their text from string resources when
 * they are composed. The lambdas are stored as values, so callers pass them into composable slots
 * instead of calling functions.
 */
package app.obdelix.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResourceIds

internal object MyFilesItemComposables {
    /**
     * stringResource runs during composition, so the label follows the current locale and
     * configuration each time it is composed.
     */
    val openComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResourceIds.threat_emulation_open)
        )
    }

    val saveComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResourceIds.threat_emulation_save)
        )
    }

    /**
     * Drawn in the theme's error color, unlike the open and save labels, which set no color.
     */
    val removeComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(
                StringResourceIds.threat_emulation_remove
            ),
            color = MaterialTheme.colorScheme.error
        )
    }

    // Preview content: a sample item with no-op actions
    val previewComposable: @Composable () -> Unit = {
        val item = ObdeLix.createSample(true)
        Box(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            // The preview item is built with ObdeLix.createSample(true).
            MyFilesItem(
                item,
                { },
                { },
                { }
            )
        }
    }
}

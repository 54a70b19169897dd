/*
 * Renders one downloaded file as a clickable card showing an icon, the file name, optional status
 * and threat-result lines, and the download time. MyFilesItem remembers an open/closed flag for
 * the action menu and passes that same state object to FileCard and MenuItems. Clicking the card
 * toggles the flag, while dismissing the menu or picking an item clears it. The menu items come
 * from the openable, savable and removable flags, and a card with none of them ignores clicks and
 * shows no arrow. Small helpers map each status and result to string and colour resource ids,
 * giving NA or a null colour for unmapped values.
 */
package app.obdelix.ui

import android.text.format.DateUtils
import androidx.annotation.ColorRes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.policy.DownloadInfo.DownloadStatus
import app.policy.DownloadInfo.ThreatResult
import app.res.ColorIds
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import androidx.compose.animation.core.LinearEasing

/**
 * Returns a string id for the four listed results; not_ready and any other value fall through to
 * NA, though FileCard never calls this for not_ready.
 */
internal fun threatResultLabel(threatResult: ThreatResult): Int {
    return when (threatResult) {
        ThreatResult.allowed -> StringResourceIds.threat_emulation_result_allowed
        ThreatResult.too_big -> StringResourceIds.threat_emulation_result_too_big
        ThreatResult.whitelisted -> StringResourceIds.threat_emulation_result_whitelisted
        ThreatResult.blocked -> StringResourceIds.threat_emulation_result_blocked
        else -> StringResourceIds.NA
    }
}

/**
 * added and in_progress share the processing label and failed has its own; ready and anything else
 * get NA, but FileCard only calls this when the status is not ready.
 */
private fun statusLabel(status: DownloadStatus): Int {
    return when (status) {
        DownloadStatus.failed -> StringResourceIds.threat_emulation_status_failed
        DownloadStatus.added, DownloadStatus.in_progress ->
            StringResourceIds.threat_emulation_status_processing
        else -> StringResourceIds.NA
    }
}

/**
 * Each callback receives this same download object, and the menu state is held here so it survives
 * recomposition of this item.
 */
@Composable
fun MyFilesItem(download: ObdeLix,
                onOpenClick: (download: ObdeLix) -> Unit,
                onSaveClick: (download: ObdeLix) -> Unit,
                onRemoveClick: (download: ObdeLix) -> Unit,
                modifier: Modifier = Modifier) {
    val menuOpen = remember { mutableStateOf(false) }
    // The card click toggles the menu rather than only opening it, so a second click on the card
    // closes an open menu.
    val onClick = { onItemClick(download, menuOpen) }

    Card(onClick = onClick,
            modifier = modifier.fillMaxWidth()) {
        FileCard(menuOpen, download, onOpenClick, onSaveClick, onRemoveClick)
    }
}

private fun setMenuOpen(menuOpen: MutableState<Boolean>, isOpen: Boolean) {
    menuOpen.value = isOpen
}

private fun isMenuOpen(menuOpen: MutableState<Boolean>) = menuOpen.value

/**
 * Toggles only when some action exists; with openable, savable and removable all false the flag
 * stays false and the click has no visible effect.
 */
private fun onItemClick(
    download: ObdeLix,
    menuOpen: MutableState<Boolean>,
) {
    if (download.hasAnyAction()) {
        setMenuOpen(menuOpen, !isMenuOpen(menuOpen))
    }
}

/**
 * Builds the card body as a ColumnScope extension, so it can only be called from inside the card's
 * content.
 */
@Composable
private fun ColumnScope.FileCard(menuOpen: MutableState<Boolean>,
                                 download: ObdeLix,
                                 onOpenClick: (download: ObdeLix) -> Unit,
                                 onSaveClick: (download: ObdeLix) -> Unit,
                                 onRemoveClick: (download: ObdeLix) -> Unit) {
    val padding = 8.dp

    // Visibility is read from the shared flag on every recomposition, and tapping outside routes
    // through closeMenu so the flag and the shown menu stay in step.
    DropdownMenu(expanded = isMenuOpen(menuOpen), onDismissRequest = { closeMenu(menuOpen) }) {
        MenuItems(download, onOpenClick, onSaveClick, onRemoveClick, menuOpen)
    }

    Row(modifier = Modifier
            .fillMaxWidth()
            .padding(padding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(padding)) {
        // Uses the download's own bitmap when there is one and the generic file icon otherwise,
        // both sized 64 dp.
        if (download.icon != null) {
            Image(bitmap = download.icon,
                    contentDescription = null,
                    modifier = Modifier
                            .size(64.dp))
        } else {
            val painter = painterResource(DeviceIcons.file)
            Image(painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                            .size(64.dp))
        }

        // weight(1f) gives the text column all width left over after the icon and the optional
        // arrow.
        Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start) {
            Text(text = download.downloadInfo.fileName, textAlign = TextAlign.Start)

            // Only non-ready downloads get a status line: added and in_progress pulse, and failed
            // is drawn in the threat colour.
            if (download.downloadInfo.status != DownloadStatus.ready) {
                val label = statusLabel(download.downloadInfo.status)
                val colorRes = statusColorRes(download.downloadInfo.status)
                StatusText(label, colorRes, isInProgress(download.downloadInfo.status))
            }

            // The result line appears once a result exists; for example, a ready, blocked download
            // shows only this line, in the threat colour.
            if (download.downloadInfo.result != ThreatResult.not_ready) {
                val label = threatResultLabel(download.downloadInfo.result)
                val colorRes = resultColorRes(download.downloadInfo.result)
                StatusText(label, colorRes)
            }

            // time is taken as epoch milliseconds, and the OR-ed flags make both the date and the
            // time appear.
            val dateText = DateUtils.formatDateTime(LocalContext.current, download.downloadInfo.time,
                    DateUtils.FORMAT_SHOW_DATE or
                    DateUtils.FORMAT_SHOW_TIME)
            Text(text = dateText, style = MaterialTheme.typography.bodySmall)
        }

        // The arrow matches onItemClick's rule, so it appears only when clicking will open a menu.
        if (download.hasAnyAction()) {
            val painter = painterResource(DeviceIcons.arrow_right)
            Image(painter = painter, contentDescription = null)
        }
    }
}

/**
 * Emits up to three items in the fixed order open, save, remove, each guarded by its own flag.
 */
@Composable
private fun ColumnScope.MenuItems(download: ObdeLix,
                                  onOpenClick: (download: ObdeLix) -> Unit,
                                  onSaveClick: (download: ObdeLix) -> Unit,
                                  onRemoveClick: (download: ObdeLix) -> Unit,
                                  menuOpen: MutableState<Boolean>) {
    if (download.openable) {
        val label = MyFilesItemComposables.openComposable
        val onClick = { onOpenMenuClick(onOpenClick, download, menuOpen) }
        DropdownMenuItem(text = label, onClick = onClick)
    }

    if (download.savable) {
        val label = MyFilesItemComposables.saveComposable
        val onClick = { onSaveMenuClick(onSaveClick, download, menuOpen) }
        DropdownMenuItem(text = label, onClick = onClick)
    }

    if (download.removable) {
        // The divider goes above remove only when open or save is shown, so a remove-only menu
        // starts without a divider.
        if (download.openable || download.savable) {
            HorizontalDivider()
        }

        val label = MyFilesItemComposables.removeComposable
        val onClick = { onRemoveMenuClick(onRemoveClick, download, menuOpen) }
        DropdownMenuItem(text = label, onClick = onClick)
    }
}

private fun closeMenu(menuOpen: MutableState<Boolean>) {
    setMenuOpen(menuOpen, false)
}

/**
 * Closes the menu first and then hands the download to the caller; the save and remove handlers
 * below follow the same order.
 */
private fun onOpenMenuClick(onOpenClick: (download: ObdeLix) -> Unit,
                            download: ObdeLix,
                            menuOpen: MutableState<Boolean>) {
    closeMenu(menuOpen)
    onOpenClick(download)
}

private fun onSaveMenuClick(onSaveClick: (download: ObdeLix) -> Unit,
                            download: ObdeLix,
                            menuOpen: MutableState<Boolean>) {
    closeMenu(menuOpen)
    onSaveClick(download)
}

private fun onRemoveMenuClick(onRemoveClick: (download: ObdeLix) -> Unit,
                              download: ObdeLix,
                              menuOpen: MutableState<Boolean>) {
    closeMenu(menuOpen)
    onRemoveClick(download)
}

/**
 * labels is a string resource id; when colorRes is null the text falls back to the theme's
 * onSurface colour.
 */
@Composable
private fun StatusText(labels: Int, @ColorRes colorRes: Int?, isInProgress: Boolean = false) {
    // Pulses the text while the download is still being processed
    val modifier = if (isInProgress) {
        // Alpha runs from 1 to 0 over 1000 ms linearly and then reverses, so one full fade out and
        // back in takes 2 s.
        val infinityTransition = rememberInfiniteTransition()
        val alphaValue = infinityTransition.animateFloat(1f, 0f,
                infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Reverse))
        Modifier.alpha(alphaValue.value)
    } else {
        Modifier
    }

    Text(text = stringResource(labels),
            modifier = modifier,
            style = MaterialTheme.typography.bodyLarge,
            color = colorRes?.let { colorResource(it) } ?: MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Black)
}

/**
 * True for the same two statuses that statusLabel shows as processing, and this decides whether
 * the status text pulses.
 */
fun isInProgress(status: DownloadStatus): Boolean {
    return when (status) {
        DownloadStatus.added, DownloadStatus.in_progress -> true
        else -> false
    }
}

/**
 * Only failed gets a colour; every other status uses the default text colour.
 */
@ColorRes
private fun statusColorRes(status: DownloadStatus): Int? {
    return when (status) {
        DownloadStatus.failed -> ColorIds.threat
        else -> null
    }
}

/**
 * allowed and whitelisted share the safe colour, too_big uses risk and blocked uses threat; any
 * other value returns null for the default colour.
 */
@ColorRes
private fun resultColorRes(threatResult: ThreatResult): Int? {
    return when (threatResult) {
        ThreatResult.allowed,
        ThreatResult.whitelisted -> ColorIds.safe
        ThreatResult.too_big -> ColorIds.risk
        ThreatResult.blocked -> ColorIds.threat
        else -> null
    }
}

/*
 * Renders a titled card of history entries, each row pairing a timeline marker with a type icon,
 * title and date. HistoryListContent walks the items in order. For each one, TimeLine draws the
 * connecting line segments around a dot from RiskLevel.getIcon, which delegates the drawing to
 * CustomIcon, and toIconSource picks the leading icon from the item's HistoryItemType. A row click
 * goes through invokeItemClick, which reaches the caller's callback only when the item has both an
 * appId and a packageName. The isFirst and isLast flags on each item decide where the timeline
 * line and the row dividers stop.
 */
package app.history.filter

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.history.HistoryRow.Content as HistoryRowContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.Sms
import com.obvoza.history.db.HistoryItemType
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.security.fox.R

/**
 * Draws one row per entry of dayItems, in list order, under the title; an empty list leaves only
 * the title inside the card.
 */
@Composable
fun HistoryListContent(
    title: String,
    dayItems: List<HistoryRowContent>,
    modifier: Modifier,
    onAppItemClicked: (appId: String, riskLevel: RiskLevel, title: String) -> Unit
) {
    Card(modifier = modifier.fillMaxWidth().padding(8.dp)) {
        Column {
            Text(title, modifier = Modifier.padding(8.dp))
            dayItems.forEach { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .clickable { invokeItemClick(item, onAppItemClicked) },
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Fixed 50dp width keeps every marker in the same column so the line segments
                    // of consecutive rows meet.
                    TimeLine(
                        isFirst = item.isFirst,
                        isLast = item.isLast,
                        item.model.riskLevel,
                        Modifier
                            .fillMaxHeight()
                            .width(50.dp)
                    )

                    // Weight 1f gives the text column all width left over after the 50dp timeline.
                    Column(modifier = Modifier.weight(1f)) {

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            val iconModifier = Modifier.size(24.dp)
                            // Icon choice comes entirely from the item's type; both branches use
                            // the same 24dp size and no content description.
                            when (val iconSource = item.model.type.toIconSource()) {
                                is HistoryIcon.PainterIcon ->
                                    Icon(
                                        iconSource.painter,
                                        null,
                                        iconModifier
                                    )

                                is HistoryIcon.ResourceIcon ->
                                    Icon(
                                        painterResource(iconSource.resId),
                                        null,
                                        iconModifier
                                    )
                            }

                            Spacer(modifier = Modifier.width(8.dp))

                            Column {
                                Text(item.title, modifier = Modifier.padding(top = 4.dp))
                                Text(
                                    item.date,
                                    modifier = Modifier.padding(end = 4.dp)
                                )
                            }
                        }

                        // A divider separates each row from the next; the last row instead gets
                        // 15dp of bottom space.
                        if (!item.isLast) {
                            HorizontalDivider(
                                modifier = Modifier.padding(top = 8.dp, end = 20.dp)
                            )
                        } else
                            Spacer(modifier = Modifier.height(15.dp))
                    }
                }
            }
        }
    }

}

/**
 * Calls the callback only when appId and packageName are both non-null, so a click on any other
 * row does nothing. The packageName is passed as the title argument and the risk level comes from
 * the item's model.
 */
private fun invokeItemClick(
    item: HistoryRowContent,
    onAppItemClicked: (appId: String, riskLevel: RiskLevel, title: String) -> Unit
) {
    item.appId?.let { appId ->
        item.packageName?.let { title ->
            onAppItemClicked(appId, item.model.riskLevel, title)
        }
    }
}

/**
 * Splits the height into equal top and bottom segments around the risk dot. On the first row the
 * top segment is a blank spacer, and on the last row the bottom one is, so the line starts and
 * ends at a dot.
 */
@Composable
fun TimeLine(isFirst: Boolean, isLast: Boolean, riskLevel: RiskLevel, modifier: Modifier) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // Both segments share weight 1f, so each takes half of the height left after the dot; a
        // spacer in place of a segment keeps the dot vertically centred.
        val lineModifier = Modifier
            .width(1.dp)
            .weight(1f)
        // top subline
        if (!isFirst) {
            TimeLineDivider(modifier = lineModifier)
        } else {
            Spacer(modifier = lineModifier)
        }

        // getIcon returns a composable lambda, which is invoked here to place the dot between the
        // two segments.
        riskLevel.getIcon().invoke()

        if (!isLast) {
            TimeLineDivider(modifier = lineModifier)
        } else {
            Spacer(modifier = lineModifier)
        }
    }
}

@Composable
fun TimeLineDivider(modifier: Modifier) {
    // Uses a fixed colour shared with CustomIcon's default ring, so line and rings match.
    VerticalDivider(
        modifier = modifier,
        color = Color(0xFFBABAD3)
    )
}

/**
 * Maps HI, MD, LW and NN to their own dot tints with the default ring. Any other RiskLevel falls
 * to the else branch, which also overrides the ring colour.
 */
@Composable
fun RiskLevel.getIcon(): @Composable () -> Unit = when (this) {
    RiskLevel.HI -> {
        { CustomIcon(iconTint = Color(0xFFE53935)) }
    }

    RiskLevel.MD -> {
        { CustomIcon(iconTint = Color(0xFFFB8C00)) }
    }

    RiskLevel.LW -> {
        { CustomIcon(iconTint = Color(0xFFFDD835)) }
    }

    RiskLevel.NN -> {
        { CustomIcon(iconTint = Color(0xFF43A047)) }
    }

    else -> {
        { CustomIcon(iconTint = Color(0xFF3FBDFD), outerColor = Color(0xFFC9F1FF)) }
    }
}

/**
 * Covers each listed HistoryItemType with a Material icon, except PORT_SCANNING, which uses a
 * drawable resource resolved later through painterResource. Several types share one icon, for
 * example all three app types show Apps.
 */
fun HistoryItemType.toIconSource(): HistoryIcon = when (this) {
    HistoryItemType.APP_SCANNED -> HistoryIcon.PainterIcon(Icons.Filled.Apps)
    HistoryItemType.APP_THREAT_FOUND -> HistoryIcon.PainterIcon(Icons.Filled.Apps)
    HistoryItemType.APP_THREAT_REMOVED -> HistoryIcon.PainterIcon(Icons.Filled.Apps)
    HistoryItemType.FILE_SCANNED -> HistoryIcon.PainterIcon(Icons.Outlined.Description)
    HistoryItemType.NETWORK_SCANNED -> HistoryIcon.PainterIcon(Icons.Filled.Wifi)
    HistoryItemType.NETWORK_THREAT_FOUND ->
        HistoryIcon.PainterIcon(Icons.Filled.Wifi)

    HistoryItemType.NETWORK_THREAT_REMOVED ->
        HistoryIcon.PainterIcon(
            Icons.Filled.Wifi
        )

    HistoryItemType.SMS_PHISHING_DETECTED ->
        HistoryIcon.PainterIcon(
            Icons.Outlined.Sms
        )

    HistoryItemType.SITE_BLOCKED ->
        HistoryIcon.PainterIcon(
            Icons.Filled.Wifi
        )

    HistoryItemType.MALICIOUS_FILE_FOUND -> HistoryIcon.PainterIcon(Icons.Outlined.Description)
    HistoryItemType.MANUAL_SCAN_FINISHED -> HistoryIcon.PainterIcon(Icons.Outlined.PhoneAndroid)
    HistoryItemType.DEVICE_THREAT_FOUND -> HistoryIcon.PainterIcon(Icons.Outlined.PhoneAndroid)
    HistoryItemType.DEVICE_THREAT_REMOVED -> HistoryIcon.PainterIcon(Icons.Outlined.PhoneAndroid)
    HistoryItemType.POLICY_CHANGE -> HistoryIcon.PainterIcon(Icons.Outlined.PhoneAndroid)
    HistoryItemType.PORT_SCANNING -> HistoryIcon.ResourceIcon(R.drawable.ic_port_scanning)
}

/**
 * Defaults give a 24dp white square (12dp times 2) with a 1dp circular ring of outerColor, and a
 * centred 18dp filled dot (9dp times 2) of iconTint.
 */
@Composable
fun CustomIcon(
    iconTint: Color,
    outerColor: Color = Color(0xFFBABAD3),
    marginOffset: Dp = 12.dp,
    size: Dp = 9.dp
) {
    // The white background covers the timeline segments behind the marker area.
    Box(
        modifier = Modifier
            .size(marginOffset * 2)
            .background(Color.White)
    ) {
        // fillMaxSize makes the ring as large as the outer box, so its diameter follows
        // marginOffset.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(BorderStroke(1.dp, outerColor), CircleShape)
        )
        // Centred inside the ring; the ring stays visible only while size is smaller than
        // marginOffset.
        Box(
            modifier = Modifier
                .size(size * 2)
                .align(Alignment.Center)
                .background(iconTint, CircleShape)
        )
    }
}

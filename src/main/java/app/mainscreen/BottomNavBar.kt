/*
 * Renders a row of navigation entries, each an icon over an uppercase title with an optional
 * colored badge dot. BottomNavBar reads BottomNavState to choose each entry's badge level and
 * whether the files entry appears. It turns each tap into a NavCategory passed to the caller's
 * onClick. CategoryItem maps a RiskLevel to a dot color and draws the dot over the icon's top-end
 * corner, with a ring whose color also depends on the level.
 */
package app.mainscreen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorIds
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import com.gallarix.core.policy.enums.RiskLevel
import java.util.Locale

@Composable
fun BottomNavBar(
    state: BottomNavState,
    onClick: (NavCategory) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every entry gets weight(1f), so the three or four entries split the width equally, and
    // hiding the files entry widens the other three.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CategoryItem(
            iconRes = DeviceIcons.device,
            titleRes = StringResourceIds.my_device,
            level = state.deviceBadge,
            onClick = { onClick(NavCategory.Device) },
            modifier = Modifier.weight(1f),
        )
        CategoryItem(
            iconRes = DeviceIcons.apps,
            titleRes = StringResourceIds.my_apps,
            level = state.appsBadge,
            onClick = { onClick(NavCategory.Apps) },
            modifier = Modifier.weight(1f),
        )
        CategoryItem(
            iconRes = DeviceIcons.network,
            titleRes = StringResourceIds.my_network,
            level = state.networkBadge,
            onClick = { onClick(NavCategory.Network) },
            modifier = Modifier.weight(1f),
        )
        // The files entry always passes RiskLevel.NN, which CategoryItem maps to no dot, so this
        // entry never shows a badge.
        if (state.showMyFiles) {
            CategoryItem(
                iconRes = DeviceIcons.file,
                titleRes = StringResourceIds.my_files,
                level = RiskLevel.NN,
                onClick = { onClick(NavCategory.Files) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
fun CategoryItem(
    iconRes: Int,
    titleRes: Int,
    level: RiskLevel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val mainTextColor = colorResource(id = ColorIds.main_screen_text_color)
    val threatColor = colorResource(id = ColorIds.threat)
    val riskColor = colorResource(id = ColorIds.risk)
    val infoColor = colorResource(id = ColorIds.info)
    val graphicsLayer = colorResource(id = ColorIds.main_background)
    // Only HI, MD and LW get a color; any other level yields null, and the dotColor?.let below
    // then skips the Canvas entirely, so no dot is drawn.
    val dotColor = when (level) {
        RiskLevel.HI -> threatColor
        RiskLevel.MD -> riskColor
        RiskLevel.LW -> infoColor
        else -> null
    }
    // Ring around the badge dot: risk color for medium risk, background color otherwise
    val graphicsLayerColor = if (level == RiskLevel.MD) riskColor else graphicsLayer

    Column(
        modifier = modifier.clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // Padding is applied after the 60dp size, so the painted icon occupies 60 - 2*16 =
            // 28dp in the middle of a 60dp box.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp)
                    .padding(16.dp),
            )
            // The dot is anchored to the box's top-end corner, then moved 14dp left and 11dp down,
            // so it sits near the icon rather than on the box edge.
            dotColor?.let { color ->
                Canvas(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = (-14).dp, y = 11.dp)
                        .size(11.dp),
                ) {
                    // For the 11dp canvas this gives a 5.5dp radius, shared by the fill and the
                    // ring so the ring traces the dot's outline.
                    val radius = size.minDimension / 2f
                    drawCircle(color = color, radius = radius)
                    // Drawn after the fill so the 1dp ring paints over the dot's rim instead of
                    // being covered by it.
                    drawCircle(
                        color = graphicsLayerColor,
                        radius = radius,
                        style = Stroke(width = 1.dp.toPx()),
                    )
                }
            }
        }

        // Locale.ROOT keeps the uppercasing the same on every device locale instead of following
        // locale-specific case rules.
        Text(
            text = stringResource(id = titleRes).uppercase(Locale.ROOT),
            color = mainTextColor,
            fontSize = 12.sp,
            lineHeight = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 2.dp),
        )
    }
}

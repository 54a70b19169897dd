/*
 * Renders one event-center entry as a Material3 card. A vertical accent strip and the header text
 * both take their color from the item's color resource. Below the header come an icon with title
 * and subtitle, a description that may contain one bold span, and a row of action buttons. The
 * card keeps no state of its own and only reads the EventCenterItem. Every tap is reported by
 * passing a ThreatCardAction to the single onAction callback. The button row is laid out one of
 * two ways, chosen by isAtoButton.
 */
package eventcenter

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppSource
import app.icons.AsyncAppIcon
import app.composables.HarmonyButton
import components.AppTextButton
import app.res.ColorIds
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds

/**
 * The outer Box uses animateContentSize, so a change in the card's content, such as a second
 * button or progress indicator appearing, animates the card's height instead of jumping.
 */
@Composable
fun EventCenterCard(
    event: EventCenterItem,
    onAction: (ThreatCardAction) -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorIds.row_background)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 1.dp
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            // Read here in composable scope because the Canvas draw lambda is not composable and
            // cannot call colorResource itself.
            val accentColor = colorResource(event.color)
            // Colored strip along the card's left edge
            Canvas(modifier = Modifier.matchParentSize()) {
                // Inside the draw scope, size is the Box's measured size, so the strip is always
                // as tall as the card content and a fixed 7dp wide.
                drawRect(
                    color = accentColor,
                    size = Size(7.dp.toPx(), size.height),
                )
            }
            // The 19dp start padding leaves the 7dp strip clear plus a 12dp gap before the text.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 19.dp, top = 5.dp, end = 5.dp, bottom = 8.dp)
            ) {
                EventHeader(
                    event,
                    onAction
                )
                EventDetails(event)
                Spacer(Modifier.height(12.dp))
                EventDetailsDescription(event.description)
                Spacer(Modifier.height(5.dp))
                ActionButtons(
                    event,
                    onAction
                )
            }
        }
    }
}

@Composable
private fun EventHeader(
    item: EventCenterItem,
    onAction: (ThreatCardAction) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the classification text all width not taken by the icon, keeping the
        // info icon pinned to the right edge.
        Text(
            item.threatClassification,
            modifier = Modifier.weight(1f),
            color = colorResource(item.color),
            fontSize = 18.sp,
            fontFamily = FontFamily.SansSerif,
        )
        // Modifier order matters: clickable comes after padding, so the tappable area is the inner
        // 32dp square, not the full 48dp box.
        val iconModifier = Modifier.size(48.dp).padding(8.dp)
            .clickable {
                // The action is built when the icon is tapped, not during composition, so it
                // reflects the item at click time.
                onAction(
                    item.createThreatAction(),
                )
            }
        Image(
            painter = painterResource(DeviceIcons.info),
            contentDescription = stringResource(StringResourceIds.button_details),
            modifier = iconModifier,
        )
    }
}

@Composable
private fun EventDetails(item: EventCenterItem) {
    // The icon sits at its own size, then a 20dp gap, then the text column weighted to fill the
    // remaining width.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        EventDetailsIcon(
            item.icon,
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = colorResource(ColorIds.threat_list_row_description_text_color),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                item.subTitle,
                color = colorResource(ColorIds.threat_list_row_sub_text_color),
                fontSize = 13.sp,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 15.sp,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun EventDetailsDescription(
    description: TextDescription,
) {
    // Both description variants become an AnnotatedString, so a single Text call renders either.
    val text = when (description) {
        is TextDescription.PlainText -> buildAnnotatedString {
            append(description.text)
        }
        is TextDescription.TextWithBold -> buildAnnotatedString {
            // Parts are joined with single spaces, e.g. prefix "Found", boldText "3 apps", suffix
            // "today" gives "Found 3 apps today" with only "3 apps" bold; the spaces are added
            // even when prefix or suffix is empty.
            append(description.prefix)
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(description.boldText)
            }
            append(" ")
            append(description.suffix)
        }
    }

    Text(
        text = text,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(
            color = colorResource(ColorIds.threat_list_row_description_text_color),
            fontSize = 16.sp,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 19.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
    )
}

@Composable
private fun EventDetailsIcon(
    iconSource: IconSource,
) {
    when (iconSource) {
        is IconSource.ResourceIcon -> {
            // Resource icons are drawn at a fixed 60dp, scaled to fit without cropping.
            Image(
                modifier = Modifier.size(size = 60.dp),
                painter = painterResource(iconSource.resourceId),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
        }
        is IconSource.AppIcon, is IconSource.ApkIcon -> {
            // Both branches share this call, which depends on AppIcon and ApkIcon also being
            // AppSource; the cast fails at runtime for any other type.
            AsyncAppIcon(
                iconSource as AppSource
            )
        }
    }
}

@Composable
private fun ActionButtons(item: EventCenterItem, onAction: (ThreatCardAction) -> Unit,) {
    // false gives a fixed-width main button plus a centered text button; true delegates to
    // AtoActionButtons with equal-width buttons.
    when(item.isAtoButton) {
        false -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The main label comes only from labelRes, upper-cased; the label override that
                // AtoActionButtons checks is not consulted here.
                HarmonyButton(
                    onClick = { onAction(item.mainActionButton) },
                    content = {
                        Text(
                            text = stringResource(item.mainActionButton.labelRes)
                                .uppercase()
                        )
                    },
                    modifier = Modifier.width(200.dp)
                )
                // With no second action the row holds only the 200dp main button; otherwise the
                // second action fills the rest of the row and is centered in it.
                item.secondActionButton?.let { action ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        AppTextButton(
                            onClick = { onAction(action) },
                            content = {
                                Text(
                                    stringResource(action.labelRes)
                                        .uppercase()
                                )
                            }
                        )
                        // The indicator is placed in the same centered Box, so it draws over the
                        // text button rather than beside it.
                        if (item.showIgnoreProgress) {
                            CircularProgressIndicator()
                        }
                    }
                }
            }
        }
        true -> {
            AtoActionButtons(
                button1 = item.mainActionButton,
                button2 = item.secondActionButton,
                onAction = onAction
            )
        }
    }
}

  /**
   * Lays out one or two primary buttons that share the row by weight, each showing label when
   * non-null and labelRes otherwise.
   */
  @Composable
fun AtoActionButtons(
    button1: ThreatCardAction,
    button2: ThreatCardAction?,
    onAction: (ThreatCardAction) -> Unit
) {
      Row(
          modifier = Modifier.fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically
      ) {
          HarmonyButton(
              onClick = { onAction(button1) },
              content = {
                  Text(text = button1.label ?: stringResource(button1.labelRes))
              },
              modifier = Modifier.weight(1f)
          )

          if (button2 != null) {
              // With weights 1, 0.05 and 1, a 410dp row gives each button 200dp and the gap 10dp;
              // without button2, button1 alone takes the full width.
              Spacer(Modifier.weight(0.05f))
              HarmonyButton(
                  onClick = { onAction(button2) },
                  modifier = Modifier.weight(1f),
                  content = {
                      Text(text = button2.label ?: stringResource(button2.labelRes))
                  }
              )
          }
      }
  }

/*
 * Lays out a step screen as a full-height column. From top to bottom it shows an icon, a centered
 * title, an optional description, a card of caller-supplied content that fills the leftover
 * height, and a row of caller-supplied buttons beneath it. Callers pass drawable and string
 * resource ids, which are resolved here.
 */
package app.onboarding3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.emphasized

@Composable
internal fun StepScreen(
  iconRes: Int,
  titleRes: Int,
  descriptionRes: Int? = null,
  buttons: @Composable RowScope.() -> Unit,
  cardContent: @Composable () -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(10.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Spacer(modifier = Modifier.height(40.dp))
    // The icon is decorative, so a null contentDescription keeps it out of accessibility services.
    Image(painter = painterResource(id = iconRes), contentDescription = null)

    Spacer(modifier = Modifier.height(14.dp))
    Text(
      text = stringResource(id = titleRes),
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.titleLarge.emphasized()
    )

    // Without a description the title is followed by a 28dp gap. With one, 8dp above and 16dp
    // below surround the text.
    if (descriptionRes != null) {
      Spacer(modifier = Modifier.height(8.dp))
      Text(
        text = stringResource(id = descriptionRes),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge
      )
      Spacer(modifier = Modifier.height(16.dp))
    } else {
      Spacer(modifier = Modifier.height(28.dp))
    }


    // weight(1f) makes this box absorb the remaining column height, which pushes the buttons to
    // the bottom. The card only wraps its content and sits at the top of that space.
    Box(
      modifier = Modifier.weight(1f),
      contentAlignment = Alignment.TopCenter
    ) {
      Card(
        modifier = Modifier
          .fillMaxWidth()
      ) {
        Box(
          modifier = Modifier
            .padding(24.dp),
          contentAlignment = Alignment.TopCenter
        ) {
          cardContent()
        }
      }
    }

    Spacer(modifier = Modifier.height(24.dp))
    // Buttons are drawn in RowScope, so callers can size them with weight. Otherwise they pack
    // from the start edge.
    Row(
      modifier = Modifier
        .fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      buttons()
    }
  }
}

/*
 * Renders a screen from a single NorleVanUiState. NorleVanScreen hands a padded column to
 * LoadingScreen along with isLoading, and that column stacks the header above the content. The
 * header shows an optional icon, a bold title and subtitle, and a divider. The content lists each
 * DescriptionItem in a LazyColumn, followed by an optional red extraData line. Every composable
 * here is stateless and reads only the state passed in, so any change on screen must come through
 * a new NorleVanUiState.
 */
package app.norlevan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.LoadingScreen
import app.res.ColorIds

@Composable
fun NorleVanScreen(state: NorleVanUiState) {
    // The column below is passed as the trailing content lambda, with state.isLoading as the flag
    // LoadingScreen receives.
    LoadingScreen(state.isLoading) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorIds.inner_screen_background))
                .padding(horizontal = 20.dp, vertical = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header comes first, so the icon, titles and divider sit above the description
            // list.
            NorleVanHeader(state)
            Spacer(modifier = Modifier.width(10.dp))
            NorleVanContent(state)
        }
    }
}

@Composable
fun NorleVanContent(state: NorleVanUiState) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentPadding = PaddingValues(vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null key makes rows keyed by position, so reordering descriptionItems recomposes rows
        // by index rather than by item identity.
        items(
            items = state.descriptionItems,
            key = null,
            itemContent = { item -> ThreatFactorDescriptionView(item) }
        )
    }
    // With the default empty string this block is skipped, so extraData appears only when the
    // state sets it.
    if (state.extraData.isNotEmpty()) {
        Spacer(modifier = Modifier.width(10.dp))

        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = state.extraData,
            fontSize = 15.sp,
            color = Color.Red
        )
    }
}

@Composable
fun NorleVanHeader(state: NorleVanUiState) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null iconRes no image is drawn, but the 10 dp spacer below still indents the
        // titles.
        state.iconRes?.let {
            Image(
                modifier = Modifier.size(36.dp),
                painter = painterResource(id = it),
                contentScale = ContentScale.FillHeight,
                contentDescription = "threat icon"
            )
        }

        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = state.title, fontWeight = FontWeight.Bold, fontSize = 20.sp, color = Color.Red)
            Text(text = state.subTitle, fontSize = 16.sp, color = Color.Red)
        }
    }
    // The divider is emitted after the Row and spans the full width beneath the header.
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 1.dp),
        thickness = 1.dp,
        color = colorResource(ColorIds.screen_divider)
    )
}

@Composable
fun ThreatFactorDescriptionView(item: DescriptionItem) {
    // The Text-level Color.Red applies only to spans without their own color, so the space and the
    // description use it while riskText keeps its resource color.
    Text(
        text = buildAnnotatedString {
            // Risk label is drawn in its own color, followed by the plain description
            withStyle(style = SpanStyle(color = colorResource(item.riskColorRes))) {
                append(item.riskText)
            }
            // The space keeps the two parts apart: riskText "High" and text "x" render as "High
            // x", with only "High" in the risk color.
            append(" ")
            append(item.text)
        },
        fontSize = 16.sp,
        lineHeight = 20.sp,
        color = Color.Red
    )
}

/*
 * A Compose screen for picking a problem category: a title above a row of two category tiles and a
 * wide OTHER tile. Each tile is a rounded, clickable surface that passes its category to the
 * shared onCategoryClick callback.
 */
package report_problem.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obvoza.log.report_problem.Category
import app.resources2.StringResourceIds

@Composable
fun CategoryText(category: Category, onCategoryClick: (Category) -> Unit, modifier: Modifier = Modifier) {
    // clip comes before clickable, so the click ripple is drawn inside the 20dp rounded corners.
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .clickable { onCategoryClick(category) }
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The label is the string resource that the category's displayName refers to.
            Text(text = stringResource(category.displayName))
        }
    }
}

@Composable
fun ProblemCategoryScreen(onCategoryClick: (Category) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()) {

        Text(text = stringResource(StringResourceIds.report_problem_choose_category), modifier = Modifier.fillMaxWidth(), style = MaterialTheme.typography.titleMedium)
        // The row and the OTHER tile each take weight 1 in the column, so they split the height
        // left below the title equally.
        Row(horizontalArrangement = Arrangement.spacedBy(16f.dp), verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()) {
            // Equal weights give each of the two tiles half the row width, and fillMaxHeight
            // stretches them to the row's height.
            CategoryText(Category.NETWORK_AND_CONNECTIVITY, onCategoryClick, modifier = Modifier.weight(1f).fillMaxHeight())
            CategoryText(Category.REGISTRATION, onCategoryClick, modifier = Modifier.weight(1f).fillMaxHeight())
        }

        CategoryText(Category.OTHER, onCategoryClick, modifier = Modifier.weight(1f).fillMaxWidth())
    }
}

/*
 * Defines two composable lambdas. One shows the device maker and model beside an icon. The other
 * renders HistorySummaryContent with a fixed HistorySummaryState and passes it a callback. When
 * that callback runs with the types, risk flag and reload flag, showHistoryList shows a short
 * toast describing the request. The Context is read from LocalContext during composition and
 * captured by the callback.
 */
package app.history.filter

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.obvoza.security.fox.R
import app.history.HistorySummaryState
import com.gallarix.core.policy.enums.RiskLevel

val deviceInfoLambdaValue: @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The image has no content description.
        Image(
            painterResource(R.drawable.device),
            null
        )
        // Maker and model are joined by a newline, so they render on two lines.
        Text(Build.MANUFACTURER + "\n" + Build.MODEL)
    }
}

val filterLambdaValue: @Composable () -> Unit = {
    val historySummary: HistorySummaryState = HistorySummaryState(
        "8 Dec 2019 - 12 Dec 2019",
        null,
        false,
        true,
        4,
        6,
        2,
        true,
        27,
        74,
        RiskLevel.NN,
        50000,
        74,
        RiskLevel.NN,
        300,
        1,
        RiskLevel.NN,
        true,
        45634,
        5,
        RiskLevel.NN,
        0,
        RiskLevel.NN
    )
    val context: Context = LocalContext.current
    HistorySummaryContent(historySummary) { typesToShow2, showOnlyWithRisk2, forceReload2 ->
        showHistoryList(context, typesToShow2, showOnlyWithRisk2, forceReload2)
    }
}

private fun showHistoryList(
    context: Context,
    typesToShow2: List<*>,
    showOnlyWithRisk2: Boolean,
    forceReload2: Boolean
) {
    // The message lists typesToShow2 through its toString and the risk flag.
    Toast.makeText(
        context,
        "Opening history list [typesToShow=" + typesToShow2 + ", showOnlyWithRisk=" + showOnlyWithRisk2 + "]",
        Toast.LENGTH_SHORT
    ).show()
}

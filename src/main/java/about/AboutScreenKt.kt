/*
 * Renders an about screen listing app and device details plus privacy links, backed by an
 * AboutViewModel built with the Android view-model factory. AboutScreen reads the view model's
 * state and passes it to AboutScreenContent. Link taps go to the view model's onLinkClick and come
 * back as events on linkClicks, which a launched effect collects to open each URL. Each detail row
 * copies its value to the clipboard on a long press.
 */
package about

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import components.AppTextButton
import app.util.WebLinks
import app.log.LogCategory
import app.logging.logError
import com.obvoza.security.fox.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun AboutScreen() {
    // The application context is cast to Application because AndroidViewModelFactory.getInstance
    // takes one.
    val app = LocalContext.current.applicationContext as Application
    val viewModel: AboutViewModel = viewModel(factory = ViewModelProvider.AndroidViewModelFactory.getInstance(app))
    // remember keeps the same state holder across recompositions, and the by delegate re-reads its
    // current value, so the screen recomposes when the view model updates it.
    val aboutState by remember { viewModel.state }
    val context = LocalContext.current

    // Keyed on Unit, the collection starts once when the screen enters composition and is
    // cancelled with the effect's scope when it leaves.
    LaunchedEffect(Unit) {
        viewModel.linkClicks
            .onEach {
                // The catch keeps one failing link from ending the flow collection, so later
                // clicks still open.
                try {
                    WebLinks.openWebUrl(context, it)
                } catch (e: Exception) {
                    logError(LogCategory.SETTINGS, "Error in opening link: [$it]", e)
                }
            }
            .launchIn(this)
    }
    // Taps don't open URLs here; they reach the view model first and return through linkClicks.
    AboutScreenContent(
        aboutState = aboutState,
        openWebUrl = viewModel::onLinkClick
    )
}

@Composable
internal fun AboutScreenContent(
    aboutState: AboutState,
    openWebUrl: (PrivacyLink) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(R.drawable.ic_cp_mobile_security_logo),
            contentDescription = null
        )
        // weight(1f) gives the scrolling details the space left under the logo, so the logo stays
        // fixed while only the details scroll.
        Content(
            aboutState = aboutState,
            modifier = Modifier.weight(1f),
            openWebUrl = openWebUrl
        )
    }
}

@Composable
private fun Content(
    aboutState: AboutState,
    modifier: Modifier,
    openWebUrl: (PrivacyLink) -> Unit
) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Item(
            title = R.string.about_version,
            value = aboutState.version
        )
        Item(
            title = R.string.about_policy,
            value = aboutState.policy
        )
        Item(
            title = R.string.about_server_address,
            value = aboutState.serverAddress
        )
        // Optional identifiers add a row only when non-null, in the order device ID, Infinity
        // Portal ID, dashboard ID.
        aboutState.deviceId?.let {
            Item(title = R.string.about_device_id, value = it)
        }
        aboutState.infinityPortalId?.let {
            Item(
                title = R.string.about_infinity_portal_id,
                value = it
            )
        }
        aboutState.dashboardId?.let {
            Item(title = R.string.about_dashboard_id, value = it)
        }
        // The privacy notice button appears only when the state carries a notice link, while the
        // privacy policy button below is always shown.
        aboutState.privacyNotice?.let {
            AppTextButton(
                onClick = {
                    openWebUrl(it)
                }
            ) {
                Text(text = stringResource(R.string.privacy_notice))
            }
        }
        AppTextButton(
            onClick = {
                openWebUrl(PrivacyLink.PrivacyPolicy)
            }
        ) {
            Text(text = stringResource(R.string.we_protect_your_privacy))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Item(
    @StringRes title: Int,
    value: String,
    onClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val titleText = stringResource(title)
    // A plain tap runs onClick only when one is given; no call in this screen passes one.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                // A long press copies the value to the clipboard
                onLongClick = { copyToClipboard(context, titleText, value) },
                onClick = {
                    onClick?.let { it() }
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = titleText, textAlign = TextAlign.Start)
        Text(
            text = value,
            modifier = Modifier.alpha(0.7f),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * The row title becomes the clip label, and a short toast confirms the copy.
 */
private fun copyToClipboard(
    context: Context,
    label: String,
    value: String,
) {
    // The !! throws a NullPointerException if the clipboard service is unavailable, so the toast
    // is then skipped.
    context.getSystemService(ClipboardManager::class.java)!!
        .setPrimaryClip(
            ClipData.newPlainText(label, value)
        )
    Toast.makeText(context, R.string.copied_text, Toast.LENGTH_SHORT).show()
}

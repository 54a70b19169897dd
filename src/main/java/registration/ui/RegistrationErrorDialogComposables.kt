/*
 * Holds three fixed button contents, each showing one string resource as Text; as RowScope lambdas
 * stored in an object, they are built once and can be passed straight to a button's content slot.
 */
package registration.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResourceIds

/**
 * Button labels used by the registration error dialog.
 */
internal object RegistrationErrorDialogComposables {
  /**
   * Looks up the string during composition, so the label follows the current locale.
   */
  internal val retryButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(StringResourceIds.retry))
  }

  /**
   * Uses the same resource id as the cancel label in the work profile dialog.
   */
  internal val cancelButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(StringResourceIds.cancel))
  }

  internal val closeButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(StringResourceIds.close_text))
  }
}

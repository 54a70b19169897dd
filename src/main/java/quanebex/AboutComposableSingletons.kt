package quanebex

import androidx.compose.runtime.Composable

import about.AboutScreen

import app.theme.AppTheme

object AboutComposableSingletons {
  // About screen wrapped in the app theme.
  @JvmField
  var themedAboutContent: @Composable () -> Unit = {
      // aboutContent is read only when this lambda is invoked, after the object has finished
      // initializing, so declaring it below does not yield null.
      AppTheme(aboutContent)
  }

  @JvmField
  var aboutContent: @Composable () -> Unit = {
      AboutScreen()
  }
}

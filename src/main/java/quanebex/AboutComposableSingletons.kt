package quanebex

import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2

import about.AboutScreen

import theme.AppTheme

import p1.h_2

object AboutComposableSingletons {
  // About screen wrapped in the app theme.
  @JvmField
  var themedAboutContent: Function2<m_2, Int, Unit> = h_2.c(
      2051484155, false) { composer: m_2, it: Int ->
    if (composer.o(it and 3 != 2, it and 1)) {
      if (w_2.P()) {
        w_2.Y(2051484155, it, -1,
            "com.obvoza.components.fragments.quanebex.ComposableSingletons${'$'}AboutFragmentKt.lambda${'$'}2051484155.<anonymous> (AboutFragment.kt:13)")
      }
      // aboutContent is read only when this lambda is invoked, after the object has finished
      // initializing, so declaring it below does not yield null.
      AppTheme.applyTheme(aboutContent, composer, 6)
      if (w_2.P()) {
        w_2.X()
      }
    } else {
      composer.K()
    }
  } as Function2<m_2, Int, Unit>

  /**
   * The test (it and 3) != 2 is false only when the low two bits equal 2; it = 6 gives false, it =
   * 7 gives true.
   */
  @JvmField
  var aboutContent: Function2<m_2, Int, Unit> = h_2.c(
      -780825077, false) { composer: m_2, it: Int ->
    if (composer.o(it and 3 != 2, it and 1)) {
      if (w_2.P()) {
        w_2.Y(-780825077, it, -1,
            "com.obvoza.components.fragments.quanebex.ComposableSingletons${'$'}AboutFragmentKt.lambda${'$'}-780825077.<anonymous> (AboutFragment.kt:14)")
      }
      AboutScreen(composer, 0)
      if (w_2.P()) {
        w_2.X()
      }
    } else {
      composer.K()
    }
  } as Function2<m_2, Int, Unit>
}

/*
 * Holds composable lambdas that render the suspend dialog's fixed labels, plus a screen with a
 * Suspend button and a result line. Each public field wraps one private function through
 * ComposableLambdaKt.c. suspendDialogContent draws a column holding the button and a "Result: "
 * text, and while the showing holder is true it also calls SuspendVpnDialogKt.suspendVpnDialog.
 * The button sets showing to true. Three dialog callbacks write a description into resultText and
 * set showing to false, while the feedback callback only shows a Toast. These two holders are the
 * only state the callbacks share.
 */
package app.chooser

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.d2_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.j5_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.s4_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import f1.TextKt

import g0.Arrangement
import g0.RowScope
import g0.x_2

import p1.ComposableLambdaKt

import q3.j_2

import u2.g_2

import app.resources2.StringResourceIds

import app.composables.HarmonyButtonKt

import s2.d0_2

import g0.ColumnKt

import u1.Alignment

object SuspendVpnComposables {
  @JvmField
  var okButtonLambda: (RowScope, m_2, Int) -> Unit =
    ComposableLambdaKt.c(-1572872513, false) { rowScope: RowScope, composer: m_2, changed: Int ->
      okButton(rowScope, composer, changed)
    } as (RowScope, m_2, Int) -> Unit

  @JvmField
  var cancelButtonLambda: (RowScope, m_2, Int) -> Unit =
    ComposableLambdaKt.c(1936096893, false) { rowScope: RowScope, composer: m_2, changed: Int ->
      cancelButton(rowScope, composer, changed)
    } as (RowScope, m_2, Int) -> Unit

  @JvmField
  var suspendVpnTitleLambda: (m_2, Int) -> Unit =
    ComposableLambdaKt.c(-1883428776, false) { composer: m_2, changed: Int ->
      suspendVpnTitle(composer, changed)
    } as (m_2, Int) -> Unit

  /**
   * Used as the Suspend button's content inside suspendDialogContent, and no getter returns it.
   */
  @JvmField
  var suspendLabelLambda: (RowScope, m_2, Int) -> Unit =
    ComposableLambdaKt.c(-1511564794, false) { rowScope: RowScope, composer: m_2, changed: Int ->
      suspendLabel(rowScope, composer, changed)
    } as (RowScope, m_2, Int) -> Unit

  @JvmField
  var suspendDialogContentLambda: (m_2, Int) -> Unit =
    ComposableLambdaKt.c(954496787, false) { composer: m_2, changed: Int ->
      suspendDialogContent(composer, changed)
    } as (m_2, Int) -> Unit

  /**
   * Mask example: changed = 16 gives 16 and 17 = 16, so the first argument to composer.o is false,
   * while changed = 0 or 17 makes it true.
   */
  private fun okButton(rowScope: RowScope, composer: m_2, changed: Int): Unit {
    // Skips the body when the composer reports nothing to recompose
    if (composer.o((changed and 17) != 16, changed and 1)) {
      if (w_2.P()) {
        w_2.Y(-1572872513, changed, -1, "com.obvoza.vpn.suspend.ComposableSingletons\$SuspendVpnDialogKt.lambda$-1572872513.<anonymous> (SuspendVpnDialog.kt:150)")
      }
      TextKt.j(a3.h_2.c(StringResourceIds.ok, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
      if (w_2.P()) {
        w_2.X()
      }
    } else {
      // Taken when composer.o returns false, so no text is emitted on that pass.
      composer.K()
    }
  }

  private fun cancelButton(rowScope: RowScope, composer: m_2, changed: Int): Unit {
    if (composer.o((changed and 17) != 16, changed and 1)) {
      if (w_2.P()) {
        w_2.Y(1936096893, changed, -1, "com.obvoza.vpn.suspend.ComposableSingletons\$SuspendVpnDialogKt.lambda$1936096893.<anonymous> (SuspendVpnDialog.kt:155)")
      }
      TextKt.j(a3.h_2.c(StringResourceIds.cancel, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
      if (w_2.P()) {
        w_2.X()
      }
    } else {
      composer.K()
    }
  }

  /**
   * Unlike the other labels, this text is the literal "Suspend" rather than a string resource, so
   * it is not translated.
   */
  private fun suspendLabel(rowScope: RowScope, composer: m_2, changed: Int): Unit {
    if (composer.o((changed and 17) != 16, changed and 1)) {
      if (w_2.P()) {
        w_2.Y(-1511564794, changed, -1, "com.obvoza.vpn.suspend.ComposableSingletons\$SuspendVpnDialogKt.lambda$-1511564794.<anonymous> (SuspendVpnDialog.kt:260)")
      }
      TextKt.j("Suspend", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
      if (w_2.P()) {
        w_2.X()
      }
    } else {
      composer.K()
    }
  }

  /**
   * Without a RowScope the mask becomes 3 against 2: changed = 2 gives 2 and 3 = 2, so composer.o
   * gets false, while changed = 0 or 3 gives true.
   */
  private fun suspendVpnTitle(composer: m_2, changed: Int): Unit {
    if (composer.o((changed and 3) != 2, changed and 1)) {
      if (w_2.P()) {
        w_2.Y(-1883428776, changed, -1, "com.obvoza.vpn.suspend.ComposableSingletons\$SuspendVpnDialogKt.lambda$-1883428776.<anonymous> (SuspendVpnDialog.kt:159)")
      }
      TextKt.j(a3.h_2.c(StringResourceIds.suspend_vpn, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
      if (w_2.P()) {
        w_2.X()
      }
    } else {
      composer.K()
    }
  }

  /**
   * Control runs from the button to openDialog, which shows the dialog, and then one callback
   * writes resultText and, unless it is the feedback callback, hides the dialog again.
   */
  private fun suspendDialogContent(composer: m_2, changed: Int): Unit {
    if (composer.o((changed and 3) != 2, changed and 1)) {
      if (w_2.P()) {
        w_2.Y(954496787, changed, -1, "com.obvoza.vpn.suspend.ComposableSingletons\$SuspendVpnDialogKt.lambda$954496787.<anonymous> (SuspendVpnDialog.kt:250)")
      }
      var showingState = composer.B()
      // A new holder is made only when composer.B() returns the same object as m_2.a.a(), and it
      // is then passed to composer.s(). Otherwise the object composer.B() returns is cast and used
      // as the holder.
      if (showingState === m_2.a.a()) {
        showingState = s4_2.i(false, null, 2, null)
        composer.s(showingState)
      }
      val showing = showingState as d2_2<Boolean>
      // Same pattern, and the empty start makes the first result line read just "Result: ".
      var resultTextState = composer.B()
      if (resultTextState === m_2.a.a()) {
        resultTextState = s4_2.i("", null, 2, null)
        composer.s(resultTextState)
      }
      val resultText = resultTextState as d2_2<String>
      val modifier = f_2.f(androidx.compose.foundation.layout.e_2.n(d_2.a_5, s3.h_2.q(8)), 0.0f, 1, null)
      val measurePolicy: d0_2 = ColumnKt.a(Arrangement.a.c(), Alignment.a.g(), composer, 54)
      val hashCode = androidx.compose.runtime.h_2.b(composer, 0).hashCode()
      val localMap: i0_2 = composer.q()
      val materializedModifier = androidx.compose.ui.c_2.e(composer, modifier)
      val nodeFactory = g_2.f0
      val constructor: () -> g_2 = nodeFactory.a()
      // Column layout node: create or reuse it, then apply policy, locals, key hash and modifier
      if (composer.j() == null) {
        androidx.compose.runtime.h_2.d()
      }
      composer.G()
      if (composer.e()) {
        composer.J(constructor)
      } else {
        composer.r()
      }
      val updater = j5_2.a(composer)
      j5_2.b(updater, measurePolicy, nodeFactory.c())
      j5_2.b(updater, localMap, nodeFactory.e())
      val setCompositeKeyHash = nodeFactory.b()
      // The hash is written only when updater.e() is true or the stored updater.B() differs from
      // it, so an unchanged hash is not set again.
      if (updater.e() || updater.B() != hashCode) {
        updater.s(hashCode)
        updater.f(hashCode, setCompositeKeyHash)
      }
      j5_2.b(updater, materializedModifier, nodeFactory.d())
      val columnScope = x_2.a
      // The click lambda captures only showing, and it is built under the same condition as the
      // holders.
      var onSuspendClick = composer.B()
      if (onSuspendClick === m_2.a.a()) {
        onSuspendClick = { openDialog(showing) }
        composer.s(onSuspendClick)
      }
      HarmonyButtonKt.HarmonyButton(onSuspendClick as () -> Unit, null, false, null, null, null, null, null, suspendLabelLambda, composer, 100663302, 254)
      // Example: after the dialog calls chooseApp with 30, this reads "Result: Choose App
      // [minutes=30]".
      val resultTextUi = "Result: " + getResultText(resultText)
      val textAlign = j_2.h(j_2.b.a())
      TextKt.j(resultTextUi, null, 0L, null, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 261118)
      // This follows the button and the result text, and the dialog block runs after it.
      composer.u()
      // Each branch passes its own key to composer.U, and both branches end at composer.O().
      if (isShowing(showing)) {
        composer.U(-1564095739)
        val context = composer.m(AndroidCompositionLocals_androidKt.g())
        var onDismiss = composer.B()
        if (onDismiss === m_2.a.a()) {
          onDismiss = { dismissDialog(resultText, showing) }
          composer.s(onDismiss)
        }
        var onSuspend = composer.B()
        if (onSuspend === m_2.a.a()) {
          onSuspend = { caller: String, minutes: Int, reason: String? ->
            confirmSuspend(resultText, showing, caller, minutes, reason)
          }
          composer.s(onSuspend)
        }
        var onChooseApp = composer.B()
        if (onChooseApp === m_2.a.a()) {
          onChooseApp = { minutes: Int -> chooseApp(resultText, showing, minutes) }
          composer.s(onChooseApp)
        }
        // onFeedback captures context, so unlike the three callbacks above it is also rebuilt
        // whenever composer.D(context) returns true.
        val contextChanged = composer.D(context)
        var onFeedback = composer.B()
        if (contextChanged || onFeedback === m_2.a.a()) {
          onFeedback = { minutes: Int, feedback: SuspendFeedback ->
            showFeedbackToast(context, minutes, feedback)
          }
          composer.s(onFeedback)
        }
        // The durations 5, 30, 120 and -1 are passed as given. Each callback reaches one of the
        // private handlers below, which share showing and resultText with the button.
        SuspendVpnDialogKt.suspendVpnDialog(
          onDismiss as () -> Unit,
          onSuspend as (String, Int, String?) -> Unit,
          onChooseApp as (Int) -> Unit,
          onFeedback as (Int, SuspendFeedback) -> Unit,
          intArrayOf(5, 30, 120, -1), true, composer, 197046)
      } else {
        composer.U(-1574386065)
      }
      composer.O()
      if (w_2.P()) {
        w_2.X()
      }
    } else {
      composer.K()
    }
  }

  private fun isShowing(`$showing$delegate`: d2_2<Boolean>): Boolean = `$showing$delegate`.value

  private fun openDialog(`$showing$delegate`: d2_2<Boolean>): Unit {
    setShowing(`$showing$delegate`, true)
  }

  private fun setShowing(`$showing$delegate`: d2_2<Boolean>, value: Boolean): Unit {
    `$showing$delegate`.value = value
  }

  private fun getResultText(`$resultText$delegate`: d2_2<String>): String = `$resultText$delegate`.value

  private fun setResultText(`$resultText$delegate`: d2_2<String>, value: String): Unit {
    `$resultText$delegate`.value = value
  }

  /**
   * Hides the dialog and records "Dismissed", so the line then reads "Result: Dismissed".
   */
  private fun dismissDialog(`$resultText$delegate`: d2_2<String>, `$showing$delegate`: d2_2<Boolean>): Unit {
    setShowing(`$showing$delegate`, false)
    setResultText(`$resultText$delegate`, "Dismissed")
  }

  /**
   * Example: caller "x", 120 minutes and a null reason give "Suspend [caller=x, minutes=120,
   * reason=null]", because string templates print null as the word null.
   */
  private fun confirmSuspend(
    `$resultText$delegate`: d2_2<String>,
    `$showing$delegate`: d2_2<Boolean>,
    caller: String,
    minutes: Int,
    reason: String?
  ): Unit {
    setResultText(`$resultText$delegate`, "Suspend [caller=$caller, minutes=$minutes, reason=$reason]")
    setShowing(`$showing$delegate`, false)
  }

  /**
   * Unlike confirmSuspend, it records only the minutes, with no caller or reason.
   */
  private fun chooseApp(`$resultText$delegate`: d2_2<String>, `$showing$delegate`: d2_2<Boolean>, minutes: Int): Unit {
    setResultText(`$resultText$delegate`, "Choose App [minutes=$minutes]")
    setShowing(`$showing$delegate`, false)
  }

  /**
   * Duration 0 is Toast.LENGTH_SHORT, and the feedback prints by its enum name, e.g.
   * "feedback=NO_ISSUE". showing and resultText are left unchanged.
   */
  private fun showFeedbackToast(context: Context, minutes: Int, feedback: SuspendFeedback): Unit {
    Toast.makeText(context, "Feedback confirmed [minutes=$minutes, feedback=$feedback]", 0).show()
  }

  /**
   * Only three of the five fields have getters, and each returns the field as it is currently
   * assigned.
   */
  fun getOkButtonLambda(): (RowScope, m_2, Int) -> Unit = okButtonLambda

  fun getSuspendVpnTitleLambda(): (m_2, Int) -> Unit = suspendVpnTitleLambda

  fun getCancelButtonLambda(): (RowScope, m_2, Int) -> Unit = cancelButtonLambda
}

/*
 * Builds the navigation action from the history summary to the history list. The companion's
 * actionGoToHistoryList wraps the three values in a private NavDirections. Its bundle holds the
 * type names under types_to_show and two booleans: one for the risk filter and one for the
 * drop-down menu.
 */
package com.obvoza.history.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.resources2.ViewIdRes

class HistorySummaryDirections {
  private data class ActionGoToHistoryList(
    public val typesToShow: Array<out String>,
    public val showOnlyWithRisk: Boolean,
    public val hideDropDownMenu: Boolean,
  ) : NavDirections {
    /**
     * This is the navigation graph action that the direction triggers.
     */
    public override val actionId: Int = ViewIdRes.action_go_to_history_list

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so changes made to a returned bundle are not kept.
        val result = Bundle()
        result.putBoolean("show_only_with_risk", this.showOnlyWithRisk)
        result.putStringArray("types_to_show", this.typesToShow)
        result.putBoolean("hide_drop_down_menu", this.hideDropDownMenu)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionGoToHistoryList) return false
      // compares the array reference, not its contents
      if (typesToShow != other.typesToShow) return false
      if (showOnlyWithRisk != other.showOnlyWithRisk) return false
      if (hideDropDownMenu != other.hideDropDownMenu) return false
      return true
    }

    public override fun hashCode(): Int {
      // The array adds to the hash through its contents. Each later field is then folded in with a
      // factor of 31.
      var result = typesToShow.contentHashCode()
      result = 31 * result + showOnlyWithRisk.hashCode()
      result = 31 * result + hideDropDownMenu.hashCode()
      return result
    }
  }

  public companion object {
    public fun actionGoToHistoryList(
      typesToShow: Array<out String>,
      showOnlyWithRisk: Boolean,
      hideDropDownMenu: Boolean,
    ): NavDirections = ActionGoToHistoryList(typesToShow, showOnlyWithRisk, hideDropDownMenu)
  }
}

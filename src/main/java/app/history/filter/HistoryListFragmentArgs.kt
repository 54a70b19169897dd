/*
 * Carries three navigation arguments and rebuilds them from a Bundle. types_to_show is required,
 * while the two flags default to false when absent. Equality, hashing and toString treat the
 * string array by its content rather than by reference.
 */
package app.history.filter

import android.os.Bundle

import androidx.navigation.NavArgs

class HistoryListFragmentArgs(
    val typesToShow: Array<String>,
    val showOnlyWithRisk: Boolean,
    val hideDropDownMenu: Boolean
): NavArgs {
    companion object {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun fromBundle(bundle: Bundle): HistoryListFragmentArgs {
        // The class loader is set before any value is read from the bundle.
        bundle.classLoader = HistoryListFragmentArgs::class.java.classLoader
        val __showOnlyWithRisk : Boolean
        // A missing key yields false rather than an error, so for example a bundle holding only
        // types_to_show still passes this step.
        if (bundle.containsKey("show_only_with_risk")) {
            __showOnlyWithRisk = bundle.getBoolean("show_only_with_risk")
        } else {
            __showOnlyWithRisk = false
        }
        val __typesToShow : kotlin.Array<kotlin.String>?
        if (bundle.containsKey("types_to_show")) {
            __typesToShow = bundle.getStringArray("types_to_show")
            // The key may be present but hold a null array. That case throws just like a missing
            // key, so typesToShow is never null.
            if (__typesToShow == null) {
                throw IllegalArgumentException("Argument \"types_to_show\" is marked as non-null but was passed a null value.")
            }
        } else {
          throw IllegalArgumentException("Required argument \"types_to_show\" is missing and does not have an android:defaultValue")
        }
        val __hideDropDownMenu : Boolean
        if (bundle.containsKey("hide_drop_down_menu")) {
            __hideDropDownMenu = bundle.getBoolean("hide_drop_down_menu")
        } else {
            __hideDropDownMenu = false
        }
        return HistoryListFragmentArgs(typesToShow = __typesToShow, showOnlyWithRisk = __showOnlyWithRisk, hideDropDownMenu = __hideDropDownMenu)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
        return true
    }
    if (other == null || this::class != other::class) {
        return false
    }

    other as HistoryListFragmentArgs

    // contentEquals compares elements, so two instances holding separate arrays with the same
    // strings in the same order are equal.
    if (!typesToShow.contentEquals(other.typesToShow)) return false
    if (showOnlyWithRisk != other.showOnlyWithRisk) return false
    if (hideDropDownMenu != other.hideDropDownMenu) return false

    return true
  }

  override fun hashCode(): Int {
    // Uses contentHashCode so that instances equal under the rule above also hash alike. Each flag
    // is then folded in with the multiplier 31.
    var result = typesToShow.contentHashCode()
    result = 31 * result + (showOnlyWithRisk.hashCode())
    result = 31 * result + (hideDropDownMenu.hashCode())
    return result
  }

  override fun toString(): String {
    return "HistoryListFragmentArgs(typesToShow=${typesToShow.contentToString()}, " +
            "showOnlyWithRisk=${showOnlyWithRisk}, " +
            "hideDropDownMenu=${hideDropDownMenu})"
  }
}

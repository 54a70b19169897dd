/*
 * Carries the single navigation argument of the problem description screen and rebuilds it from a
 * Bundle. fromBundle requires a non-null "category" entry and throws IllegalArgumentException when
 * the entry is absent or null.
 */
package report_problem.ui

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.obvoza.log.report_problem.Category
import java.io.Serializable

public data class ProblemDescriptionFragmentArgs(
  public val category: Category,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ProblemDescriptionFragmentArgs {
      // Setting the class loader lets the bundle unmarshal Category from the app's own classes.
      bundle.classLoader = ProblemDescriptionFragmentArgs::class.java.classLoader
      val __category : Category
      if (bundle.containsKey("category")) {
        // This tests the Category type, not the stored value. A type implementing neither
        // Parcelable nor Serializable fails with UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Category::class.java) ||
            Serializable::class.java.isAssignableFrom(Category::class.java)) {
          __category = bundle.get("category") as Category?
              ?: throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return ProblemDescriptionFragmentArgs(__category)
    }
  }
}

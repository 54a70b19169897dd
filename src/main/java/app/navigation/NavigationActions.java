/*
 * Builds the navigation directions that lead from the private access dashboard to the networks
 * screen, as an action that carries no arguments.
 */
package app.navigation;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import app.res.ViewIds;

public class NavigationActions {

    public static NavDirections networksAction() {
        // A new directions object is created on each call; its arguments bundle stays empty
        // because ActionOnlyNavDirections holds only the action id.
        return new ActionOnlyNavDirections(ViewIds.action_privateAccessDashboardFragment_to_networksFragment);
    }
}

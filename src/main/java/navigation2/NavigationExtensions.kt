/*
 * Thin wrappers over Compose Navigation that take NavDestination objects instead of raw routes and
 * pass each destination's route string through to NavHost and composable unchanged.
 */
package navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

@Composable
fun HarmonyNavHost(
    navController: NavHostController,
    startDestination: NavDestination,
    builder: NavGraphBuilder.() -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startDestination.route,
        builder = builder
    )
}

/**
 * The content lambda receives the back stack entry for this route when the destination is shown.
 */
fun NavGraphBuilder.composeDestination(
    destination: NavDestination,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    composable(
        route = destination.route,
        content = content
    )
}

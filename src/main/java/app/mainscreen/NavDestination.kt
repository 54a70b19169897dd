/*
 * Sealed set of four singleton destinations, named like NavCategory's four values.
 */
package app.mainscreen

sealed class NavDestination {
    data object Device : NavDestination()
    data object Apps : NavDestination()
    data object Network : NavDestination()
    data object Files : NavDestination()
}

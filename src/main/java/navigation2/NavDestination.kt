/*
 * A screen target identified by the route string the navigation helpers use.
 */
package navigation2

interface NavDestination {
  val route: String
}

/*
 * Identifies the tapped bottom-bar entry; BottomNavBar passes one per click.
 */
package app.mainscreen

enum class NavCategory {
    Device,
    Apps,
    Network,
    Files,
}

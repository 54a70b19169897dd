/*
 * Holds the int ids of five navigation graph resources; ViewIdRes has fields with some of the same
 * names but different values.
 */
package app.resources2;

public final class NavGraphRes {
    public static int history_nav_graph = 2131820544;
    public static int main_nav_graph = 2131820545;
    public static int sase_nav_graph = 2131820546;
    public static int settings_nav_graph = 2131820547;
    public static int threat_center_nav_graph = 2131820548;
}

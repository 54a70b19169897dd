/*
 * Holds the int ids of four menu resources as public static fields, read by name.
 */
package app.resources2;

public final class MenuRes {
    public static int history_list_menu = 2131689472;
    public static int history_summary_menu = 2131689473;
    public static int main_activity_menu = 2131689474;
    public static int toolbar_menu = 2131689475;
}

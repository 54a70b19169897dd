/*
 * Two static int fields named for browser actions context menu dimensions.
 */
package res;

public final class BrowserActionsDimens {
   public static int browser_actions_context_menu_max_width = 2131165270;
   public static int browser_actions_context_menu_min_padding = 2131165271;
}

/*
 * Holds layout ids as mutable static ints sharing the prefix 0x7f0d, listed alphabetically with
 * values rising in the same order.
 */
package app.res;

public final class LayoutIds {
    /**
     * activity_auth and activity_auth_screen are adjacent at 0x7f0d001c and 0x7f0d001d.
     */
    public static int activity_auth = 0x7f0d001c;

    public static int activity_auth_screen = 0x7f0d001d;

    public static int activity_login_enterprise = 0x7f0d001f;

    public static int activity_main = 0x7f0d0020;

    public static int activity_on_boarding = 0x7f0d0021;

    public static int dialog_logout_confirm_simple = 0x7f0d015e;

    public static int env_setup_activity = 0x7f0d0162;

    public static int fragment_logout_confirm_code = 0x7f0d0167;

    public static int fragment_onboarding = 0x7f0d0168;

    public static int fragment_settings = 0x7f0d016a;

    /**
     * The five item_ entries take consecutive values 0x7f0d029d to 0x7f0d02a1.
     */
    public static int item_network_header = 0x7f0d029d;

    public static int item_network_item = 0x7f0d029e;

    public static int item_onboarding_new = 0x7f0d029f;

    public static int item_settings_general = 0x7f0d02a0;

    public static int item_settings_network = 0x7f0d02a1;

    /**
     * The four settings_ view holder entries and simple_progress_dialog fill 0x7f0d0525 to
     * 0x7f0d0529 in a row.
     */
    public static int settings_clickable_text_view_holder = 0x7f0d0525;

    public static int settings_divider_view_holder = 0x7f0d0526;

    public static int settings_subtitle_view_holder = 0x7f0d0527;

    public static int settings_title_view_holder = 0x7f0d0528;

    public static int simple_progress_dialog = 0x7f0d0529;
}

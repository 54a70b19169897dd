/*
 * Gives drawable ids as mutable static ints, all sharing the prefix 0x7f08 and rising in the same
 * order as their alphabetically sorted names, from activity_login_edit at 0x7f080097 to splash_map
 * at 0x7f0801a3.
 */
package app.res;

public final class DrawableIds {
    public static int activity_login_edit = 0x7f080097;

    public static int back_button = 0x7f08009c;

    public static int button_shadow = 0x7f0800a7;

    public static int close = 0x7f0800b1;

    /**
     * Four variants of one icon name occupy consecutive values 0x7f0800f2 through 0x7f0800f5.
     */
    public static int harmony_icon = 0x7f0800f2;

    public static int harmony_icon_grayed_out = 0x7f0800f3;

    public static int harmony_icon_monochrome = 0x7f0800f4;

    public static int harmony_logo_white = 0x7f0800f5;

    /**
     * The five ic_connect entries run from 0x7f080104 to 0x7f080108 without gaps; after them the
     * ic_ values skip ahead, e.g. ic_diagnose at 0x7f08010f.
     */
    public static int ic_connected = 0x7f080104;

    public static int ic_connecting = 0x7f080105;

    public static int ic_connection_connected = 0x7f080106;

    public static int ic_connection_disabled = 0x7f080107;

    public static int ic_connection_disconnected = 0x7f080108;

    public static int ic_diagnose = 0x7f08010f;

    public static int ic_dns_filter_circle = 0x7f080110;

    public static int ic_empty_state = 0x7f080112;

    public static int ic_exit = 0x7f080113;

    public static int ic_expand = 0x7f080114;

    public static int ic_globe = 0x7f080117;

    public static int ic_help = 0x7f080118;

    public static int ic_icon_split_circle = 0x7f080119;

    public static int ic_locked = 0x7f08011d;

    public static int ic_logout = 0x7f08011e;

    public static int ic_menu = 0x7f080122;

    public static int ic_no_network = 0x7f080128;

    public static int ic_round_error = 0x7f080131;

    public static int ic_rounded_arrow_back = 0x7f080132;

    public static int ic_settings = 0x7f080136;

    /**
     * ic_shield_circle, ic_shield_full and ic_split_tunnel hold 0x7f080138 to 0x7f08013a in a row.
     */
    public static int ic_shield_circle = 0x7f080138;

    public static int ic_shield_full = 0x7f080139;

    public static int ic_split_tunnel = 0x7f08013a;

    public static int main_bg = 0x7f08014b;

    public static int rounded_border = 0x7f080193;

    public static int rounded_edittext_background = 0x7f08019a;

    public static int search_icon = 0x7f08019f;

    public static int sign_in_sase = 0x7f0801a1;

    public static int splash_map = 0x7f0801a3;
}

/*
 * Holds ids as mutable static ints in the 0x7f0a range, listed alphabetically with values rising
 * in the same order, from 0x7f0a005d for the first entry to 0x7f0a035c for vp_slides.
 */
package app.res;

public final class ViewIds {
    public static int action_privateAccessDashboardFragment_to_networksFragment = 0x7f0a005d;

    public static int auth_button = 0x7f0a007b;

    public static int auth_screen = 0x7f0a007c;

    public static int b_end = 0x7f0a0086;

    public static int b_right_icons = 0x7f0a0087;

    public static int bottom = 0x7f0a008f;

    public static int brand_logo = 0x7f0a0094;

    /**
     * The six btn_ entries fill 0x7f0a009d to 0x7f0a00a2 without gaps.
     */
    public static int btn_action = 0x7f0a009d;

    public static int btn_cancel = 0x7f0a009e;

    public static int btn_connect = 0x7f0a009f;

    public static int btn_logout = 0x7f0a00a0;

    public static int btn_next = 0x7f0a00a1;

    public static int btn_signout = 0x7f0a00a2;

    public static int description = 0x7f0a0140;

    public static int endpoint_title = 0x7f0a016c;

    /**
     * error_description, error_title and error_view sit at 0x7f0a0171, 0x7f0a0173 and 0x7f0a0174,
     * so a gap of one separates the first two.
     */
    public static int error_description = 0x7f0a0171;

    public static int error_title = 0x7f0a0173;

    public static int error_view = 0x7f0a0174;

    public static int et_code = 0x7f0a0176;

    public static int et_url = 0x7f0a0177;

    public static int f_boarding = 0x7f0a017d;

    public static int f_loading_anim_content = 0x7f0a017e;

    public static int footer_text = 0x7f0a018e;

    /**
     * The iv_ values 0x7f0a01c6 to 0x7f0a01cd step unevenly: iv_icon at 0x7f0a01cb and iv_split at
     * 0x7f0a01cd each follow a skipped value.
     */
    public static int iv_close = 0x7f0a01c6;

    public static int iv_crash_help = 0x7f0a01c7;

    public static int iv_custom_dns = 0x7f0a01c8;

    public static int iv_dns_filter = 0x7f0a01c9;

    public static int iv_icon = 0x7f0a01cb;

    public static int iv_split = 0x7f0a01cd;

    public static int loading_image = 0x7f0a01e1;

    public static int loading_text = 0x7f0a01e3;

    /**
     * log_in, login_switcher, login_top_filler and the entry after them take consecutive ids
     * 0x7f0a01e6 to 0x7f0a01e9.
     */
    public static int log_in = 0x7f0a01e6;

    public static int login_switcher = 0x7f0a01e7;

    public static int login_top_filler = 0x7f0a01e8;

    public static int lottie_animation = 0x7f0a01e9;

    public static int nav_host_fragment = 0x7f0a022b;

    public static int networksFragment = 0x7f0a0237;

    public static int none = 0x7f0a023e;

    public static int p81_nav_graph = 0x7f0a025e;

    public static int privateAccessDashboardFragment = 0x7f0a0271;

    public static int rv_settings = 0x7f0a0291;

    /**
     * s_always_on, s_reports and save_button run from 0x7f0a0292 to 0x7f0a0294, just after
     * rv_settings at 0x7f0a0291.
     */
    public static int s_always_on = 0x7f0a0292;

    public static int s_reports = 0x7f0a0293;

    public static int save_button = 0x7f0a0294;

    /**
     * The three showcase_ entries hold 0x7f0a02b8 to 0x7f0a02ba.
     */
    public static int showcase_button = 0x7f0a02b8;

    public static int showcase_sub_text = 0x7f0a02b9;

    public static int showcase_title_text = 0x7f0a02ba;

    public static int siv_edit = 0x7f0a02bc;

    public static int spinner = 0x7f0a02cc;

    public static int subtitle = 0x7f0a02ea;

    public static int til_url = 0x7f0a0318;

    public static int title = 0x7f0a031a;

    public static int top = 0x7f0a0321;

    public static int triangle = 0x7f0a032f;

    /**
     * The eleven tv_ entries take every id from 0x7f0a0330 to 0x7f0a033a.
     */
    public static int tv_1 = 0x7f0a0330;

    public static int tv_code = 0x7f0a0331;

    public static int tv_code_label = 0x7f0a0332;

    public static int tv_connected = 0x7f0a0333;

    public static int tv_error_message = 0x7f0a0334;

    public static int tv_locked_1 = 0x7f0a0335;

    public static int tv_message = 0x7f0a0336;

    public static int tv_name = 0x7f0a0337;

    public static int tv_text = 0x7f0a0338;

    public static int tv_title = 0x7f0a0339;

    public static int tv_version = 0x7f0a033a;

    public static int underline = 0x7f0a0345;

    /**
     * The four v_ entries are consecutive at 0x7f0a034b to 0x7f0a034e; vp_slides then ends the
     * table at 0x7f0a035c.
     */
    public static int v_anim = 0x7f0a034b;

    public static int v_indicators = 0x7f0a034c;

    public static int v_reports = 0x7f0a034d;

    public static int v_vpn_always = 0x7f0a034e;

    public static int vp_slides = 0x7f0a035c;
}

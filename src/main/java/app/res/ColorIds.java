/*
 * Lists color ids as mutable static ints in two parts: literal values sharing the prefix 0x7f06,
 * and fields copied from R.color entries of the same name. Both parts are sorted by name. The
 * literal values ascend with the names, from alert500 at 0x7f06001c to white_button_background at
 * 0x7f060455.
 */
package app.res;

import com.obvoza.security.fox.R;

public final class ColorIds {
    public static int alert500 = 0x7f06001c;

    public static int black = 0x7f060024;

    public static int blue_button_background = 0x7f060025;

    public static int button_login_text = 0x7f060030;

    public static int button_select_location = 0x7f060033;

    public static int color_bg_connect_button = 0x7f060041;

    public static int color_bottom_nav_text = 0x7f060042;

    public static int color_icon_connect_button = 0x7f060043;

    public static int color_nav_icon = 0x7f060044;

    public static int color_nav_text = 0x7f060045;

    public static int confirmation_code = 0x7f06004e;

    /**
     * The three default_circle_indicator entries sit at consecutive values 0x7f06004f to
     * 0x7f060051.
     */
    public static int default_circle_indicator_fill_color = 0x7f06004f;

    public static int default_circle_indicator_page_color = 0x7f060050;

    public static int default_circle_indicator_stroke_color = 0x7f060051;

    public static int divider_background = 0x7f060088;

    public static int enter_code_title = 0x7f06008c;

    public static int green_button_background = 0x7f0600ba;

    public static int lotus = 0x7f0600c5;

    /**
     * primary100 to primary600 map onto six consecutive values, 0x7f060406 to 0x7f06040b, so each
     * step of 100 in the name adds one to the id.
     */
    public static int primary100 = 0x7f060406;

    public static int primary200 = 0x7f060407;

    public static int primary300 = 0x7f060408;

    public static int primary400 = 0x7f060409;

    public static int primary500 = 0x7f06040a;

    public static int primary600 = 0x7f06040b;

    /**
     * The secondary numbers skip 200, 300 and 700, yet the six values 0x7f060423 to 0x7f060428
     * have no gaps, so the number in a name cannot be worked out from the id or the other way
     * round.
     */
    public static int secondary100 = 0x7f060423;

    public static int secondary400 = 0x7f060424;

    public static int secondary500 = 0x7f060425;

    public static int secondary600 = 0x7f060426;

    public static int secondary800 = 0x7f060427;

    public static int secondary900 = 0x7f060428;

    public static int settings_item_icon_color = 0x7f06042f;

    public static int settings_item_text_color = 0x7f060430;

    public static int settings_network_item_text_color = 0x7f060431;

    public static int success500 = 0x7f060434;

    public static int switch_track_color = 0x7f06043c;

    public static int transparent = 0x7f06044a;

    public static int warning500 = 0x7f060451;

    public static int white = 0x7f060454;

    public static int white_button_background = 0x7f060455;

    /** Read by callers but missing from the table above: the linked ids. */
    public static int check_point_pink = R.color.check_point_pink;
    /**
     * These initializers, like the one for check_point_pink, run once when ColorIds is initialized
     * and copy each int at that moment; later changes to either the field here or its R.color
     * source do not reach the other.
     */
    public static int grey = R.color.grey;
    public static int info = R.color.info;
    public static int inner_row_divider_color = R.color.inner_row_divider_color;
    public static int inner_screen_background = R.color.inner_screen_background;
    public static int main_background = R.color.main_background;
    public static int main_screen_text_color = R.color.main_screen_text_color;
    public static int notification_bar_color = R.color.notification_bar_color;
    public static int risk = R.color.risk;
    public static int risk_title_color = R.color.risk_title_color;
    public static int row_background = R.color.row_background;
    public static int row_text_color = R.color.row_text_color;
    public static int safe = R.color.safe;
    public static int safe_title_color = R.color.safe_title_color;
    public static int scan_progress_bar = R.color.scan_progress_bar;
    public static int screen_divider = R.color.screen_divider;
    public static int slider_header_background = R.color.slider_header_background;
    public static int text_dark_gray_color = R.color.text_dark_gray_color;
    /**
     * The tf_description entries follow alphabetical order, so high, low and medium risk appear in
     * that sequence rather than by level.
     */
    public static int tf_description_high_risk = R.color.tf_description_high_risk;
    public static int tf_description_low_risk = R.color.tf_description_low_risk;
    public static int tf_description_medium_risk = R.color.tf_description_medium_risk;
    public static int threat = R.color.threat;
    public static int threat_list_row_description_text_color = R.color.threat_list_row_description_text_color;
    public static int threat_list_row_sub_text_color = R.color.threat_list_row_sub_text_color;
    public static int threat_title_color = R.color.threat_title_color;
    public static int widget_bg = R.color.widget_bg;
}

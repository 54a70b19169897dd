/*
 * Holds int ids for style and theme resources as public static fields, so code can apply a style
 * or theme by id. Underscores in names such as AppTheme_NoActionBar stand where resource style
 * names use dots, following the usual Android resource naming. Some names also occur in
 * StyleableRes or ViewIdRes with other types or values, so a field must be taken from the class
 * that matches the kind of resource needed.
 */
package app.resources2;

public final class StyleRes {
    /**
     * The same name in StyleableRes is an int array of attribute ids; this field is a single style
     * id, and the two cannot be swapped.
     */
    public static int AVLoadingIndicatorView = 2132082688;
    public static int AppTheme = 2132082701;
    public static int AppTheme_AppBarOverlay = 2132082702;
    public static int AppTheme_NoActionBar = 2132082703;
    public static int AppTheme_PopupOverlay = 2132082704;
    public static int AppTheme_Switch = 2132082705;
    public static int AppTheme_Translucent_NoActionBar_FullScreen = 2132082706;
    public static int CancelScanStyle = 2132083001;
    public static int RatingBar = 2132083099;
    public static int RobotoLightTextViewStyle = 2132083100;
    public static int Theme_MyApp_OssLicenses = 2132083484;
    public static int TitleTextViewStyle = 2132083607;
    public static int ToolbarStyle = 2132083608;
    public static int about_text_title_style = 2132084027;
    public static int accessibility_text = 2132084028;
    public static int ato_passcode_text_style = 2132084029;
    public static int ato_registration_key_text_style = 2132084030;
    public static int ato_text = 2132084031;
    public static int black_background = 2132084032;
    public static int button = 2132084033;
    public static int button_rounded = 2132084034;
    public static int button_rounded_small = 2132084035;
    public static int default_button_text_style = 2132084036;
    public static int dialog_theme = 2132084037;
    public static int dialogbox_caption = 2132084038;
    public static int dialogbox_text = 2132084039;
    public static int inner_screen_style = 2132084040;
    public static int settings_text = 2132084041;
    /**
     * step_row_number and step_row_text also appear in ViewIdRes with different values; a style id
     * and a view id are not interchangeable even when their names match.
     */
    public static int step_row_number = 2132084042;
    public static int step_row_text = 2132084043;
    public static int threat_list_row_description_text = 2132084044;
    public static int threat_list_row_sub_text = 2132084045;
    public static int threat_list_row_text = 2132084046;
    public static int threat_list_row_text_dark = 2132084047;
    public static int threat_list_row_text_multi_line = 2132084048;
    public static int threat_list_row_title_text = 2132084049;
    public static int welcome_editbox = 2132084050;
}

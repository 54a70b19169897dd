/*
 * Maps view, fragment destination, navigation action and navigation graph names to int ids as
 * public static fields, so code can look up views, destinations and actions by id. The values rise
 * down the table but with gaps, so no id can be computed from another by offset. Several names
 * match fields in NavGraphRes or StyleRes while holding different values, so the class a field
 * comes from matters as much as its name.
 */
package app.resources2;

public final class ViewIdRes {
    /**
     * Several destinations come in pairs with a _global twin, such as about_fragment and
     * about_fragment_global; each twin holds its own id and is a separate entry, not an alias.
     */
    public static int about_fragment = 2131361807;
    public static int about_fragment_global = 2131361808;
    /**
     * The action_ entries name navigation actions and have ids of their own, distinct from
     * destinations with similar names: action_go_to_about is 2131361858 while about_fragment is
     * 2131361807.
     */
    public static int action_go_back_to_settings = 2131361857;
    public static int action_go_to_about = 2131361858;
    public static int action_go_to_app_analysis = 2131361859;
    public static int action_go_to_app_chooser = 2131361860;
    public static int action_go_to_app_report = 2131361861;
    public static int action_go_to_attribute_fragment = 2131361862;
    public static int action_go_to_certificates_fragment = 2131361863;
    public static int action_go_to_combined_settings_screen = 2131361864;
    public static int action_go_to_history = 2131361865;
    public static int action_go_to_history_list = 2131361866;
    public static int action_go_to_link_scanning = 2131361867;
    public static int action_go_to_local_file_fragment = 2131361868;
    public static int action_go_to_main_screen = 2131361869;
    public static int action_go_to_private_access_dashboard_screen = 2131361870;
    public static int action_go_to_problem_description = 2131361871;
    public static int action_go_to_problem_description_global = 2131361872;
    public static int action_go_to_property_fragment = 2131361873;
    public static int action_go_to_report_problem = 2131361874;
    public static int action_go_to_settings = 2131361875;
    public static int action_go_to_summary_report_settings = 2131361876;
    public static int action_go_to_threat_center = 2131361877;
    public static int action_go_to_whats_new = 2131361878;
    /**
     * The only camel-case action name in the table; it keeps its name as it stands, so code must
     * use this exact spelling rather than the action_go_to pattern.
     */
    public static int action_privateAccessDashboardFragment_to_networksFragment = 2131361885;
    /**
     * Sits in the action run but does not follow the action_go_to prefix used by most entries
     * around it.
     */
    public static int action_settings = 2131361886;
    public static int activate_vpn = 2131361889;
    public static int app_analysis_fragment = 2131361906;
    public static int app_chooser_fragment = 2131361907;
    public static int app_report_fragment = 2131361908;
    public static int appbar = 2131361909;
    public static int arrow = 2131361911;
    public static int attribute_fragment = 2131361914;
    public static int btnDialogLeft = 2131361946;
    public static int btnDialogRight = 2131361947;
    public static int btnDialogThird = 2131361948;
    public static int certificates_fragment = 2131361965;
    public static int certificates_fragment_global = 2131361966;
    public static int cl_toolbar = 2131362067;
    public static int clear_events = 2131362068;
    public static int combined_settings_fragment = 2131362076;
    public static int counter = 2131362092;
    /**
     * customer_logo and customer_logo_old are separate ids, as are toolbar and toolbar_old; the
     * _old entries are distinct view ids, not aliases of the newer ones.
     */
    public static int customer_logo = 2131362098;
    public static int customer_logo_old = 2131362099;
    public static int debug_menu_recycler = 2131362104;
    public static int dialogMessage = 2131362118;
    public static int dialogTitle = 2131362119;
    public static int expandable_item = 2131362170;
    public static int expandable_title = 2131362171;
    public static int fl_center_content = 2131362187;
    public static int full_history = 2131362194;
    public static int history = 2131362213;
    public static int history_list_fragment = 2131362214;
    /**
     * Shares its name with NavGraphRes.history_nav_graph but holds a different value, and the same
     * holds for main_nav_graph, settings_nav_graph and threat_center_nav_graph below: these are
     * ids within this table, those are navigation resource ids, so one cannot be passed where the
     * other is expected.
     */
    public static int history_nav_graph = 2131362215;
    public static int history_summary_fragment = 2131362216;
    public static int inner_data = 2131362235;
    public static int iv_center_bg = 2131362243;
    public static int iv_center_logo = 2131362244;
    public static int iv_center_path = 2131362245;
    public static int iv_drawer_menu = 2131362250;
    public static int iv_settings = 2131362252;
    public static int link_scanning_fragment = 2131362270;
    public static int loading_indicator = 2131362274;
    public static int local_file_fragment = 2131362276;
    public static int main_layout = 2131362285;
    public static int main_nav_graph = 2131362286;
    public static int main_screen_fragment = 2131362287;
    public static int message = 2131362313;
    public static int nav_host_fragment = 2131362347;
    public static int networksFragment = 2131362359;
    public static int okButton = 2131362373;
    /**
     * Has no NavGraphRes counterpart, while NavGraphRes.sase_nav_graph has none in this table.
     */
    public static int p81_nav_graph = 2131362398;
    public static int persistent_events_recycler = 2131362410;
    public static int privateAccessDashboardFragment = 2131362417;
    public static int problem_category_fragment = 2131362418;
    public static int problem_category_fragment_global = 2131362419;
    public static int problem_description_fragment = 2131362420;
    public static int problem_description_fragment_global = 2131362421;
    public static int property_fragment = 2131362425;
    public static int qr_button_frame = 2131362426;
    public static int register_with_qr_button = 2131362433;
    public static int sbmLogo = 2131362456;
    public static int scan_link = 2131362458;
    public static int search = 2131362465;
    public static int search_bar = 2131362467;
    public static int settings = 2131362479;
    public static int settings_fragment = 2131362480;
    public static int settings_nav_graph = 2131362481;
    public static int split_main_fragment = 2131362511;
    public static int status = 2131362527;
    public static int statusLabel = 2131362528;
    /**
     * Same names as the StyleRes entries step_row_number and step_row_text but different values:
     * these identify views, those identify styles.
     */
    public static int step_row_number = 2131362529;
    public static int step_row_text = 2131362530;
    public static int sub_title = 2131362534;
    public static int summary_report_settings_fragment = 2131362539;
    public static int summary_report_settings_fragment_global = 2131362540;
    public static int suspend_vpn = 2131362542;
    public static int switch_profile = 2131362546;
    public static int tab_layout = 2131362548;
    public static int threat_center = 2131362581;
    public static int threat_center_fragment = 2131362582;
    public static int threat_center_nav_graph = 2131362583;
    public static int title = 2131362586;
    public static int toolbar = 2131362590;
    public static int toolbar_old = 2131362591;
    public static int toolbar_title = 2131362592;
    public static int update = 2131362633;
    public static int view_pager = 2131362643;
    public static int whats_new = 2131362654;
    public static int whats_new_fragment = 2131362655;
}

/*
 * Holds string ids as mutable static ints, every value beginning with 0x7f14. Entries are sorted
 * by name and values climb in that same order, from app at 0x7f140064 to unknown at 0x7f1404ef, so
 * related names form runs of adjacent ids with jumps between runs. Because the fields are not
 * final, code reading them gets the current value at run time rather than an inlined literal.
 */
package app.res;

public final class StringIds {
    /**
     * app at 0x7f140064 and app_short at 0x7f140082 are neighbours by name but 30 ids apart.
     */
    public static int app = 0x7f140064;

    public static int app_short = 0x7f140082;

    /**
     * This and the three auth_ entries below take consecutive ids 0x7f140094 to 0x7f140097.
     */
    public static int auth0_domain = 0x7f140094;

    public static int auth_scheme = 0x7f140095;

    public static int auth_title = 0x7f140096;

    public static int auth_waiting = 0x7f140097;

    public static int cancel = 0x7f1400bf;

    /**
     * The 22 connect_ entries fill every value from 0x7f1400e6 to 0x7f1400fb; the connecting and
     * reconnecting forms each sit beside their _status and _to variants because of the name sort.
     */
    public static int connect_agent_button = 0x7f1400e6;

    public static int connect_change_network = 0x7f1400e7;

    public static int connect_closing_status = 0x7f1400e8;

    public static int connect_connect = 0x7f1400e9;

    public static int connect_connect_to = 0x7f1400ea;

    public static int connect_connected_status = 0x7f1400eb;

    public static int connect_connected_to = 0x7f1400ec;

    public static int connect_connecting = 0x7f1400ed;

    public static int connect_connecting_status = 0x7f1400ee;

    public static int connect_connecting_to = 0x7f1400ef;

    public static int connect_disconnect = 0x7f1400f0;

    public static int connect_disconnected_status = 0x7f1400f1;

    public static int connect_notification_network_text = 0x7f1400f2;

    public static int connect_reconnecting = 0x7f1400f3;

    public static int connect_reconnecting_status = 0x7f1400f4;

    public static int connect_reconnecting_to = 0x7f1400f5;

    /**
     * The four connect_stats entries hold 0x7f1400f6 to 0x7f1400f9.
     */
    public static int connect_stats_external_ip = 0x7f1400f6;

    public static int connect_stats_internal_ip = 0x7f1400f7;

    public static int connect_stats_location = 0x7f1400f8;

    public static int connect_stats_time = 0x7f1400f9;

    public static int connect_status_text = 0x7f1400fa;

    public static int connect_title = 0x7f1400fb;

    /**
     * The three error_ values step by two, 0x7f140133, 0x7f140135 and 0x7f140137, so ids here are
     * not always contiguous.
     */
    public static int error_confirmation_code_incorrect = 0x7f140133;

    public static int error_message_no_connection = 0x7f140135;

    public static int error_title = 0x7f140137;

    public static int loading = 0x7f1401e9;

    public static int login_auth0_change_workspace_scheme = 0x7f1401f1;

    public static int login_button_text = 0x7f1401f2;

    /**
     * Twelve login_error causes have a _message and _title pair on adjacent ids, message first by
     * sort order, such as forbidden at 0x7f1401f8 and 0x7f1401f9; ten others, like
     * account_expired, have only a message.
     */
    public static int login_error_account_expired_message = 0x7f1401f3;

    public static int login_error_authorization_dpc_message = 0x7f1401f4;

    public static int login_error_authorization_dpc_title = 0x7f1401f5;

    public static int login_error_device_deauthorized_message = 0x7f1401f6;

    public static int login_error_device_limit_reached_message = 0x7f1401f7;

    public static int login_error_forbidden_message = 0x7f1401f8;

    public static int login_error_forbidden_title = 0x7f1401f9;

    public static int login_error_ids_different_message = 0x7f1401fa;

    public static int login_error_ids_different_title = 0x7f1401fb;

    public static int login_error_jwt_invalid_message = 0x7f1401fc;

    public static int login_error_jwt_invalid_title = 0x7f1401fd;

    public static int login_error_license_expired_message = 0x7f1401fe;

    public static int login_error_license_expired_title = 0x7f1401ff;

    public static int login_error_max_session_limit_message = 0x7f140200;

    public static int login_error_max_session_limit_title = 0x7f140201;

    /**
     * login_error_message at 0x7f140202 and login_error_title at 0x7f14020e are twelve ids apart,
     * since other login_error names sort between them.
     */
    public static int login_error_message = 0x7f140202;

    public static int login_error_no_available_license_message = 0x7f140203;

    public static int login_error_no_available_license_title = 0x7f140204;

    public static int login_error_no_license_message = 0x7f140205;

    public static int login_error_no_workspace_message = 0x7f140206;

    public static int login_error_not_allowed_message = 0x7f140207;

    public static int login_error_not_allowed_title = 0x7f140208;

    /**
     * The four login_error_sdp messages take consecutive ids 0x7f140209 to 0x7f14020c.
     */
    public static int login_error_sdp_channel_message = 0x7f140209;

    public static int login_error_sdp_device_deleted_message = 0x7f14020a;

    public static int login_error_sdp_session_revoked_message = 0x7f14020b;

    public static int login_error_sdp_user_deleted_message = 0x7f14020c;

    public static int login_error_timeout_message = 0x7f14020d;

    public static int login_error_title = 0x7f14020e;

    public static int login_error_unauthorized_message = 0x7f14020f;

    public static int login_error_unauthorized_title = 0x7f140210;

    public static int login_error_user_not_found_message = 0x7f140211;

    public static int login_error_user_not_found_title = 0x7f140212;

    public static int login_error_workspace_name_invalid_message = 0x7f140213;

    public static int login_error_workspace_name_invalid_title = 0x7f140214;

    public static int login_error_workspace_not_found_message = 0x7f140215;

    public static int login_error_workspace_not_found_title = 0x7f140216;

    public static int login_footer_link_text = 0x7f140217;

    public static int login_footer_text = 0x7f140218;

    public static int login_sign_in = 0x7f140219;

    public static int login_subtitle = 0x7f14021a;

    public static int login_title = 0x7f14021b;

    /**
     * logout and its five logout_ variants run from 0x7f14021c to 0x7f140221, directly after the
     * login_ block ends at 0x7f14021b.
     */
    public static int logout = 0x7f14021c;

    public static int logout_code_label = 0x7f14021d;

    public static int logout_code_message = 0x7f14021e;

    public static int logout_code_title = 0x7f14021f;

    public static int logout_simple_message = 0x7f140220;

    public static int logout_simple_title = 0x7f140221;

    /**
     * The main_ entries occupy twelve consecutive ids, 0x7f140279 to 0x7f140284.
     */
    public static int main_disabled_card_subtitle_high_risk = 0x7f140279;

    public static int main_disabled_card_subtitle_network_protection_inactive = 0x7f14027a;

    public static int main_disabled_card_title_high_risk = 0x7f14027b;

    public static int main_disabled_card_title_network_protection_inactive = 0x7f14027c;

    public static int main_logged_in_card_always_on = 0x7f14027d;

    public static int main_logged_in_card_title = 0x7f14027e;

    public static int main_logged_out_card_button_text = 0x7f14027f;

    public static int main_logged_out_card_subtitle = 0x7f140280;

    public static int main_logged_out_card_title = 0x7f140281;

    public static int main_tab_home = 0x7f140282;

    public static int main_tab_networks = 0x7f140283;

    public static int main_tab_settings = 0x7f140284;

    /**
     * The ten networks_ entries run without gaps from 0x7f14031b to 0x7f140324.
     */
    public static int networks_connect = 0x7f14031b;

    public static int networks_connected = 0x7f14031c;

    public static int networks_empty_search = 0x7f14031d;

    public static int networks_private = 0x7f14031e;

    public static int networks_quick = 0x7f14031f;

    public static int networks_search_for_networks_hint = 0x7f140320;

    public static int networks_shared = 0x7f140321;

    public static int networks_title = 0x7f140322;

    public static int networks_unavailable = 0x7f140323;

    public static int networks_unavailable_descr = 0x7f140324;

    /**
     * ok at 0x7f140342 and onboarding_finish at 0x7f140344 have one skipped id between them.
     */
    public static int ok = 0x7f140342;

    public static int onboarding_finish = 0x7f140344;

    public static int onboarding_next = 0x7f140345;

    /**
     * Within each onboarding page the _text id sorts just before the _title id, so a page's text
     * and title are adjacent, e.g. page 1 at 0x7f140346 and 0x7f140347, page 4 at 0x7f14034c and
     * 0x7f14034d.
     */
    public static int onboarding_page_1_text = 0x7f140346;

    public static int onboarding_page_1_title = 0x7f140347;

    public static int onboarding_page_2_text = 0x7f140348;

    public static int onboarding_page_2_title = 0x7f140349;

    public static int onboarding_page_3_text = 0x7f14034a;

    public static int onboarding_page_3_title = 0x7f14034b;

    public static int onboarding_page_4_text = 0x7f14034c;

    public static int onboarding_page_4_title = 0x7f14034d;

    public static int private_dns_feature_content_desc = 0x7f1403d8;

    /**
     * quit and its three quit_ entries hold 0x7f1403e9 through 0x7f1403ec.
     */
    public static int quit = 0x7f1403e9;

    public static int quit_dialog_message = 0x7f1403ea;

    public static int quit_dialog_title = 0x7f1403eb;

    public static int quit_progress_dialog_title = 0x7f1403ec;

    /**
     * save at 0x7f140428 is the only entry between quit_progress_dialog_title and the settings_
     * run.
     */
    public static int save = 0x7f140428;

    /**
     * The settings_ values have gaps, such as 0x7f14044c to 0x7f14044e and 0x7f140452 to
     * 0x7f140459, so neighbouring names need not have neighbouring ids.
     */
    public static int settings_always_on = 0x7f14044b;

    public static int settings_always_on_descr = 0x7f14044c;

    public static int settings_app_version = 0x7f14044e;

    public static int settings_crash_report = 0x7f140451;

    public static int settings_disable_sign_out = 0x7f140452;

    public static int settings_sase_sign_out = 0x7f140459;

    public static int settings_set_by_admin = 0x7f14045a;

    public static int settings_tab_device_security = 0x7f140462;

    public static int settings_tab_private_access = 0x7f140463;

    /**
     * The three setup_ entries are consecutive at 0x7f140467 to 0x7f140469, as are the three
     * sign_out entries at 0x7f140471 to 0x7f140473.
     */
    public static int setup_choose_env = 0x7f140467;

    public static int setup_env_already_exist = 0x7f140468;

    public static int setup_type_base_domain_url = 0x7f140469;

    public static int sign_out = 0x7f140471;

    public static int sign_out_progress_dialog_description = 0x7f140472;

    public static int sign_out_progress_dialog_title = 0x7f140473;

    public static int split_tunnel_feature_content_desc = 0x7f14049c;

    /**
     * unknown holds the largest value in this table, 0x7f1404ef.
     */
    public static int unknown = 0x7f1404ef;
}

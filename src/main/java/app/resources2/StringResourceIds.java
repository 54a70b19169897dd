/*
 * Gives code a set of public static int fields, each holding the integer id of one string
 * resource, so a string can be picked by field name and passed wherever the platform expects a
 * resource id. Most values are numeric literals declared in ascending order from 2132017152 to
 * 2132018483, and the ids rise as the names compare character by character. A closing group
 * instead takes its values from R.string. The class has no methods and no per-instance state. Its
 * only state is these fields, all of which are assigned when the class is first initialized.
 */
package app.resources2;

import com.obvoza.security.fox.R;

/**
 * The fields are not final, so Java treats none of them as a constant expression. They cannot
 * appear as switch case labels or annotation values, and each read loads the field's current value
 * at run time instead of a number inlined into the caller. A literal here names the intended
 * string only while the packaged resource table still gives that string the same number. If a
 * build assigns different ids, these literals keep the old numbers and would select other strings,
 * whereas the last group equals whatever the matching R.string field holds.
 */
public final class StringResourceIds {
  /**
   * Lowest literal in the table. In hex, 2132017152 is 0x7F140000, which the platform's
   * package-type-entry id layout reads as top byte 0x7F, type byte 0x14 and entry 0x0000. The
   * entry index of any literal below is its value minus 2132017152. For example, about is
   * 2132017197 - 2132017152 = 45, which is 0x7F14002D.
   */
  public static int NA = 2132017152;
  
  /**
   * First of 17 RegError fields, which hold the consecutive ids 2132017153 through 2132017169 with
   * no break. Their suffixes run from 1 to 20, but no field is named RegError12, RegError16 or
   * RegError17, so a name formed from an arbitrary number in that range may not exist here.
   */
  public static int RegError1 = 2132017153;
  
  /**
   * Comes right after RegError1 and well before RegError2 (2132017161) because ids follow the
   * names' character order, not the numeric value of the suffix. RegError1 is a prefix of this
   * name, so it sorts first, and every suffix that starts with the character '1' sorts ahead of
   * one that starts with '2'.
   */
  public static int RegError10 = 2132017154;
  
  public static int RegError11 = 2132017155;
  
  public static int RegError13 = 2132017156;
  
  public static int RegError14 = 2132017157;
  
  public static int RegError15 = 2132017158;
  
  public static int RegError18 = 2132017159;
  
  public static int RegError19 = 2132017160;
  
  /**
   * Index 9, since 2132017161 - 2132017152 = 9. NA takes index 0, and the eight names RegError1,
   * 10, 11, 13, 14, 15, 18 and 19 take indexes 1 to 8, because each of their suffixes begins with
   * '1'.
   */
  public static int RegError2 = 2132017161;
  
  /**
   * Follows RegError2 because a name that is a prefix of another sorts first. It precedes
   * RegError3 (2132017163) because '2' sorts before '3' at the first differing character.
   */
  public static int RegError20 = 2132017162;
  
  public static int RegError3 = 2132017163;
  
  public static int RegError4 = 2132017164;
  
  public static int RegError5 = 2132017165;
  
  public static int RegError6 = 2132017166;
  
  public static int RegError7 = 2132017167;
  
  public static int RegError8 = 2132017168;
  
  public static int RegError9 = 2132017169;
  
  /**
   * The literals jump here from 2132017169 to 2132017197, so no literal in this class uses the 27
   * numbers from 2132017170 to 2132017196. Lowercase names such as this one follow NA and the
   * RegError names because uppercase letters come before lowercase ones in character order.
   */
  public static int about = 2132017197;
  
  public static int about_dashboard_id = 2132017198;
  
  public static int about_device_id = 2132017199;
  
  public static int about_infinity_portal_id = 2132017200;
  
  public static int about_policy = 2132017201;
  
  public static int about_server_address = 2132017202;
  
  public static int about_version = 2132017203;
  
  public static int access_blocked = 2132017204;
  
  public static int activate_vpn = 2132017205;
  
  public static int activation_help = 2132017206;
  
  public static int adal_authentication_context_init_failure = 2132017207;
  
  public static int ae_card_button_activate = 2132017208;
  
  public static int ae_dialog_title = 2132017209;
  
  public static int ae_enable_socket = 2132017210;
  
  public static int ae_reg_by_work_profile_step1 = 2132017211;
  
  public static int ae_reg_by_work_profile_step2 = 2132017212;
  
  public static int ae_reg_by_work_profile_step3 = 2132017213;
  
  public static int ae_switch_profile_title = 2132017214;
  
  /**
   * Starts a run of 33 fields whose names are agc_ followed by 64 hexadecimal characters. They
   * hold the consecutive ids 2132017215 through 2132017247 with no break, ordered by the suffix
   * characters with digits ahead of capital letters. Any reference to one of them must copy the
   * full name exactly.
   */
  public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2132017215;
  
  public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2132017216;
  
  public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2132017217;
  
  public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2132017218;
  
  public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2132017219;
  
  public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2132017220;
  
  public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2132017221;
  
  public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2132017222;
  
  public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2132017223;
  
  public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2132017224;
  
  public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2132017225;
  
  public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2132017226;
  
  public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2132017227;
  
  public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2132017228;
  
  public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2132017229;
  
  public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2132017230;
  
  public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2132017231;
  
  public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2132017232;
  
  public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2132017233;
  
  public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2132017234;
  
  public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2132017235;
  
  public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2132017236;
  
  public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2132017237;
  
  public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2132017238;
  
  public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2132017239;
  
  public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2132017240;
  
  public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2132017241;
  
  public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2132017242;
  
  public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2132017243;
  
  public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2132017244;
  
  public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2132017245;
  
  public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2132017246;
  
  public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2132017247;
  
  /**
   * Directly follows the agc_ run at 2132017248, because 'al' sorts after 'ag'. The next literal,
   * app_analysis, is 2132017253, so no literal here uses 2132017249 to 2132017252.
   */
  public static int allow_permission_button = 2132017248;
  
  public static int app_analysis = 2132017253;
  
  public static int app_analysis_always_granted = 2132017254;
  
  public static int app_analysis_app_report_not_ready = 2132017255;
  
  public static int app_analysis_behaviors_title = 2132017256;
  
  public static int app_analysis_capabilities_title = 2132017257;
  
  public static int app_analysis_downloads_text = 2132017258;
  
  public static int app_analysis_exposure_high = 2132017259;
  
  public static int app_analysis_exposure_low = 2132017260;
  
  public static int app_analysis_exposure_medium = 2132017261;
  
  public static int app_analysis_failed_to_get_details = 2132017262;
  
  public static int app_analysis_granted = 2132017263;
  
  public static int app_analysis_item_installed_by = 2132017264;
  
  public static int app_analysis_market_app_title = 2132017265;
  
  public static int app_analysis_permissions_title = 2132017266;
  
  public static int app_analysis_ratings_text = 2132017267;
  
  public static int app_analysis_report = 2132017268;
  
  public static int app_analysis_risk_high = 2132017269;
  
  public static int app_analysis_risk_low = 2132017270;
  
  public static int app_analysis_risk_medium = 2132017271;
  
  public static int app_analysis_risk_safe = 2132017272;
  
  public static int app_analysis_version = 2132017273;
  
  public static int app_category_description = 2132017274;
  
  /**
   * Holds 2132017276. No literal between app_category_description (2132017274) and this field uses
   * 2132017275. Single skipped numbers like this recur through the table, so an id can never be
   * found by counting fields from a known one; it has to be read from its own field.
   */
  public static int app_name = 2132017276;
  
  public static int app_report_channel_description = 2132017277;
  
  public static int app_report_channel_title = 2132017278;
  
  public static int app_report_read_less = 2132017279;
  
  public static int app_report_read_more = 2132017280;
  
  public static int app_settings_button = 2132017281;
  
  public static int app_threat_description = 2132017283;
  
  public static int app_threat_description_suffix = 2132017284;
  
  public static int app_traffic_blocked_description = 2132017285;
  
  public static int app_version_compliant = 2132017286;
  
  public static int app_version_not_updated_description = 2132017287;
  
  public static int app_version_not_updated_title = 2132017288;
  
  /**
   * This mixed-case name comes after app_version_not_updated_title (2132017288) because the
   * underscore (character code 95) sorts before the letter b (98). As a result, the app_ names all
   * precede it.
   */
  public static int appbarTitleFontFeature = 2132017289;
  
  /**
   * Holds 2132017291, one past 2132017290, which no literal here uses. 'appl' sorts after 'appb',
   * so this application_ group follows appbarTitleFontFeature.
   */
  public static int application_blocked_by_knox = 2132017291;
  
  public static int application_blocked_title = 2132017292;
  
  public static int application_prohibited = 2132017293;
  
  public static int application_that_requires_user_approval = 2132017294;
  
  public static int application_threat = 2132017295;
  
  public static int approve = 2132017296;
  
  public static int ato_email_hint = 2132017297;
  
  public static int audio_codec_vulnerability_desc = 2132017298;
  
  public static int audio_codec_vulnerability_title = 2132017299;
  
  /**
   * Starts the auto_suspend_abuse_card_ group at 2132017304. No literal here uses the four numbers
   * 2132017300 to 2132017303, which lie between audio_codec_vulnerability_title and this field.
   */
  public static int auto_suspend_abuse_card_button_activate = 2132017304;
  
  public static int auto_suspend_abuse_card_sub_title = 2132017305;
  
  public static int auto_suspend_abuse_card_text = 2132017306;
  
  public static int auto_suspend_abuse_card_title = 2132017307;
  
  public static int back_text = 2132017309;
  
  public static int background_restriction_title = 2132017310;
  
  public static int background_services_channel_description = 2132017311;
  
  public static int background_services_channel_title = 2132017312;
  
  public static int battery_optimization_card_suffix = 2132017313;
  
  public static int battery_optimization_description = 2132017314;
  
  public static int battery_optimization_title = 2132017315;
  
  public static int blocked_blacklisted = 2132017316;
  
  public static int bluetooth_is_turned_off = 2132017317;
  
  /**
   * No literal uses the eleven numbers from 2132017318 to 2132017328, after
   * bluetooth_is_turned_off (2132017317). This field resumes the table at 2132017329.
   */
  public static int bulk_notification_content = 2132017329;
  
  public static int bulk_notification_title = 2132017330;
  
  public static int button_delete_files = 2132017331;
  
  public static int button_details = 2132017332;
  
  public static int button_install = 2132017333;
  
  public static int by_check_point = 2132017334;
  
  /**
   * Resumes at 2132017342 after by_check_point (2132017334). The seven numbers from 2132017335 to
   * 2132017341 are not used by any literal here.
   */
  public static int camera_permission_dialog_text = 2132017342;
  
  public static int cancel = 2132017343;
  
  public static int cgc_registration_failed = 2132017344;
  
  public static int check_point_protect_text = 2132017348;
  
  public static int check_point_text = 2132017349;
  
  public static int checking_network_connectivity = 2132017350;
  
  public static int clear_all_events_snackbar = 2132017351;
  
  public static int clear_events = 2132017352;
  
  public static int clear_events_are_you_sure = 2132017353;
  
  public static int clear_events_by_key = 2132017354;
  
  public static int clear_just_event = 2132017355;
  
  public static int client_too_old_message_sub_title = 2132017357;
  
  public static int client_too_old_message_title = 2132017358;
  
  public static int close_text = 2132017361;
  
  public static int com_google_firebase_crashlytics_mapping_file_id = 2132017362;
  
  public static int com_google_firebase_crashlytics_version_control_info = 2132017363;
  
  /**
   * Holds 2132017404. The preceding field ends at 2132017363, so no literal here uses the 40
   * numbers from 2132017364 to 2132017403.
   */
  public static int connected = 2132017404;
  
  public static int connected_wifi_network = 2132017405;
  
  public static int connected_with_colon = 2132017406;
  
  public static int consent_close_app = 2132017407;
  
  public static int consent_decline = 2132017408;
  
  public static int consent_declined_dialog_body = 2132017409;
  
  public static int consent_declined_title = 2132017410;
  
  public static int consent_rejected_dialog_body = 2132017411;
  
  public static int continue_in_background = 2132017412;
  
  public static int continue_privacy = 2132017413;
  
  public static int copied_text = 2132017414;
  
  public static int corporate_access_blocked = 2132017416;
  
  public static int corporate_block = 2132017417;
  
  public static int current_title = 2132017418;
  
  public static int default_web_client_id = 2132017421;
  
  public static int demo_mode_page_text = 2132017422;
  
  public static int demo_mode_page_text_title = 2132017423;
  
  public static int description_risk_high = 2132017424;
  
  public static int description_risk_info = 2132017425;
  
  public static int description_risk_medium = 2132017426;
  
  public static int device_anomalies = 2132017428;
  
  public static int device_anomalies_detection_description = 2132017429;
  
  public static int device_anomalies_detection_title = 2132017430;
  
  public static int device_anomalies_threat_description = 2132017431;
  
  public static int device_data_not_encrypted_description = 2132017432;
  
  public static int device_data_not_encrypted_message = 2132017433;
  
  public static int device_data_not_encrypted_title = 2132017434;
  
  public static int device_encryption = 2132017435;
  
  public static int device_encryption_threat_description = 2132017436;
  
  public static int device_encryption_threat_description_suffix = 2132017437;
  
  public static int device_is_rooted_description = 2132017438;
  
  public static int device_is_rooted_title = 2132017439;
  
  public static int device_not_secured = 2132017440;
  
  public static int device_removed_message_title = 2132017441;
  
  public static int device_security_settings = 2132017442;
  
  public static int device_threat = 2132017443;
  
  public static int disconnect_from_bluetooth = 2132017444;
  
  public static int disconnect_from_wifi = 2132017445;
  
  public static int disconnected_too_long_description = 2132017446;
  
  public static int disconnected_too_long_description_suffix = 2132017447;
  
  public static int dismiss = 2132017448;
  
  public static int download_blocked = 2132017449;
  
  public static int download_prevention_notification_message = 2132017450;
  
  public static int download_prevention_notification_title = 2132017451;
  
  public static int email = 2132017453;
  
  public static int empty = 2132017454;
  
  public static int enable = 2132017455;
  
  public static int enter_registration_details_from_qr = 2132017456;
  
  public static int enter_registration_details_from_registration_email = 2132017457;
  
  /**
   * Holds 2132017462. The four numbers 2132017458 to 2132017461, which follow
   * enter_registration_details_from_registration_email, are not used by any literal here.
   */
  public static int error_number_placeholder = 2132017462;
  
  public static int event = 2132017464;
  
  public static int event_history = 2132017465;
  
  public static int events = 2132017466;
  
  public static int extensive_logs_message = 2132017468;
  
  public static int extensive_logs_title = 2132017469;
  
  /**
   * Holds 2132017476. Six numbers, 2132017470 to 2132017475, lie unused by literals between
   * extensive_logs_title and this field.
   */
  public static int fetch_app_list_message = 2132017476;
  
  public static int few_minutes_ago = 2132017477;
  
  public static int file_details_extra_malware_family = 2132017478;
  
  public static int file_details_extra_protection_name = 2132017479;
  
  public static int file_prohibited = 2132017480;
  
  public static int file_threat = 2132017481;
  
  public static int filter_by_key_name = 2132017482;
  
  public static int firebase_database_url = 2132017483;
  
  public static int first_scan_failed_message_sub_title = 2132017484;
  
  public static int first_scan_running_message_sub_title = 2132017485;
  
  public static int first_scan_running_message_title = 2132017486;
  
  public static int forget_network_text = 2132017487;
  
  public static int fragment_certs_api_30_failure = 2132017488;
  
  public static int fragment_certs_api_30_file_saved = 2132017489;
  
  public static int fragment_certs_api_30_instructions = 2132017490;
  
  public static int fragment_certs_api_30_saving_file = 2132017491;
  
  public static int fragment_certs_api_pre_30_instructions = 2132017492;
  
  public static int fragment_certs_text = 2132017493;
  
  public static int fragment_certs_title = 2132017494;
  
  public static int fragment_certs_toolbar_title = 2132017495;
  
  /**
   * The day-name fields are scattered alphabetically: friday 2132017496, monday 2132017858,
   * saturday 2132018215, sunday 2132018359, thursday 2132018406, tuesday 2132018412 and wednesday
   * 2132018466. Sorting these ids therefore does not give week order, and code that needs the days
   * in sequence must list the fields in that order itself.
   */
  public static int friday = 2132017496;
  
  public static int full_app_report_new_install_notification_title = 2132017497;
  
  public static int full_app_report_notification_text = 2132017498;
  
  public static int full_app_report_tf_change_notification_title = 2132017499;
  
  public static int full_app_report_user_approval_description = 2132017500;
  
  public static int gcm_defaultSenderId = 2132017501;
  
  public static int general = 2132017502;
  
  public static int general_category_title = 2132017503;
  
  public static int general_threat_description_suffix = 2132017504;
  
  public static int generic_default_message = 2132017505;
  
  public static int generic_dm_verity_disabled_description = 2132017506;
  
  public static int generic_malware_property_message = 2132017507;
  
  public static int generic_network_description = 2132017508;
  
  public static int generic_network_message = 2132017509;
  
  public static int generic_root_description = 2132017510;
  
  public static int generic_root_message = 2132017511;
  
  /**
   * Like every field here, this is an int id (2132017515), not the text its name suggests. Code
   * that needs the text must resolve the id through the platform's resources, for example with
   * Context.getString. The three numbers 2132017512 to 2132017514 before it are not used by any
   * literal.
   */
  public static int google_api_key = 2132017515;
  
  public static int google_app_id = 2132017516;
  
  public static int google_crash_reporting_api_key = 2132017517;
  
  public static int google_emm_login_button = 2132017518;
  
  public static int google_emm_login_failure = 2132017519;
  
  public static int google_emm_login_old_dpc = 2132017520;
  
  public static int google_play = 2132017521;
  
  public static int google_storage_bucket = 2132017522;
  
  public static int help_me = 2132017523;
  
  public static int hide = 2132017524;
  
  public static int hide_notifications_fragment_description = 2132017526;
  
  public static int hide_notifications_step_1 = 2132017527;
  
  public static int hide_notifications_step_2 = 2132017528;
  
  public static int high = 2132017529;
  
  public static int high_risk = 2132017530;
  
  public static int history_apps_filter = 2132017531;
  
  public static int history_device_filter = 2132017532;
  
  public static int history_error_message = 2132017533;
  
  public static int history_event_app_scanned = 2132017534;
  
  public static int history_event_app_threat_found_title = 2132017535;
  
  public static int history_event_app_threat_removed_title = 2132017536;
  
  public static int history_event_device_threat_found_no_description_title = 2132017537;
  
  public static int history_event_device_threat_found_title = 2132017538;
  
  public static int history_event_device_threat_removed_no_description_title = 2132017539;
  
  public static int history_event_device_threat_removed_title = 2132017540;
  
  public static int history_event_manual_finished_title = 2132017541;
  
  public static int history_event_network_scanned = 2132017542;
  
  public static int history_event_network_threat_found_title = 2132017543;
  
  public static int history_event_network_threat_removed_title = 2132017544;
  
  public static int history_event_policy_changed_title = 2132017545;
  
  public static int history_event_sms_phishing = 2132017546;
  
  public static int history_event_url_blocked = 2132017547;
  
  public static int history_filter_by_category = 2132017548;
  
  public static int history_last_3_months = 2132017549;
  
  public static int history_last_x_days = 2132017550;
  
  public static int history_last_year = 2132017551;
  
  public static int history_summary_apps_title = 2132017552;
  
  public static int history_summary_device_title = 2132017553;
  
  public static int history_summary_files_title = 2132017554;
  
  public static int history_summary_menu_item = 2132017555;
  
  public static int history_summary_networks_title = 2132017556;
  
  public static int history_summary_report_notification_content_no_threats = 2132017557;
  
  public static int history_summary_report_notification_title = 2132017558;
  
  public static int history_summary_sites_title = 2132017559;
  
  public static int history_summary_title = 2132017560;
  
  public static int history_today = 2132017561;
  
  public static int history_yesterday = 2132017562;
  
  /**
   * Holds 2132017579, after history_yesterday at 2132017562. No literal here uses the 16 numbers
   * from 2132017563 to 2132017578.
   */
  public static int ignore = 2132017579;
  
  public static int ignore_app_error = 2132017580;
  
  public static int ignored_title = 2132017581;
  
  public static int initializing_title = 2132017584;
  
  public static int initialzing_registration = 2132017585;
  
  public static int installed_apps = 2132017586;
  
  public static int installed_apps_message = 2132017587;
  
  public static int intune_another_app_listen_failure = 2132017588;
  
  public static int intune_sdk_no_company_portal = 2132017589;
  
  public static int invalid_registration_data = 2132017590;
  
  public static int invalid_registration_key = 2132017591;
  
  public static int just_now = 2132017593;
  
  public static int knox_device_admin_description = 2132017594;
  
  public static int knox_device_admin_label = 2132017595;
  
  public static int knox_permission_description = 2132017596;
  
  public static int knox_permission_title = 2132017597;
  
  public static int last_24_hours = 2132017598;
  
  /**
   * Starts 39 link_scanning fields on the consecutive ids 2132017602 through 2132017640. The
   * numbers 2132017599 to 2132017601, after last_24_hours, are not used by literals. Further
   * link_scanning_ names appear in the closing group, and those take R.string values instead of
   * numbers in this run.
   */
  public static int link_scanning = 2132017602;
  
  public static int link_scanning_categories_label = 2132017603;
  
  public static int link_scanning_classification_label = 2132017604;
  
  public static int link_scanning_confidence_label = 2132017605;
  
  public static int link_scanning_connectivity_required_error = 2132017606;
  
  public static int link_scanning_dialog_scan = 2132017607;
  
  public static int link_scanning_disabled_category_template = 2132017608;
  
  public static int link_scanning_indications_label = 2132017609;
  
  public static int link_scanning_input_dialog_input_hint = 2132017610;
  
  public static int link_scanning_input_error_message = 2132017611;
  
  public static int link_scanning_label = 2132017612;
  
  public static int link_scanning_onp_decision_label = 2132017613;
  
  public static int link_scanning_open_link_button_text = 2132017614;
  
  public static int link_scanning_recommended_action_allowed_and_unsafe = 2132017615;
  
  public static int link_scanning_recommended_action_connectivity_error = 2132017616;
  
  public static int link_scanning_recommended_action_do_not_open_link = 2132017617;
  
  public static int link_scanning_recommended_action_restricted_and_onp_off_and_safe = 2132017618;
  
  public static int link_scanning_recommended_action_restricted_and_onp_off_and_unsafe = 2132017619;
  
  public static int link_scanning_recommended_action_restricted_and_onp_on_and_safe = 2132017620;
  
  public static int link_scanning_recommended_action_restricted_and_onp_on_and_unsafe = 2132017621;
  
  public static int link_scanning_recommended_action_safe_link = 2132017622;
  
  public static int link_scanning_recommended_action_scanning_error = 2132017623;
  
  public static int link_scanning_report_button = 2132017624;
  
  public static int link_scanning_report_toast = 2132017625;
  
  public static int link_scanning_risk_high = 2132017626;
  
  public static int link_scanning_risk_label = 2132017627;
  
  public static int link_scanning_risk_medium = 2132017628;
  
  public static int link_scanning_risk_safe = 2132017629;
  
  public static int link_scanning_scanning_error = 2132017630;
  
  public static int link_scanning_scanning_link = 2132017631;
  
  public static int link_scanning_severity_label = 2132017632;
  
  public static int link_scanning_ssl_certificate_failed_to_connect = 2132017633;
  
  public static int link_scanning_ssl_certificate_invalid = 2132017634;
  
  public static int link_scanning_ssl_certificate_label = 2132017635;
  
  public static int link_scanning_ssl_certificate_plain = 2132017636;
  
  public static int link_scanning_ssl_certificate_valid = 2132017637;
  
  public static int link_scanning_text_safe = 2132017638;
  
  public static int link_scanning_text_threats = 2132017639;
  
  public static int link_scanning_title = 2132017640;
  
  public static int loading = 2132017641;
  
  public static int location = 2132017642;
  
  public static int location_permission_enabled_description = 2132017643;
  
  public static int location_permission_enabled_description_suffix = 2132017644;
  
  public static int location_permission_enabled_title = 2132017645;
  
  public static int location_service_enabled_description = 2132017646;
  
  public static int location_service_enabled_description_suffix = 2132017647;
  
  public static int location_service_enabled_title = 2132017648;
  
  /**
   * Holds 2132017698, after location_service_enabled_title at 2132017648. No literal here uses the
   * 49 numbers from 2132017649 to 2132017697.
   */
  public static int logs_mail_body = 2132017698;
  
  public static int logs_mail_title = 2132017699;
  
  public static int low = 2132017700;
  
  public static int low_risk = 2132017701;
  
  /**
   * Holds 2132017797, after low_risk at 2132017701. The 95 numbers from 2132017702 to 2132017796
   * are not used by any literal in this class.
   */
  public static int malicious_download_found_description = 2132017797;
  
  public static int malicious_download_found_subtitle = 2132017798;
  
  public static int malicious_file_download_threat_description = 2132017799;
  
  public static int malicious_file_download_threat_description_details = 2132017800;
  
  public static int malicious_file_download_threat_subtitle = 2132017801;
  
  public static int malicious_sms_notification_content = 2132017802;
  
  public static int malicious_sms_notification_title = 2132017803;
  
  public static int malicious_sms_threat_description = 2132017804;
  
  public static int malicious_sms_threat_description_suffix = 2132017805;
  
  public static int malicious_sms_threat_sms_was_not_deleted = 2132017806;
  
  public static int malicious_sms_threat_subtitle = 2132017807;
  
  public static int malicious_sms_threat_subtitle_no_sender = 2132017808;
  
  public static int malicious_sms_threat_title = 2132017809;
  
  public static int malware_blocked_by_knox = 2132017810;
  
  public static int malware_detected = 2132017811;
  
  public static int malware_removed = 2132017812;
  
  /**
   * Starts 17 managed_param_ fields on the consecutive ids 2132017813 to 2132017829. Every desc_
   * name sorts before every title_ name because 'd' comes before 't', so matching pairs are not
   * adjacent. For example, managed_param_desc_imei is 2132017815 and managed_param_title_imei is
   * 2132017824.
   */
  public static int managed_param_desc_certificate_alias = 2132017813;
  
  public static int managed_param_desc_gw_address = 2132017814;
  
  public static int managed_param_desc_imei = 2132017815;
  
  public static int managed_param_desc_mdm_name = 2132017816;
  
  public static int managed_param_desc_mdm_uuid = 2132017817;
  
  public static int managed_param_desc_token = 2132017818;
  
  public static int managed_param_title_api_client = 2132017819;
  
  public static int managed_param_title_certificate_alias = 2132017820;
  
  public static int managed_param_title_cloud_infra_gw = 2132017821;
  
  public static int managed_param_title_extra = 2132017822;
  
  public static int managed_param_title_gw_address = 2132017823;
  
  public static int managed_param_title_imei = 2132017824;
  
  public static int managed_param_title_mdm_name = 2132017825;
  
  public static int managed_param_title_mdm_uuid = 2132017826;
  
  public static int managed_param_title_object_id = 2132017827;
  
  public static int managed_param_title_portal_account_id = 2132017828;
  
  public static int managed_param_title_token = 2132017829;
  
  public static int manual_registration = 2132017830;
  
  /**
   * Holds 2132017853, after manual_registration at 2132017830. The 22 numbers from 2132017831 to
   * 2132017852 are not used by literals here.
   */
  public static int medium = 2132017853;
  
  public static int medium_risk = 2132017854;
  
  public static int menu_submit_logs = 2132017855;
  
  public static int microsoft_intune_login = 2132017856;
  
  public static int miscellaneous_channel_title = 2132017857;
  
  public static int monday = 2132017858;
  
  /**
   * Holds 2132017925, after monday at 2132017858. No literal in this class uses the 66 numbers
   * from 2132017859 to 2132017924.
   */
  public static int my_apps = 2132017925;
  
  public static int my_device = 2132017926;
  
  public static int my_files = 2132017927;
  
  public static int my_network = 2132017928;
  
  public static int network_attack = 2132017934;
  
  public static int network_protection_description_my_device = 2132017935;
  
  public static int network_protection_description_onp = 2132017936;
  
  public static int network_protection_header = 2132017937;
  
  public static int network_protection_title = 2132017938;
  
  public static int network_protection_title_my_device = 2132017939;
  
  public static int network_security_domain_blacklist_text = 2132017940;
  
  public static int network_security_threat_description = 2132017941;
  
  public static int network_security_threat_description_suffix = 2132017942;
  
  public static int network_security_threat_subtitle = 2132017943;
  
  public static int network_threat = 2132017944;
  
  public static int network_threat_description = 2132017945;
  
  public static int network_threat_description_suffix = 2132017946;
  
  /**
   * Holds 2132017957. The ten numbers from 2132017947 to 2132017956, after
   * network_threat_description_suffix, are not used by any literal here.
   */
  public static int new_malware_detected_on_your_device = 2132017957;
  
  public static int new_security_patch_available_desc = 2132017958;
  
  public static int new_security_patch_available_title = 2132017959;
  
  public static int next = 2132017960;
  
  public static int next_button = 2132017961;
  
  public static int no = 2132017962;
  
  public static int no_elements_found_text = 2132017963;
  
  public static int no_internet_connectivity_message_title = 2132017964;
  
  public static int no_screen_lock_protection_description = 2132017966;
  
  public static int no_screen_lock_protection_message = 2132017967;
  
  public static int not_connected_to_internet = 2132017968;
  
  public static int not_connected_to_internet_title = 2132017969;
  
  public static int notification_alerts_channel_description = 2132017971;
  
  public static int notification_alerts_channel_title = 2132017972;
  
  public static int notification_content = 2132017973;
  
  public static int notification_listener_description = 2132017974;
  
  public static int notification_listener_fragment_description = 2132017975;
  
  public static int notification_listener_fragment_step1 = 2132017976;
  
  public static int notification_listener_fragment_step2 = 2132017977;
  
  public static int notification_listener_fragment_step3 = 2132017978;
  
  public static int notification_listener_fragment_step4 = 2132017979;
  
  public static int notification_listener_fragment_title = 2132017980;
  
  public static int notification_title = 2132017981;
  
  public static int notifications_enabled_description = 2132017982;
  
  public static int notifications_enabled_description_suffix = 2132017983;
  
  public static int notifications_enabled_title = 2132017984;
  
  public static int off = 2132017985;
  
  public static int ok = 2132017986;
  
  public static int on = 2132017987;
  
  /**
   * Holds 2132017998, after the field just before it at 2132017987. No literal here uses the ten
   * numbers from 2132017988 to 2132017997.
   */
  public static int onp_badssl_page = 2132017998;
  
  public static int onp_block_download = 2132017999;
  
  public static int onp_block_page = 2132018000;
  
  public static int onp_block_page_zp = 2132018001;
  
  /**
   * Starts a run of 84 onp_category_ fields on the consecutive ids 2132018002 through 2132018085.
   * The suffixes sort as text, not as numbers: onp_category_11 (2132018004) comes before
   * onp_category_3 (2132018016). A field's id therefore cannot be computed from its numeric suffix
   * and must be read from the field itself.
   */
  public static int onp_category_0 = 2132018002;
  
  public static int onp_category_1 = 2132018003;
  
  public static int onp_category_11 = 2132018004;
  
  public static int onp_category_12 = 2132018005;
  
  public static int onp_category_13 = 2132018006;
  
  public static int onp_category_14 = 2132018007;
  
  public static int onp_category_15 = 2132018008;
  
  public static int onp_category_17 = 2132018009;
  
  public static int onp_category_18 = 2132018010;
  
  public static int onp_category_21 = 2132018011;
  
  public static int onp_category_23 = 2132018012;
  
  public static int onp_category_24 = 2132018013;
  
  public static int onp_category_25 = 2132018014;
  
  public static int onp_category_26 = 2132018015;
  
  public static int onp_category_3 = 2132018016;
  
  public static int onp_category_30 = 2132018017;
  
  public static int onp_category_31 = 2132018018;
  
  public static int onp_category_32 = 2132018019;
  
  public static int onp_category_33 = 2132018020;
  
  public static int onp_category_34 = 2132018021;
  
  public static int onp_category_35 = 2132018022;
  
  public static int onp_category_37 = 2132018023;
  
  public static int onp_category_39 = 2132018024;
  
  public static int onp_category_41 = 2132018025;
  
  public static int onp_category_42 = 2132018026;
  
  public static int onp_category_45 = 2132018027;
  
  public static int onp_category_47 = 2132018028;
  
  public static int onp_category_49 = 2132018029;
  
  public static int onp_category_5 = 2132018030;
  
  /**
   * Falls between onp_category_5 (2132018030) and onp_category_51 (2132018033). The shorter suffix
   * '5' sorts first, and '50000032' sorts before '51' because '0' is less than '1' at the second
   * character.
   */
  public static int onp_category_50000032 = 2132018031;
  
  public static int onp_category_50000086 = 2132018032;
  
  public static int onp_category_51 = 2132018033;
  
  public static int onp_category_51000001 = 2132018034;
  
  public static int onp_category_51000002 = 2132018035;
  
  public static int onp_category_51000003 = 2132018036;
  
  public static int onp_category_51000004 = 2132018037;
  
  public static int onp_category_51000005 = 2132018038;
  
  public static int onp_category_52000038 = 2132018039;
  
  public static int onp_category_52000046 = 2132018040;
  
  public static int onp_category_52000047 = 2132018041;
  
  public static int onp_category_52000051 = 2132018042;
  
  public static int onp_category_52000058 = 2132018043;
  
  public static int onp_category_52000069 = 2132018044;
  
  public static int onp_category_52000130 = 2132018045;
  
  public static int onp_category_52000132 = 2132018046;
  
  public static int onp_category_52000136 = 2132018047;
  
  public static int onp_category_53 = 2132018048;
  
  public static int onp_category_54 = 2132018049;
  
  public static int onp_category_55 = 2132018050;
  
  public static int onp_category_56 = 2132018051;
  
  public static int onp_category_58 = 2132018052;
  
  public static int onp_category_59 = 2132018053;
  
  public static int onp_category_60 = 2132018054;
  
  public static int onp_category_60517663 = 2132018055;
  
  public static int onp_category_60530466 = 2132018056;
  
  public static int onp_category_60530540 = 2132018057;
  
  public static int onp_category_60530541 = 2132018058;
  
  public static int onp_category_60530542 = 2132018059;
  
  public static int onp_category_60530648 = 2132018060;
  
  public static int onp_category_60531117 = 2132018061;
  
  public static int onp_category_60531337 = 2132018062;
  
  public static int onp_category_60531437 = 2132018063;
  
  public static int onp_category_60531438 = 2132018064;
  
  public static int onp_category_60531439 = 2132018065;
  
  public static int onp_category_60531440 = 2132018066;
  
  public static int onp_category_60531441 = 2132018067;
  
  public static int onp_category_61 = 2132018068;
  
  public static int onp_category_62 = 2132018069;
  
  public static int onp_category_65 = 2132018070;
  
  public static int onp_category_66 = 2132018071;
  
  public static int onp_category_67 = 2132018072;
  
  public static int onp_category_68 = 2132018073;
  
  public static int onp_category_69 = 2132018074;
  
  /**
   * Holds 2132018075, so it sits after onp_category_69 (2132018074) and before onp_category_70
   * (2132018076). This follows from the first character '7' sorting after '6', even though 7 is
   * numerically smaller than 69.
   */
  public static int onp_category_7 = 2132018075;
  
  public static int onp_category_70 = 2132018076;
  
  public static int onp_category_71 = 2132018077;
  
  public static int onp_category_72 = 2132018078;
  
  public static int onp_category_73 = 2132018079;
  
  public static int onp_category_74 = 2132018080;
  
  public static int onp_category_75 = 2132018081;
  
  public static int onp_category_76 = 2132018082;
  
  public static int onp_category_77 = 2132018083;
  
  public static int onp_category_78 = 2132018084;
  
  /**
   * Ends the onp_category_ run at 2132018085, because '9' sorts after the other leading digits
   * used in the suffixes. onp_inactivate_banner continues at 2132018086.
   */
  public static int onp_category_9 = 2132018085;
  
  public static int onp_inactivate_banner = 2132018086;
  
  /**
   * Holds 2132018088. No literal here uses 2132018087, which lies between onp_inactivate_banner
   * and this field.
   */
  public static int onp_port_scanning_card_text = 2132018088;
  
  public static int onp_port_scanning_details_extra = 2132018089;
  
  public static int onp_port_scanning_device_ip = 2132018090;
  
  public static int onp_port_scanning_device_name = 2132018091;
  
  public static int onp_port_scanning_device_title = 2132018092;
  
  public static int onp_port_scanning_sub_title = 2132018093;
  
  public static int onp_port_scanning_title = 2132018094;
  
  public static int onp_ssl_ca_details_descritpion = 2132018095;
  
  public static int onp_ssl_ca_details_title = 2132018096;
  
  public static int onp_te_approved_page = 2132018097;
  
  public static int onp_te_block_page = 2132018098;
  
  public static int onp_te_fail_page = 2132018099;
  
  public static int onp_te_progress_page = 2132018100;
  
  public static int onp_zero_phishing_card_text = 2132018101;
  
  public static int onp_zero_phishing_text = 2132018102;
  
  public static int onp_zero_phishing_title = 2132018103;
  
  public static int open_text_message = 2132018104;
  
  public static int open_vpn_settings = 2132018105;
  
  public static int or = 2132018106;
  
  public static int os_version_not_updated_description = 2132018107;
  
  public static int os_version_not_updated_title = 2132018108;
  
  public static int os_version_update_ui_title = 2132018109;
  
  public static int os_vulnerabilities_description = 2132018110;
  
  public static int os_vulnerabilities_title = 2132018111;
  
  public static int outdated_os_version_threat_description = 2132018113;
  
  public static int outdated_version_threat_description = 2132018114;
  
  public static int outdated_version_threat_description_suffix = 2132018115;
  
  public static int path_text = 2132018121;
  
  public static int phishing_threat = 2132018122;
  
  public static int phone_permission_dialog_text = 2132018123;
  
  public static int phone_permission_exit_text = 2132018124;
  
  public static int play_apps = 2132018125;
  
  public static int policy_not_compliant_card_description = 2132018126;
  
  public static int policy_not_compliant_card_sub_title = 2132018127;
  
  public static int policy_not_compliant_card_title = 2132018128;
  
  public static int post_notifications_title = 2132018129;
  
  public static int post_notifications_title_description = 2132018130;
  
  public static int preparing_logs = 2132018132;
  
  public static int prevention_on_your_device = 2132018133;
  
  public static int privacy_link = 2132018134;
  
  public static int privacy_notice_link_text = 2132018135;
  
  public static int prohibited_download_found_description = 2132018137;
  
  public static int project_id = 2132018138;
  
  public static int protected_dns_banner_title = 2132018139;
  
  public static int protected_dns_card_button_disable_dns = 2132018140;
  
  public static int protected_dns_card_description_bad_dns_server = 2132018141;
  
  public static int protected_dns_card_description_has_private_dns = 2132018142;
  
  public static int protected_dns_card_subtitle = 2132018143;
  
  public static int protected_dns_card_title = 2132018144;
  
  public static int protecting_your_device = 2132018145;
  
  /**
   * Holds 2132018152, after protecting_your_device at 2132018145. The six numbers from 2132018146
   * to 2132018151 are not used by literals here.
   */
  public static int qr_regstration = 2132018152;
  
  /**
   * Holds 2132018157. The four numbers from 2132018153 to 2132018156, after qr_regstration, are
   * not used by any literal.
   */
  public static int quit_text = 2132018157;
  
  public static int recently_scanned = 2132018160;
  
  public static int region_selector_body = 2132018161;
  
  public static int region_selector_hint = 2132018162;
  
  public static int region_selector_title = 2132018163;
  
  public static int registering_against_obvoza_s_servers = 2132018164;
  
  public static int registration_downloading_policy = 2132018165;
  
  public static int registration_faild_title = 2132018166;
  
  public static int registration_fatal_exception = 2132018167;
  
  public static int registration_key_field_empty = 2132018168;
  
  public static int registration_key_hint = 2132018169;
  
  /**
   * Starts 20 report_problem_ fields on the consecutive ids 2132018170 through 2132018189, ordered
   * by the characters that follow the shared prefix.
   */
  public static int report_problem_add_more_info_question = 2132018170;
  
  public static int report_problem_category_network_and_connectivity = 2132018171;
  
  public static int report_problem_category_other = 2132018172;
  
  public static int report_problem_category_registration = 2132018173;
  
  public static int report_problem_choose_category = 2132018174;
  
  public static int report_problem_connectivity_required = 2132018175;
  
  public static int report_problem_describe_issue = 2132018176;
  
  public static int report_problem_description = 2132018177;
  
  public static int report_problem_email = 2132018178;
  
  public static int report_problem_failed_to_prepare_report = 2132018179;
  
  public static int report_problem_invalid_email = 2132018180;
  
  public static int report_problem_missing_sr_description = 2132018181;
  
  public static int report_problem_missing_sr_title = 2132018182;
  
  public static int report_problem_preparing_report = 2132018183;
  
  public static int report_problem_report_is_ready = 2132018184;
  
  public static int report_problem_report_sent = 2132018185;
  
  public static int report_problem_send_to_cp = 2132018186;
  
  public static int report_problem_share_with_others = 2132018187;
  
  public static int report_problem_sr_number = 2132018188;
  
  public static int report_problem_submit = 2132018189;
  
  public static int require_approval = 2132018190;
  
  public static int restricted = 2132018191;
  
  public static int retrieving_registration_details = 2132018192;
  
  public static int retry = 2132018193;
  
  public static int risk_placeholder = 2132018194;
  
  public static int risk_was_removed = 2132018195;
  
  public static int rooted_threat_description_suffix = 2132018196;
  
  public static int safe_title = 2132018197;
  
  public static int sand_blast_mobile_text = 2132018198;
  
  /**
   * Starts 16 sase_ fields on the consecutive ids 2132018199 through 2132018214. The button names
   * precede the status names, and sase_card_title precedes sase_no_vpn_service, because of
   * character order after the shared prefix.
   */
  public static int sase_card_button_connect = 2132018199;
  
  public static int sase_card_button_disconnect = 2132018200;
  
  public static int sase_card_button_fix_issue = 2132018201;
  
  public static int sase_card_button_login = 2132018202;
  
  public static int sase_card_status_connected = 2132018203;
  
  public static int sase_card_status_connecting = 2132018204;
  
  public static int sase_card_status_disconnected = 2132018205;
  
  public static int sase_card_status_disconnecting = 2132018206;
  
  public static int sase_card_status_error = 2132018207;
  
  public static int sase_card_status_login_required = 2132018208;
  
  public static int sase_card_status_posture = 2132018209;
  
  public static int sase_card_status_unavailable = 2132018210;
  
  public static int sase_card_title = 2132018211;
  
  public static int sase_no_vpn_service = 2132018212;
  
  public static int sase_scep_error_no_vendor = 2132018213;
  
  public static int sase_scep_login_canceled = 2132018214;
  
  public static int saturday = 2132018215;
  
  public static int scan_failed = 2132018217;
  
  public static int scan_in_progress = 2132018218;
  
  public static int scan_running_message_title = 2132018219;
  
  public static int scanning_title = 2132018220;
  
  public static int screen_lock_threat_description = 2132018221;
  
  public static int screen_lock_threat_description_suffix = 2132018222;
  
  public static int se_linux_enforced_title = 2132018223;
  
  public static int se_linux_not_enforced_description = 2132018224;
  
  /**
   * Holds 2132018229. No literal here uses the four numbers from 2132018225 to 2132018228, after
   * se_linux_not_enforced_description.
   */
  public static int security_history = 2132018229;
  
  public static int security_patch_description = 2132018230;
  
  public static int security_patch_not_updated_desc = 2132018231;
  
  public static int security_patch_not_updated_title = 2132018232;
  
  public static int security_patch_threat_description = 2132018233;
  
  public static int security_patch_threat_description_suffix = 2132018234;
  
  public static int security_patch_title = 2132018235;
  
  public static int security_permissions_description = 2132018236;
  
  public static int security_permissions_required = 2132018237;
  
  public static int security_policy = 2132018238;
  
  /**
   * Starts eight server_address_ fields on the consecutive ids 2132018240 through 2132018247.
   * Before them, 2132018239 is not used by any literal here.
   */
  public static int server_address_au_gw = 2132018240;
  
  public static int server_address_ca_gw = 2132018241;
  
  public static int server_address_eu_gw = 2132018242;
  
  /**
   * Falls between the _eu_gw field (2132018242) and server_address_hint (2132018244), because the
   * letter after server_address_ is 'g', which sorts after 'e' and before 'h'. The _in_gw field
   * follows at 2132018245.
   */
  public static int server_address_gw = 2132018243;
  
  public static int server_address_hint = 2132018244;
  
  public static int server_address_in_gw = 2132018245;
  
  public static int server_address_uae_gw = 2132018246;
  
  public static int server_address_uk_gw = 2132018247;
  
  public static int server_error_message_title = 2132018248;
  
  public static int server_field_empty = 2132018249;
  
  public static int server_unavailable = 2132018250;
  
  public static int settings_app_report_notification_title = 2132018253;
  
  public static int settings_background_services_notification_title = 2132018255;
  
  public static int settings_configure_notifications_title = 2132018256;
  
  public static int settings_extensive_logs = 2132018259;
  
  public static int settings_hide_vpn_notification_summary_granted = 2132018260;
  
  public static int settings_hide_vpn_notification_summary_not_granted = 2132018261;
  
  public static int settings_hide_vpn_notification_title = 2132018262;
  
  public static int settings_notification_summary_off = 2132018263;
  
  public static int settings_notification_summary_on = 2132018264;
  
  public static int settings_summary_report_allow_notifications = 2132018267;
  
  public static int settings_summary_report_date_and_time_category_title = 2132018268;
  
  public static int settings_summary_report_day_of_notification = 2132018269;
  
  public static int settings_summary_report_notification = 2132018270;
  
  public static int settings_summary_report_notification_summary_on = 2132018271;
  
  public static int settings_summary_report_time_of_notification = 2132018272;
  
  public static int settings_summary_report_title = 2132018273;
  
  public static int settings_threat_description = 2132018276;
  
  public static int settings_title = 2132018277;
  
  public static int settings_vpn_notification_title = 2132018278;
  
  public static int sign_in_alternatives = 2132018284;
  
  public static int sign_in_button = 2132018285;
  
  public static int sign_in_with_google = 2132018286;
  
  public static int sign_in_with_microsoft = 2132018287;
  
  public static int sign_in_with_qr = 2132018288;
  
  public static int skip = 2132018292;
  
  /**
   * Holds 2132018327, after skip at 2132018292. No literal here uses the 34 numbers from
   * 2132018293 to 2132018326.
   */
  public static int sms_attribute_fragment_default_description = 2132018327;
  
  public static int sms_permission_description = 2132018328;
  
  public static int sms_permission_threat_description_suffix = 2132018329;
  
  public static int sms_permission_title = 2132018330;
  
  public static int ssl_blocked_blacklisted = 2132018333;
  
  public static int ssl_central_cert_description_suffix = 2132018334;
  
  public static int ssl_inspection_description_my_device = 2132018335;
  
  public static int ssl_inspection_title_my_device = 2132018336;
  
  public static int ssl_sert_description_suffix = 2132018337;
  
  public static int status_active = 2132018341;
  
  public static int status_not_active = 2132018343;
  
  public static int status_suspended = 2132018344;
  
  public static int status_with_colon = 2132018345;
  
  /**
   * The step_ fields run consecutively after status_with_colon (2132018345), so step_N holds
   * 2132018345 + N for N from 1 to 4. For example, step_3 holds 2132018345 + 3 = 2132018348.
   */
  public static int step_1 = 2132018346;
  
  public static int step_2 = 2132018347;
  
  public static int step_3 = 2132018348;
  
  public static int step_4 = 2132018349;
  
  public static int storage = 2132018350;
  
  public static int storage_permission_dialog_text = 2132018351;
  
  public static int storage_permission_enabled_description = 2132018352;
  
  public static int storage_permission_enabled_description_suffix = 2132018353;
  
  public static int storage_permission_enabled_title = 2132018354;
  
  public static int storage_permission_exit_text = 2132018355;
  
  public static int submit = 2132018356;
  
  public static int summary_report_channel_description = 2132018357;
  
  public static int summary_report_channel_title = 2132018358;
  
  public static int sunday = 2132018359;
  
  public static int suspend_fragment_label = 2132018360;
  
  public static int suspend_no_issue = 2132018361;
  
  public static int suspend_vpn = 2132018362;
  
  public static int suspend_vpn_app_not_working = 2132018363;
  
  public static int suspend_vpn_dialog_text = 2132018364;
  
  public static int suspend_vpn_feedback = 2132018365;
  
  public static int suspend_vpn_hours = 2132018366;
  
  public static int suspend_vpn_hours_and_minutes = 2132018367;
  
  public static int suspend_vpn_minutes = 2132018368;
  
  public static int suspend_vpn_no_internet_connection = 2132018369;
  
  public static int suspend_vpn_unlimited = 2132018370;
  
  public static int suspicious_behaviour_detected = 2132018371;
  
  public static int system_apps = 2132018373;
  
  public static int system_settings = 2132018374;
  
  public static int system_title = 2132018375;
  
  public static int tap_to_scan = 2132018377;
  
  public static int tap_to_secure_device = 2132018378;
  
  public static int threat_card_urlf_app_name = 2132018380;
  
  public static int threat_card_urlf_report_as_bug = 2132018381;
  
  public static int threat_center = 2132018382;
  
  public static int threat_detected = 2132018383;
  
  public static int threat_detected_counter_text = 2132018384;
  
  /**
   * Starts 19 threat_emulation_ fields on the consecutive ids 2132018385 through 2132018403.
   * threat_information_unavailable follows directly at 2132018404.
   */
  public static int threat_emulation_file_allowed = 2132018385;
  
  public static int threat_emulation_file_blocked = 2132018386;
  
  public static int threat_emulation_file_is_being_scanned = 2132018387;
  
  public static int threat_emulation_file_not_opened = 2132018388;
  
  public static int threat_emulation_file_not_saved = 2132018389;
  
  public static int threat_emulation_file_saved = 2132018390;
  
  public static int threat_emulation_file_scanned_history_title = 2132018391;
  
  public static int threat_emulation_malicious_file_found_history_title = 2132018392;
  
  public static int threat_emulation_open = 2132018393;
  
  public static int threat_emulation_remove = 2132018394;
  
  public static int threat_emulation_result_allowed = 2132018395;
  
  public static int threat_emulation_result_blocked = 2132018396;
  
  public static int threat_emulation_result_too_big = 2132018397;
  
  public static int threat_emulation_result_whitelisted = 2132018398;
  
  public static int threat_emulation_save = 2132018399;
  
  public static int threat_emulation_status_failed = 2132018400;
  
  public static int threat_emulation_status_processing = 2132018401;
  
  public static int threat_emulation_tap_for_details = 2132018402;
  
  public static int threat_emulation_tap_to_open = 2132018403;
  
  public static int threat_information_unavailable = 2132018404;
  
  public static int threats_detected_counter_text = 2132018405;
  
  public static int thursday = 2132018406;
  
  public static int tip_weekly_summary_title = 2132018407;
  
  /**
   * This mixed-case name follows tip_weekly_summary_title (2132018407) because 'p' sorts before
   * 't' at the third character. try_now follows at 2132018411, so no literal uses 2132018409 or
   * 2132018410.
   */
  public static int titleTextViewFont = 2132018408;
  
  public static int try_now = 2132018411;
  
  public static int tuesday = 2132018412;
  
  public static int unable_to_register = 2132018413;
  
  public static int uninstall = 2132018414;
  
  public static int unknown_source_app = 2132018416;
  
  public static int unknown_sources_description = 2132018417;
  
  public static int unknown_sources_description_suffix = 2132018418;
  
  public static int unknown_sources_title = 2132018419;
  
  public static int unofficial_rom = 2132018420;
  
  public static int unofficial_rom_description = 2132018421;
  
  public static int unsecure_wifi_card_details = 2132018422;
  
  public static int unsecure_wifi_card_details_suffix = 2132018423;
  
  public static int unsecure_wifi_card_subtitle = 2132018424;
  
  public static int unsecure_wifi_card_title = 2132018425;
  
  public static int unsecured_device_settings_title = 2132018426;
  
  public static int unsecured_user_settings = 2132018427;
  
  public static int update = 2132018428;
  
  public static int updating_device_settings = 2132018429;
  
  public static int updating_security_policy = 2132018430;
  
  public static int updating_threat_factors_descriptions = 2132018431;
  
  public static int upload_apps_page_content_first = 2132018432;
  
  public static int upload_apps_page_content_fourth = 2132018433;
  
  public static int upload_apps_page_content_second = 2132018434;
  
  public static int upload_apps_page_content_third = 2132018435;
  
  public static int url_inspection = 2132018436;
  
  public static int usb_debugging_description = 2132018437;
  
  public static int usb_debugging_threat_description_suffix = 2132018438;
  
  public static int usb_debugging_title = 2132018439;
  
  /**
   * Holds 2132018445, after usb_debugging_title at 2132018439. The five numbers from 2132018440 to
   * 2132018444 are not used by any literal here.
   */
  public static int user_settings = 2132018445;
  
  public static int verified_boot = 2132018446;
  
  public static int version_update_body = 2132018447;
  
  public static int version_update_details = 2132018448;
  
  public static int version_update_title = 2132018449;
  
  public static int version_update_ui_subtitle = 2132018450;
  
  public static int version_update_ui_title = 2132018451;
  
  public static int versions_scanned = 2132018452;
  
  public static int vpn_corporate_block_text = 2132018453;
  
  public static int vpn_corporate_block_title = 2132018454;
  
  public static int vpn_domain_blocked_text = 2132018455;
  
  public static int vpn_domain_blocked_title = 2132018456;
  
  public static int vpn_lockdown_description = 2132018457;
  
  public static int vpn_lockdown_title = 2132018458;
  
  public static int vpn_profile_installation_canceled_text = 2132018459;
  
  public static int vpn_profile_installation_canceled_title = 2132018460;
  
  public static int vpn_profile_installation_canceled_vpn_settings = 2132018461;
  
  public static int vpn_suspended = 2132018462;
  
  public static int vpn_suspended_unlimited = 2132018463;
  
  public static int vpn_threat_description_suffix = 2132018464;
  
  public static int we_protect_your_privacy = 2132018465;
  
  public static int wednesday = 2132018466;
  
  public static int whats_new_4_0_file_download_protection_description = 2132018467;
  
  public static int whats_new_4_0_file_download_protection_title = 2132018468;
  
  public static int whats_new_4_0_storage_scanning_description = 2132018469;
  
  public static int whats_new_4_0_storage_scanning_title = 2132018470;
  
  public static int whats_new_4_2_file_emulation_description = 2132018471;
  
  public static int whats_new_4_2_file_emulation_title = 2132018472;
  
  public static int whats_new_4_2_link_scan_description = 2132018473;
  
  public static int whats_new_4_2_sms_phishing_description = 2132018474;
  
  public static int whats_new_4_2_sms_phishing_title = 2132018475;
  
  public static int whats_new_5_0_sase_description = 2132018476;
  
  public static int whats_new_5_0_sase_title = 2132018477;
  
  public static int whats_new_button = 2132018478;
  
  public static int whats_new_title = 2132018479;
  
  public static int whitelist_app = 2132018480;
  
  public static int wifi_networks = 2132018481;
  
  public static int yes = 2132018482;
  
  /**
   * Highest literal in the table. Its index is 2132018483 - 2132017152 = 1331, which is
   * 0x7F140533. The 832 literal fields spread over the 1332 indexes from 0 to 1331, so 500 numbers
   * in that range are not used by any literal in this class.
   */
  public static int your_privacy_is_important = 2132018483;

  /** Read by callers but missing from the table above: the linked ids. */
  public static int app_report_uninstall = R.string.app_report_uninstall;
  /**
   * This field has no number of its own: it holds whatever R.string.close_button holds. It
   * therefore never has to be kept equal to a literal by hand.
   */
  public static int close_button = R.string.close_button;
  public static int continue_button = R.string.continue_button;
  public static int global_button_skip = R.string.global_button_skip;
  /**
   * Placed in the closing group rather than among the link_scanning literals above. Because each
   * value in this group comes from R.string, the group's position and order have no effect on the
   * values.
   */
  public static int link_scanning_input_label = R.string.link_scanning_input_label;
  public static int link_scanning_input_title = R.string.link_scanning_input_title;
  public static int link_scanning_invalid_url = R.string.link_scanning_invalid_url;
  public static int link_scanning_scan = R.string.link_scanning_scan;
  public static int menu_diagnostics = R.string.menu_diagnostics;
  public static int menu_install_certificate = R.string.menu_install_certificate;
  public static int menu_prepare_logs = R.string.menu_prepare_logs;
  public static int plugins_configure = R.string.plugins_configure;
  /**
   * The camelCase name is kept as written. The right-hand side must name an existing R.string
   * field exactly, or this class will not compile.
   */
  public static int userCanceledVpnProfileInstallationText = R.string.userCanceledVpnProfileInstallationText;
  public static int userCanceledVpnProfileInstallationTitle = R.string.userCanceledVpnProfileInstallationTitle;
}

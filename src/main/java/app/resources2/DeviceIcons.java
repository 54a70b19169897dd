package app.resources2;

import com.obvoza.security.fox.R;

/**
 * The drawables the screens show for devices, apps, threats and states.
 */
public final class DeviceIcons {
    public static final int apps = R.drawable.apps;

    public static final int arrow_right = R.drawable.arrow_right;

    public static final int certificate = R.drawable.certificate;

    public static final int circleBackgroundWhileScanning = R.drawable.circle_background_while_scanning;

    public static final int circle_background_with_green_edge = R.drawable.circle_background_with_green_edge;

    public static final int circle_background_with_red_edge = R.drawable.circle_background_with_red_edge;

    public static final int circle_background_with_scanning_colored_edge = R.drawable.circle_background_with_scanning_colored_edge;

    public static final int circle_background_with_yellow_edge = R.drawable.circle_background_with_yellow_edge;

    public static final int data_not_shared = R.drawable.data_not_shared;

    public static final int data_not_uploaded = R.drawable.data_not_uploaded;

    public static final int device = R.drawable.device;

    public static final int error = R.drawable.error;

    public static final int file = R.drawable.file;

    public static final int google = R.drawable.ic_google;

    public static final int ic_access_time_white_48dp = R.drawable.ic_access_time_white_48dp;

    public static final int ic_blocked_sites = R.drawable.ic_blocked_sites;

    public static final int ic_cached_white_48dp = R.drawable.ic_cached_white_48dp;

    public static final int ic_center_focus = R.drawable.ic_center_focus;

    public static final int ic_cp_mark_mono = R.drawable.ic_cp_mark_mono;

    public static final int ic_cp_mark_reverse = R.drawable.ic_cp_mark_reverse;

    public static final int ic_download_prevented = R.drawable.ic_download_prevented;

    public static final int ic_phishing = R.drawable.ic_phishing;

    public static final int ic_play_store = R.drawable.ic_play_store;

    public static final int ic_port_scanning = R.drawable.ic_port_scanning;

    public static final int ic_privacy = R.drawable.ic_privacy;

    public static final int ic_qr_code = R.drawable.ic_qr_code;

    public static final int ic_sase_shield = R.drawable.ic_sase_shield;

    public static final int ic_settings_white_48dp = R.drawable.ic_settings_white_48dp;

    public static final int info = R.drawable.info;

    public static final int link_scanning_widget_icon = R.drawable.link_scanning_widget_icon;

    public static final int microsoft = R.drawable.ic_microsoft;

    public static final int mobile_device = R.drawable.mobile_device;

    public static final int network = R.drawable.network;

    public static final int notification_access = R.drawable.notification_access;

    public static final int ok = R.drawable.ok;

    public static final int privacy_policy = R.drawable.privacy_policy;

    public static final int rooted = R.drawable.rooted;

    public static final int scan_error = R.drawable.scan_error;

    public static final int scan_warning = R.drawable.scan_warning;

    public static final int security_permissions_required = R.drawable.security_permissions_required;

    public static final int sms = R.drawable.sms;

    public static final int user_consent_icon = R.drawable.user_consent_icon;

    public static final int warning_icon = R.drawable.warning_icon;
}

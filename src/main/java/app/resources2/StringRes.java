/*
 * Maps string resource names to int ids as public static fields. Most values are fixed literals,
 * but the last field is copied from the generated R class when StringRes is initialized, so it
 * holds whatever R holds at that moment.
 */
package app.resources2;

import com.obvoza.security.fox.R;

public final class StringRes {
    public static int attacks_detected = 2131886080;
    public static int high_risk_title = 2131886081;
    public static int history_summary_app_scans = 2131886082;
    public static int history_summary_app_threats_found = 2131886083;
    public static int history_summary_device_threats_found = 2131886084;
    public static int history_summary_files_scanned = 2131886085;
    public static int history_summary_malicious_files_found = 2131886086;
    public static int history_summary_network_scans = 2131886087;
    public static int history_summary_network_threats_found = 2131886088;
    public static int history_summary_report_notification_content = 2131886089;
    public static int history_summary_threats_found = 2131886090;
    public static int low_risk_title = 2131886091;
    public static int medium_risk_title = 2131886092;
    /**
     * The table skips one value between medium_risk_title and networks_scanned, so these ids are
     * not a dense run and cannot be found by counting from the first entry.
     */
    public static int networks_scanned = 2131886094;
    public static int url_blocked = 2131886095;
    public static int url_scanned = 2131886096;

    /** Read by callers but missing from the table above: the linked ids. */
    public static int onp_is_on = R.string.onp_is_on;
}

/*
 * Holds named integer identifiers as public static fields. They are not final, so they are not
 * compile-time constants and any code can reassign them at runtime.
 */
package app.resources;

public final class HmsResourceIds {
    public static int hms_apk_not_installed_hints = 2132017563;
    public static int hms_bindfaildlg_message = 2132017564;
    public static int hms_bindfaildlg_title = 2132017565;
    public static int hms_confirm = 2132017566;
    public static int hms_is_spoof = 2132017567;
    public static int hms_spoof_hints = 2132017571;
    public static int push_cat_body = 2132018146;
    public static int push_cat_head = 2132018147;
}

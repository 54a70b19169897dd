/*
 * Holds the int ids of three raw resources as public static fields.
 */
package app.resources2;

public final class RawRes {
    public static int intune_config = 2131951620;
    public static int third_party_license_metadata = 2131951625;
    public static int third_party_licenses = 2131951626;
}

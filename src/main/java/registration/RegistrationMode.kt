/*
 * Registration modes, each holding a fixed apiValue string that differs from its enum name.
 */
package registration

enum class RegistrationMode(
    val apiValue: String,
) {
    MANUAL("manual"),
    AUTO("auto-registration"),
    ZERO_TOUCH("zero-touch"),
    RE_REGISTER("re-register"),
    KNOX_CONFIGURE("knox-device"),
}

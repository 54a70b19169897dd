/*
 * Lists the three kinds of profile or device setup that the code tells apart.
 */
package profile

enum class ProfileType{
    PERSONAL_PROFILE,
    WORK_PROFILE,
    MANAGED_DEVICE,
}

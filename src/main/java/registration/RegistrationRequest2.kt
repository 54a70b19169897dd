package registration

sealed class RegistrationRequest2 {
    data object GoogleSignIn : RegistrationRequest2()
    data object IntuneSignIn : RegistrationRequest2()
    /**
     * Unlike the other requests, this carries data but is a plain class, so equality is by
     * identity, not accountName.
     */
    class AccountSignIn(val accountName: String) : RegistrationRequest2()
    data object OpenQrScanner : RegistrationRequest2()
    data object OpenOnBoardingRequest : RegistrationRequest2()
    data object OpenPrivacyPolicyRequest : RegistrationRequest2()
    data object OpenMainActivityRequest : RegistrationRequest2()
    data object PhonePermissionRequest : RegistrationRequest2()
    data object RegisterByWorkProfile : RegistrationRequest2()
}

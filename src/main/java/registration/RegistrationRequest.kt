package registration

sealed class RegistrationRequest {
    data object GoogleSignIn : RegistrationRequest()
    data object IntuneSignIn : RegistrationRequest()
    /**
     * Unlike the other requests, this carries data but is a plain class, so equality is by
     * identity, not accountName.
     */
    class AccountSignIn(val accountName: String) : RegistrationRequest()
    data object OpenQrScanner : RegistrationRequest()
    data object OpenOnBoardingRequest : RegistrationRequest()
    data object OpenPrivacyPolicyRequest : RegistrationRequest()
    data object OpenMainActivityRequest : RegistrationRequest()
    data object PhonePermissionRequest : RegistrationRequest()
    data object RegisterByWorkProfile : RegistrationRequest()
}

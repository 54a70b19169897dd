package registration

sealed class RegistrationView {
    /**
     * Holds the RegistrationStep in progress; each step supplies its own title resource.
     */
    data class Loading(val step: RegistrationStep) : RegistrationView()

    /**
     * Consent page given as HTML; [isRejectable] tells whether the user may reject it.
     */
    data class ConsentPage(val html: String, val isRejectable: Boolean) : RegistrationView()

    data object ConsentRejected : RegistrationView()

    data object Registration : RegistrationView()
}

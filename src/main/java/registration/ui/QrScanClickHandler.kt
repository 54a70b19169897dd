/*
 * A callable handler that passes a QR scan click to the events receiver.
 */
package registration.ui

class QrScanClickHandler(private val receiver: RegistrationEvents) : () -> Unit {
    override fun invoke() {

        receiver.onQrScanClick()
    }
}

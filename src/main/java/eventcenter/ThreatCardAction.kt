/*
 * Models the buttons a threat card can show, each tied to one threat by its id. Actions are
 * grouped into sealed families, so a `when` over one family or over ThreatCardAction can be
 * checked as exhaustive. Every concrete action is a data class that carries only threatId, with a
 * fixed string resource id for its button text. The label property lets an action supply
 * ready-made text; none of the actions here override it, so all of them return null.
 */
package eventcenter

import androidx.annotation.StringRes
import app.resources2.StringResourceIds

/**
 * Because labelRes is declared in each class body and not in the constructor, it is left out of
 * equals, hashCode, copy and toString; two actions are equal when their type and threatId match.
 */
sealed interface ThreatCardAction {
    val threatId: String

    @get:StringRes
    val labelRes: Int

    /**
     * Null for every action here, so a caller that needs text must resolve labelRes.
     */
    val label: String? get() = null

    /**
     * Actions that turn on, open or grant something the threat needs; each one is its own type
     * even where the button text is shared.
     */
    sealed interface ActivationThreatAction : ThreatCardAction {
        data class TurnOnNotifications(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.app_settings_button
        }

        data class TurnBluetoothOff(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.disconnect_from_bluetooth
        }

        data class SwitchProfile(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.button_details
        }

        data class InstallVpnProfile(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.button_install
        }

        data class ActivateVpn(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.auto_suspend_abuse_card_button_activate
        }

        data class ActivatePersonalProfile(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.ae_card_button_activate
        }

        data class VpnLockdown(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.open_vpn_settings
        }

        data class AllowPermission(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.allow_permission_button
        }

        data class DisablePrivateDns(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.protected_dns_card_button_disable_dns
        }

        /**
         * Uses the same label resource as AllowPermission and OpenLocationSettings, so the button
         * text alone does not identify the action.
         */
        data class IgnoreBatteryOptimizer(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.allow_permission_button
        }

        data class TurnWifiOff(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.disconnect_from_wifi
        }

        data class OpenGooglePlay(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.update
        }

        data class OpenSettings(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.settings_title
        }

        /**
         * Shares its label resource with InstallVpnProfile; a handler must branch on the type, not
         * on labelRes.
         */
        data class InstallCaCertificate(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.button_install
        }

        data class OpenLocationSettings(
            override val threatId: String,
        ) : ActivationThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.allow_permission_button
        }
    }

    /**
     * DeleteFiles here and DeleteFiles in FileThreatAction are separate classes with the same
     * label; an instance of one never equals an instance of the other, even for the same threatId.
     */
    sealed interface DeleteFilesThreatAction : ThreatCardAction {
        data class DeleteFiles(
            override val threatId: String,
        ) : DeleteFilesThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.button_delete_files
        }
    }

    /**
     * Dismiss here and DownloadThreatAction.Dismiss are distinct types that share a label, so code
     * matching one will not catch the other.
     */
    sealed interface DismissThreatAction : ThreatCardAction {
        data class Dismiss(
            override val threatId: String,
        ) : DismissThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.dismiss
        }

        data class Open(
            override val threatId: String,
        ) : DismissThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.open_text_message
        }
    }

    /**
     * Groups three choices for one download threat; each instance holds only the threat id, so any
     * other context must come from the caller.
     */
    sealed interface DownloadThreatAction : ThreatCardAction {
        data class ApproveDownload(
            override val threatId: String,
        ) : DownloadThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.approve
        }

        data class Dismiss(
            override val threatId: String,
        ) : DownloadThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.dismiss
        }

        data class Report(
            override val threatId: String,
        ) : DownloadThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.threat_card_urlf_report_as_bug
        }
    }

    sealed interface FileThreatAction : ThreatCardAction {
        data class DeleteFiles(
            override val threatId: String,
        ) : FileThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.button_delete_files
        }
    }

    /**
     * A family with a single member, so matching UninstallThreatAction is the same as matching
     * Uninstall.
     */
    sealed interface UninstallThreatAction : ThreatCardAction {
        data class Uninstall(
            override val threatId: String,
        ) : UninstallThreatAction {
            @StringRes
            override val labelRes: Int = StringResourceIds.uninstall
        }
    }
}

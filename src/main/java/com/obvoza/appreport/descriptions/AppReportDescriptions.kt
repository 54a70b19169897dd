package com.obvoza.appreport.descriptions

import androidx.annotation.Keep
import icons.AudioIcon
import icons.BluetoothIcon
import icons.CalendarIcon
import icons.CameraIcon
import icons.CellNetworkIcon
import icons.CloudIcon
import icons.ContactsIcon
import icons.EmailIcon
import icons.FacebookIcon
import icons.IdentityIcon
import icons.InAppPurchaseIcon
import icons.ItunesIcon
import icons.KeyboardIcon
import icons.LocationIcon
import icons.MicrophoneIcon
import icons.PhotosIcon
import icons.ShareIcon
import icons.SmsIcon
import icons.SocialIcon
import iconset.IconCatalog.IconResources
import com.gallarix.core.policy.enums.RiskLevel
import graphics.IconResource

@Keep
data class AppReportDescriptions(
        val capabilities: Map<String, AppReportDescriptions.Capability>,
        val behaviors: Map<String, AppReportDescriptions.Behavior>,
        val permissions: Map<String, AppReportDescriptions.Permission>) {

    /**
     * Behavior and Capability use var fields, so entries can be changed after lookup, and their
     * equals and hashCode change with them.
     */
    @Keep
    data class Behavior(var title: String,
                        var description: String,
                        var risk: RiskLevel)

    /**
     * icon comes from the Icon enum, so only the icons listed there are possible.
     */
    @Keep
    data class Capability(var title: String,
                          var description: String,
                          var risk: RiskLevel,
                          var icon: AppReportDescriptions.Icon)

    /**
     * Permission is read-only, unlike Behavior and Capability.
     */
    @Keep
    data class Permission(val name: String,
                          val description: String,
                          val risk: RiskLevel)

    /**
     * Each constant must supply its own icon, because getIcon is abstract and a new constant
     * without an override won't compile.
     */
    @Keep
    enum class Icon {
        SHARE {
            override fun getIcon() = ShareIcon.create(IconResources)
        },
        AUDIO {
            override fun getIcon() = AudioIcon.create(IconResources)
        },
        BLUETOOTH {
            override fun getIcon() = BluetoothIcon.create(IconResources)
        },
        CAMERA {
            override fun getIcon() = CameraIcon.create(IconResources)
        },
        CELL_NETWORK {
            override fun getIcon() = CellNetworkIcon.create(IconResources)
        },
        CONTACTS {
            override fun getIcon() = ContactsIcon.create(IconResources)
        },
        CALENDAR {
            override fun getIcon() = CalendarIcon.create(IconResources)
        },
        IDENTITY {
            override fun getIcon() = IdentityIcon.create(IconResources)
        },
        FACEBOOK {
            override fun getIcon() = FacebookIcon.create(IconResources)
        },
        CLOUD {
            override fun getIcon() = CloudIcon.create(IconResources)
        },
        ITUNES {
            override fun getIcon() = ItunesIcon.create(IconResources)
        },
        KEYBOARD {
            override fun getIcon() = KeyboardIcon.create(IconResources)
        },
        LOCATION {
            override fun getIcon() = LocationIcon.create(IconResources)
        },
        EMAIL {
            override fun getIcon() = EmailIcon.create(IconResources)
        },
        MICROPHONE {
            override fun getIcon() = MicrophoneIcon.create(IconResources)
        },
        PHOTOS {
            override fun getIcon() = PhotosIcon.create(IconResources)
        },
        SMS {
            override fun getIcon() = SmsIcon.create(IconResources)
        },
        SOCIAL {
            override fun getIcon() = SocialIcon.create(IconResources)
        },
        IN_APP_PURCHASE {
            override fun getIcon() = InAppPurchaseIcon.create(IconResources)
        };

        /**
         * Each override passes IconResources to its matching icon's create.
         */
        abstract fun getIcon(): IconResource
    }
}

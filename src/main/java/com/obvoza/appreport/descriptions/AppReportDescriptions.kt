/*
 * Holds the text for an app report in three string-keyed lookup maps, for capabilities, behaviors
 * and permissions, with each entry carrying a RiskLevel. A Capability entry also names an Icon
 * constant, and calling getIcon on that constant turns it into a Compose ImageVector for drawing.
 * @Keep on every type keeps class, member and enum constant names through code shrinking, so any
 * mapping done by name still finds them.
 */
package com.obvoza.appreport.descriptions

import androidx.annotation.Keep
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Facebook
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.NetworkCell
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Sms
import com.gallarix.core.policy.enums.RiskLevel
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Looking up an absent key in any of the maps returns null, so callers must handle a missing
 * description themselves.
 */
@Keep
data class AppReportDescriptions(
        val capabilities: Map<String, AppReportDescriptions.Capability>,
        val behaviors: Map<String, AppReportDescriptions.Behavior>,
        val permissions: Map<String, AppReportDescriptions.Permission>) {

    /**
     * Behavior and Capability use var fields, so title, description, risk and icon can be changed
     * after creation. Permission's fields are all val.
     */
    @Keep
    data class Behavior(var title: String,
                        var description: String,
                        var risk: RiskLevel)

    @Keep
    data class Capability(var title: String,
                          var description: String,
                          var risk: RiskLevel,
                          var icon: AppReportDescriptions.Icon)

    /**
     * Permission labels its entry with name, whereas the other two types use title.
     */
    @Keep
    data class Permission(val name: String,
                          val description: String,
                          val risk: RiskLevel)

    /**
     * getIcon is abstract, so each constant must supply its own body. Adding a constant without an
     * override does not compile.
     */
    @Keep
    enum class Icon {
        /**
         * Some constants map to a general-purpose icon rather than one named after them, for
         * example SHARE to Share but CAMERA to PhotoCamera.
         */
        SHARE {
            override fun getIcon() = Icons.Filled.Share
        },
        AUDIO {
            override fun getIcon() = Icons.Filled.Audiotrack
        },
        BLUETOOTH {
            override fun getIcon() = Icons.Filled.Bluetooth
        },
        CAMERA {
            override fun getIcon() = Icons.Filled.PhotoCamera
        },
        CELL_NETWORK {
            override fun getIcon() = Icons.Filled.NetworkCell
        },
        CONTACTS {
            override fun getIcon() = Icons.Filled.Contacts
        },
        CALENDAR {
            override fun getIcon() = Icons.Filled.CalendarToday
        },
        IDENTITY {
            // IDENTITY has no identity-named icon and uses Badge.
            override fun getIcon() = Icons.Filled.Badge
        },
        FACEBOOK {
            override fun getIcon() = Icons.Filled.Facebook
        },
        CLOUD {
            override fun getIcon() = Icons.Filled.Cloud
        },
        ITUNES {
            // ITUNES shows the generic MusicNote, distinct from AUDIO's Audiotrack.
            override fun getIcon() = Icons.Filled.MusicNote
        },
        KEYBOARD {
            override fun getIcon() = Icons.Filled.Keyboard
        },
        LOCATION {
            override fun getIcon() = Icons.Filled.LocationOn
        },
        EMAIL {
            override fun getIcon() = Icons.Filled.Email
        },
        MICROPHONE {
            override fun getIcon() = Icons.Filled.Mic
        },
        PHOTOS {
            override fun getIcon() = Icons.Filled.Photo
        },
        SMS {
            override fun getIcon() = Icons.Filled.Sms
        },
        SOCIAL {
            // SOCIAL is drawn with Group, while FACEBOOK has its own Facebook icon.
            override fun getIcon() = Icons.Filled.Group
        },
        IN_APP_PURCHASE {
            // The semicolon after this last constant is required, because the enum body continues
            // with the abstract getIcon declaration.
            override fun getIcon() = Icons.Filled.ShoppingCart
        };

        /**
         * Each override returns its matching filled material icon.
         */
        abstract fun getIcon(): ImageVector
    }
}

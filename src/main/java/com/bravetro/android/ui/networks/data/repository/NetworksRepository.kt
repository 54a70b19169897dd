/*
 * Reads and writes VPN client state kept in EncryptedSharedPreferences: the last connection's
 * region and address, up to three recently used profiles, stored profile names, the chosen
 * protocol and the selected profile id. Structured values are stored as Gson JSON strings, and a
 * blank string is read back as a default object or an empty list. The stored profile names also
 * decide which "<name>.vp" files deleteProfileFiles removes from app storage.
 */
package com.bravetro.android.ui.networks.data.repository

import android.content.Context
import app.vpn.access.AccessRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrolio.sdk.Proto
import com.velrolio.sdk.VpnProfile
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences
import app.network6.CurrentConnectionInfo
import di.AppContainer
import app.sdp2.SdpServiceUpdatedPayload

class NetworksRepository(
    private val appContext: Context,
    private val encryptedPref: EncryptedSharedPreferences
) {
    private val gson = Gson()

    fun getSavedConfig(): CurrentConnectionInfo {
        val str = encryptedPref.getConnectionStates()
        // A blank value, including the empty string written by clearSavedConfig, gives a default
        // CurrentConnectionInfo without parsing.
        if (str.isBlank()) {
            return CurrentConnectionInfo()
        }
        return gson.fromJson(str, CurrentConnectionInfo::class.java)
    }

    fun clearSavedConfig() {
        encryptedPref.setConnectionStates("")
    }

    fun saveConfig(data: SdpServiceUpdatedPayload) {
        // If the payload has no connection or no gateway region, nothing is written and the
        // previous saved state stays.
        val serviceConnection = data.serviceConnection ?: return
        val gatewayRegion = serviceConnection.gatewayRegion ?: return
        val currentConnectionInfo = CurrentConnectionInfo(
            gatewayRegion.name.orEmpty(),
            gatewayRegion.countryCode.orEmpty(),
            serviceConnection.clientAddress.orEmpty()
        )
        encryptedPref.setConnectionStates(gson.toJson(currentConnectionInfo))
    }

    fun getMostRecentProfiles(): List<AccessRecord> {
        val str = encryptedPref.getMostRecentProfiles()
        if (str.isBlank()) {
            return emptyList()
        }

        // The TypeToken keeps the List<AccessRecord> element type for Gson, because a plain List
        // class would erase it.
        val listType = object : TypeToken<List<AccessRecord>>() {}.getType()
        return gson.fromJson(str, listType)
    }

    fun addMostRecentProfile(profileId: String) {
        // Newest first, then distinctBy keeps the first record per id, so the newest survives.
        // Example: A(5), C(1) plus a new B(9) and an old B(3) sort to B9, A5, B3, C1, and the
        // result is B9, A5, C1.
        val list = (getMostRecentProfiles() + AccessRecord(id = profileId))
            .sortedWith(ProfileTimeComparator())
        saveMostRecentProfiles(list.distinctBy { it.id }.take(3))
    }

    fun saveMostRecentProfiles(profiles: List<AccessRecord>) {
        encryptedPref.setMostRecentProfiles(gson.toJson(profiles))
    }

    fun getStoredProfileNames(): Set<String>? {
        return encryptedPref.getVpnList()
    }

    fun deleteProfileFiles() {
        getStoredProfileNames()?.also { profileFile ->
            for (name in profileFile) {
                // Each deletion is wrapped on its own, so one failure does not stop the rest. The
                // stored name set is not cleared here.
                try {
                    appContext.deleteFile("$name.vp")
                } catch (_: Exception) {}
            }
        }
    }

    private class ProfileTimeComparator : Comparator<AccessRecord> {
        override fun compare(a: AccessRecord, b: AccessRecord): Int {
            // The arguments are swapped, which sorts by accessTimestamp in descending order.
            return compareValues(b.accessTimestamp, a.accessTimestamp)
        }
    }

    fun saveProfileIds(profiles: HashMap<String, VpnProfile>) {
        // Only the map keys are stored, and getStoredProfileNames returns them as profile names.
        encryptedPref.setVpnList(profiles.keys)
    }

    fun getProtocol(): Proto {
        val storedName = encryptedPref.getVpnProtocol()
        return try {
            // An unknown or missing stored name makes valueOf throw, so the fallback uses the
            // protocol from the settings manager.
            Proto.valueOf(storedName)
        } catch (_: Exception) {
            AppContainer.component().vpnSettingsManager.vpnProtocol.toProto()
        }
    }

    fun saveProtocol(protocol: Proto) {
        encryptedPref.setVpnProtocol(protocol.name)
    }

    fun getSelectedProfileId(): String? {
        return encryptedPref.getLastSelectedProfile()
    }

    fun setSelectedProfileId(profileId: String?) {
        encryptedPref.setLastSelectedProfile(profileId)
    }
}

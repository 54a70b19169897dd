/*
 * Declares storage of VpnProfile objects: lookup by key, the active profile, all profiles,
 * clearing, deleting by id, and rebuilding from payloads. observeProfile exposes the profile as a
 * StateFlow.
 */
package app.vpn.service

import app.sdp2.Network2
import app.sdp2.SdpConfigPayload
import app.sdp2.VpnLocationsPayload
import com.velrolio.sdk.VpnProfile
import kotlinx.coroutines.flow.StateFlow

interface ProfileRepository {
    fun findProfile(key: String): VpnProfile?
    fun activeProfile(): VpnProfile?
    fun allProfiles(): Collection<VpnProfile>
    fun clearProfiles()
    fun updateProfiles(locations: VpnLocationsPayload?, config: SdpConfigPayload, favorites: List<Network2>?)
    fun deleteProfile(profileId: String)
    fun observeProfile(): StateFlow<VpnProfile?>
}

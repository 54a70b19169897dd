/*
 * Keeps VPN profiles in memory keyed by UUID, backed by one serialized "<uuid>.vp" file per
 * profile plus an index and a selected-profile name held by NetworksRepository. updateProfiles
 * wipes everything and turns each location payload into a parsed profile through importLocation,
 * which writes its file and the index; the map is then reloaded from storage. The current
 * selection lives in a StateFlow that observers read, and when it is empty selectDefaultProfile
 * picks one by a fixed priority. Construction loads from storage, so the fields that init reads
 * must be declared before it.
 */
package com.velrolio.sdk.producers.impl

import app.di.analysis.Logger
import app.sdp2.Network2
import app.sdp2.SdpConfigPayload
import app.sdp2.VpnLocationsPayload
import app.vpn.service.ProfileRepository
import com.velrolio.sdk.VpnProfile
import com.velrolio.sdk.core.ConfigParseError
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.lorrinex.ProfileParser
import storage.ObjectStreamFactory
import urls.UrlBuilder
import java.io.FileNotFoundException
import java.io.IOException
import java.io.StringReader

class VpnProfilesRepository(
    private val fileStorage: ObjectStreamFactory,
    private val networksRepository: NetworksRepository,
    private val endpointUrl: UrlBuilder,
): ProfileRepository {

  /**
   * Orders profiles by name with compareValues, which puts a null name before any non-null one;
   * every element must be a VpnProfile or the cast throws ClassCastException.
   */
  private class NameComparator<T> : Comparator<Any> {
    override fun compare(lhs: Any, rhs: Any): Int {
      return compareValues((lhs as VpnProfile).name, (rhs as VpnProfile).name)
    }
  }

  companion object {
    private const val TAG = "VPNProfilesRepository"

    private fun isAutomaticProfile(p: VpnProfile): Boolean {
      return p.isAutomatic
    }

    private fun isMostRecommendedProfile(p: VpnProfile): Boolean {
      return p.isMostRecommended
    }

    private fun isFavoriteProfile(p: VpnProfile): Boolean {
      return p.isFavorite
    }

    private fun isPrivateProfile(p: VpnProfile): Boolean {
      return p.isPrivate
    }

    private fun acceptAllProfiles(p: VpnProfile): Boolean {
      return true
    }
  }

  /**
   * Null means nothing is selected yet, which activeProfile treats as a cue to run
   * selectDefaultProfile.
   */
  private val selectedProfileState =
    MutableStateFlow<VpnProfile?>(null)

  /**
   * Keyed by uuid, which is the location objectId for imported profiles; HashMap order is
   * unspecified, so callers sort before picking a "first" profile.
   */
  private val profilesById = HashMap<String, VpnProfile>()

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so this must stay
   * below the two fields above or it would touch uninitialized fields. loadProfilesFromStorage
   * already selects a default, so activeProfile only retries when that left none.
   */
  init {
    loadProfilesFromStorage()
    setCurrentProfile(activeProfile())
  }

  private val currentProfile: VpnProfile?
    get() {
      return selectedProfileState.value
    }

  /**
   * Linear scan on mId rather than on the map key; if several profiles share an mId, whichever the
   * HashMap yields first wins.
   */
  fun findProfileById(id: String): VpnProfile? {
    for (profile in profilesById.values) {
      if (profile.mId == id) {
        return profile
      }
    }
    return null
  }

  fun findProfileByName(name: String): VpnProfile? {
    for (profile in profilesById.values) {
      if (profile.name.equals(name)) {
        return profile
      }
    }
    return null
  }

  // Add a VPN profile unless one with the same UUID is already known
  fun addProfile(profile: VpnProfile) {
    // The first profile for a uuid wins and later duplicates stay out of the map, though
    // importLocation still writes their file.
    if (profilesById[profile.uuid] == null) {
      profilesById[profile.uuid] = profile
    }
  }

  // Sort profiles by their names.
  private fun sortProfilesByName(list: List<VpnProfile>): List<VpnProfile> {
    return list.sortedWith(NameComparator<VpnProfile>())
  }

  private fun filterProfiles(predicate: (VpnProfile) -> Boolean): List<VpnProfile> {
    val result = mutableListOf<VpnProfile>()
    for (entry in profilesById) {
      if (predicate(entry.value)) {
        result.add(entry.value)
      }
    }

    return result
  }

  override fun updateProfiles(
    locations: VpnLocationsPayload?,
    config: SdpConfigPayload,
    favorites: List<Network2>?
  ) {
    Logger.logInfo(TAG, "Import VPN locations")
    Logger.logInfo(TAG, "locations private: ${locations?.`private`}")
    Logger.logInfo(TAG, "locations public: ${locations?.`public`}")
    // Clearing happens before the null check, so a null locations payload leaves no profiles, no
    // profile files and an empty index.
    clearProfiles()

    val wired_network_id: String?
    val favoriteMap = HashMap<String, Boolean>()
    val publicMap = HashMap<String, Boolean>()
    val privateMap = HashMap<String, Boolean>()
    val recommendedMap = HashMap<String, Boolean>()
    val vpnLocations = mutableListOf<Network2>()

    if (locations == null) return

    // Add/show favorite LOCATIONS
    favorites?.let { locationsFavorites ->
      locationsFavorites.forEach { location ->
        favoriteMap[location.objectId] = true
      }
    }

    // Collect the vpn locations
    wired_network_id = locations.nearest?.objectId

    // A location listed in several groups is appended once per group and imported each time; the
    // flag maps are complete before the import loop, so every import of it gets the same flags.
    locations.`private`.forEach { location ->
      privateMap[location.objectId] = true
      vpnLocations.add(location)
    }

    locations.`public`.forEach { location ->
      publicMap[location.objectId] = true
      vpnLocations.add(location)
    }

    locations.recommended?.forEach { location ->
      recommendedMap[location.objectId] = true
      vpnLocations.add(location)
    }

    // The nearest location is imported only if it also appears in one of the three lists; that
    // match sets both isNearest and isAutomatic.
    vpnLocations.forEach { location ->
      importLocation(
        location, config,
        favoriteMap[location.objectId],
        privateMap[location.objectId],
        publicMap[location.objectId],
        recommendedMap[location.objectId],
        location.objectId == wired_network_id
      )
    }

    // Refresh the map
    loadProfilesFromStorage()
  }

  /**
   * Fills an empty selection on demand; it can still return null when no stored name matches and
   * no profiles exist.
   */
  override fun activeProfile(): VpnProfile? {
    if (currentProfile == null) {
      selectDefaultProfile()
    }

    return currentProfile
  }

  override fun observeProfile(): StateFlow<VpnProfile?> {
    return selectedProfileState.asStateFlow()
  }

  /**
   * Returns the map's live values view, so it reflects later clears and reloads.
   */
  override fun allProfiles(): Collection<VpnProfile> {
    return profilesById.values
  }

  override fun deleteProfile(profileId: String) {
    // Make the profile with this id the current one and remember its name
    val profile = findProfileById(profileId)
    // An unknown id clears both the selection and the stored name.
    setCurrentProfile(profile)
    networksRepository.setSelectedProfileId(profile?.name)
  }

  /**
   * The current selection is not reset here, so observers keep the old profile until something
   * selects again.
   */
  override fun clearProfiles() {
    networksRepository.deleteProfileFiles()
    profilesById.clear()
    persistProfileIndex()
  }

  /**
   * Tries the map key first, then the first DNS label of each server name; e.g. key "fra1" matches
   * mIkev2ServerName "fra1.vpn.test". split always yields at least one element, so a name without
   * dots is compared whole.
   */
  override fun findProfile(key: String): VpnProfile? {
    val p = profilesById[key]
    if (p != null) {
      return p
    } else {
      for (profile in profilesById.values) {
        val dnsFqdn = profile.mIkev2ServerName
        val fqdn = dnsFqdn.split(".")
        if (fqdn.isNotEmpty()) {
          if (fqdn[0] == key) {
            return profile
          }
        }
      }
    }

    return null
  }

  // Build a VPN profile from the location's config and save the profile file
  private fun importLocation(
    location: Network2,
    config: SdpConfigPayload?,
    isFavorite: Boolean?,
    isPrivate: Boolean?,
    isPublic: Boolean?,
    isRecommended: Boolean?,
    isNearest: Boolean,
  ) {
		val cp = ProfileParser()
		var configFile = location.ovpnConfig

    // A location's own ovpnConfig takes precedence over the shared template; if both are null,
    // configFile stays null, the !! below throws, and the final catch logs it, so that location is
    // skipped.
    if (configFile == null && config != null) {
      configFile = config.openvpnTemplate.replace("{\$DNS}", location.dns)
    } else if (configFile != null) {
      // Turn escaped "\n" sequences into real line breaks
      if (configFile.contains("\\n")) {
        try {
          configFile = configFile.replace("\\n", "\n")
        } catch (e: Exception) {
          Logger.logInfo(TAG, "Error replacing double backslash in config file")
          e.localizedMessage?.let {
            Logger.logInfo(TAG, it)
          }
        }
      }

      // The template branch already substituted DNS; this does the same for the location's own
      // config after unescaping.
      configFile = configFile.replace("{\$DNS}", location.dns)
    }

		val locationName = location.name
		try {
			val isr = StringReader(configFile!!)
			cp.read(isr)
			val vp = cp.parse()
			vp.uuid = location.objectId
      // Both image URLs are the same static-files base plus the icon path.
      vp.mFlagImageUrl = "${endpointUrl.staticFilesUrl}${location.icon.url}"
      vp.mMapImageUrl = "${endpointUrl.staticFilesUrl}${location.icon.url}"
      vp.isFavorite = isFavorite ?: false
      vp.isPrivate = isPrivate ?: false
      vp.isPublic = isPublic ?: false
      vp.isMostRecommended = isRecommended ?: false
      vp.isNearest = isNearest
      // Only the nearest location is marked automatic, which selectDefaultProfile ranks after
      // favorite and private profiles.
      vp.isAutomatic = isNearest
      vp.isSplitTunnel = location.attributes.splitTunneling?.enabled ?: false
      // The split-tunneling lists are assigned only when it is enabled; otherwise they keep
      // whatever ProfileParser produced.
      if (vp.isSplitTunnel) {
        vp.splitTunnelingCidrList = location.attributes.splitTunneling?.attributes?.cidr ?: emptyList()
        vp.splitTunnelingCidrSharedObjects =
          location.attributes.splitTunneling?.attributes?.cidrSharedObjects ?: emptyList()
        vp.splitTunnelingFqdns = location.attributes.splitTunneling?.attributes?.fqdns ?: emptyList()
        vp.splitTunnelingFqdnSharedObjects =
          location.attributes.splitTunneling?.attributes?.fqdnSharedObjects ?: emptyList()
      }
      vp.isDnsFiltering = location.attributes.dnsFiltering?.enabled ?: false
      vp.isCustomDns = location.attributes.customDNS?.enabled ?: false

      vp.mName = locationName
			vp.mId = location.id
			vp.mIkev2ServerName = location.dns
      vp.mPrimaryDns = location.dns
      vp.mAlternateDns = location.alternateDns

      // Add profile to map
      addProfile(vp)
      // saveProfileFile wraps I/O failures in RuntimeException, which the generic catch below
      // logs, so one failed location does not stop the others; the index is rewritten after every
      // successful import.
      saveProfileFile(vp)
      persistProfileIndex()
		} catch (e: IOException) {
      Logger.logInfo(TAG, "importVpnLocation: Error reading config file")
      e.message?.let {
        Logger.logInfo(TAG, it)
      }
		} catch (e: ConfigParseError) {
      Logger.logInfo(TAG, "importVpnLocation: Error parsing config file")
      e.message?.let {
        Logger.logInfo(TAG, it)
      }
    } catch (e: Exception) {
      Logger.logInfo(TAG, "importVpnLocation error")
      e.message?.let {
        Logger.logInfo(TAG, it)
      }
		}
	}

  /**
   * Rebuilds the map from scratch: each stored name is read as "<name>.vp", and files that fail to
   * open or deserialize, are not a VpnProfile, or lack mName or uuid are skipped silently. It ends
   * by choosing a default selection.
   */
  fun loadProfilesFromStorage() {
    profilesById.clear()

    val fileNames = networksRepository.getStoredProfileNames() ?: emptySet()
    for (f in fileNames.toList()) {
      try {
        val input = fileStorage.openObjectInput("$f.vp")
        val vpnProfile = try {
          input.readObject() as? VpnProfile
        } finally {
          input.close()
        }

        if (vpnProfile != null && vpnProfile.mName != null && vpnProfile.uuid != null) {
          // Upgrading happens before the profile enters the map, so lookups only ever see upgraded
          // profiles.
          vpnProfile.upgradeProfile()

          profilesById[vpnProfile.uuid] = vpnProfile
        }
      } catch (e: IOException) {
        // Ignore the file
      } catch (e: ClassNotFoundException) {
        // Ignore the file
      }
    }

    selectDefaultProfile()
  }

  // Serialize the VPN profile to its "<uuid>.vp" file
  fun saveProfileFile(vpnProfile: VpnProfile) {
    try {
      val output = fileStorage.openObjectOutput("${vpnProfile.uuid}.vp")
      try {
        output.writeObject(vpnProfile)
        output.flush()
      } finally {
        output.close()
      }
    } catch (e: FileNotFoundException) {
      Logger.logError(TAG, "saving VPN profile: ${e.message}")
      throw RuntimeException(e)
    } catch (e: IOException) {
      Logger.logError(TAG, "saving VPN profile: ${e.message}")
      throw RuntimeException(e)
    }
  }

  /**
   * The index mirrors the current map, so calling this right after a clear stores an empty one.
   */
  fun persistProfileIndex() {
    networksRepository.saveProfileIds(profilesById)
  }

  private fun setCurrentProfile(p: VpnProfile?) {
    selectedProfileState.value = p
  }

  /**
   * Priority is the stored selected name, then favorite, private, automatic, most recommended,
   * then any profile; within a group the alphabetically first name wins, e.g. favorites "Oslo" and
   * "Lima" pick "Lima". With no stored name and no profiles, the selection is left unchanged.
   */
  fun selectDefaultProfile() {
    val selectedProfile = networksRepository.getSelectedProfileId()
    if (selectedProfile != null) {
      // A stale stored name sets the selection to null and falls through to the groups.
      setCurrentProfile(findProfileByName(selectedProfile))
      if (currentProfile != null) {
        return
      }
    }

    var profiles = filterProfiles { isFavoriteProfile(it) }
    if (profiles.isNotEmpty()) {
      // deleteProfile finds the pick again by mId, selects it and stores its name, so the next
      // call takes the fast path above.
      deleteProfile(sortProfilesByName(profiles)[0].mId)
      return
    }

    profiles = filterProfiles { isPrivateProfile(it) }
    if (profiles.isNotEmpty()) {
      deleteProfile(sortProfilesByName(profiles)[0].mId)
      return
    }

    profiles = filterProfiles { isAutomaticProfile(it) }
    if (profiles.isNotEmpty()) {
      deleteProfile(sortProfilesByName(profiles)[0].mId)
      return
    }

    profiles = filterProfiles { isMostRecommendedProfile(it) }
    if (profiles.isNotEmpty()) {
      deleteProfile(sortProfilesByName(profiles)[0].mId)
      return
    }

    profiles = filterProfiles { acceptAllProfiles(it) }
    if (profiles.isNotEmpty()) {
      deleteProfile(sortProfilesByName(profiles)[0].mId)
    }
  }
}
